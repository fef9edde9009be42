// Stand-in for the Play services tasks API: a result computed from the activity's context and delivered on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

public class Task<T> {

    private final Function<Context, T> producer;

    public Task(Function<Context, T> producer) {
        this.producer = producer;
    }

    /**
     * Still delivers after onStop, unlike the real Task.
     */
    public Task<T> addOnSuccessListener(Activity activity, final OnSuccessListener<? super T> listener) {
        final T result = producer.apply(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
