package com.fenvarix.hellogorgeous.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the repeating geofence alarm. */
public class GeofenceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
