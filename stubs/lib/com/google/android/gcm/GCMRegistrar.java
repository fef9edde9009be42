// Stand-in for the GCM registrar: returns the push token this install has stored, else "".
package com.google.android.gcm;

import android.content.Context;

public class GCMRegistrar {

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("token", "");
    }
}
