// Stand-in for the beacon library: beacon scanning needs a device, so this only keeps the instance and the flag.
package com.fenvarix.beaconlib;

import android.content.Context;

public class BeaconTracker {

    private static BeaconTracker instance;

    private final Context context;
    private final String salonId;
    private boolean specialBeaconEnabled;

    private BeaconTracker(Context context, String salonId) {
        this.context = context.getApplicationContext();
        this.salonId = salonId;
    }

    public static synchronized BeaconTracker getInstance(Context context, String salonId) {
        if (instance == null) {
            instance = new BeaconTracker(context, salonId);
        }
        return instance;
    }

    public void enableSpecialBeacon(boolean enable) {
        specialBeaconEnabled = enable;
    }
}
