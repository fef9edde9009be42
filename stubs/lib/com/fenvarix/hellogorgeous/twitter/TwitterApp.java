// Stand-in for the Twitter sign-in helper: sign-in is not available, so authorize() reports an error.
package com.fenvarix.hellogorgeous.twitter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TwitterApp {

    public interface TwDialogListener {
        void onComplete(String name);

        void onError(String error);
    }

    private final Activity activity;
    private TwDialogListener listener;

    public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
        this.activity = activity;
    }

    public void setListener(TwDialogListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final TwDialogListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError("Not signed in");
            }
        });
    }

    public void resetAccessToken() {
    }
}
