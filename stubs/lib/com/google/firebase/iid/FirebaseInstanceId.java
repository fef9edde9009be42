// Stand-in for Firebase instance id: one random token per install, kept in the "push" preferences under "token".
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<InstanceIdResult>(ctx -> new InstanceIdResult(token(ctx)));
    }

    /**
     * Firebase gets tokens from its servers; this makes a random local one, kept in preferences.
     */
    private static synchronized String token(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
