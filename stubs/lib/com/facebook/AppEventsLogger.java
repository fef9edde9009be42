// Stand-in for the Facebook SDK: app event logging does nothing here.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Does nothing here, unlike the Facebook SDK, which records the app going inactive.
     */
    public static void deactivateApp(Context context) {
    }
}
