// Stand-in for Google Play services: the error dialog says Google sign-in is not available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {

    /**
     * Ignores errorCode, unlike Play services.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Not signed in: Google sign-in is not available on this device.")
                .setPositiveButton("OK", null)
                .create();
    }
}
