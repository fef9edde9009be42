// Stand-in for Google Play services: a failed connection whose "resolution" only shows the not-available message.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    private final int errorCode;
    private final boolean hasResolution;

    public ConnectionResult(int errorCode, boolean hasResolution) {
        this.errorCode = errorCode;
        this.hasResolution = hasResolution;
    }

    public boolean hasResolution() {
        return hasResolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Play services launches the resolution intent; this stub only shows a dialog.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode).show();
    }
}
