/*
 * Handles a broadcast by reading the last known GPS location, falling back to the network
 * provider. It compares that location's distance with the salon coordinates held in SpaHome's lat
 * and lon strings. The result is stored in shared preferences as "inside". A notification is
 * posted only on a change from outside to inside, so staying near the salon across several
 * broadcasts notifies once.
 */
package com.fenvarix.hellogorgeous.geofence;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.SpaHome;
import com.fenvarix.hellogorgeous.constants.Globals;

/**
 * Receives the repeating geofence alarm: on coming within reach of the salon it posts one
 * notification that opens SpaHome.
 */
public class GeofenceReceiver extends BroadcastReceiver {
	/**
	 * Because the check uses <=, a point exactly 200 meters away still counts as inside.
	 */
	static final float RADIUS_METERS = 200;
	static final String CHANNEL = "geofence";

	@Override
	public void onReceive(Context context, Intent intent) {
		Location here;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			here = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (here == null)
				here = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// the alarm can fire before the location permission is granted
			return;
		}
		if (here == null)
			return;

		Location salon = new Location("");
		// parseDouble throws NumberFormatException if these strings are not numbers, and
		// NullPointerException if they are null.
		salon.setLatitude(Double.parseDouble(SpaHome.lat));
		salon.setLongitude(Double.parseDouble(SpaHome.lon));
		boolean inside = here.distanceTo(salon) <= RADIUS_METERS;

		// Only the entry notifies: the last side is kept until the next alarm.
		SharedPreferences prefs = context.getSharedPreferences("PlusApp", Context.MODE_PRIVATE);
		if (inside && !prefs.getBoolean("inside", false))
			notifyNearby(context);
		// Stored on every run, including outside readings, so leaving and coming back triggers a
		// new notification.
		prefs.edit().putBoolean("inside", inside).commit();
	}

	void notifyNearby(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SpaHome.class), 0);
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.logo)
				.setContentTitle(Globals.SALON_NAME).setContentText("You are near the salon. Tap to open the app.")
				.setContentIntent(open).setAutoCancel(true);
		// From API 26 a notification needs a channel; creating an existing channel again changes
		// nothing.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Nearby salon", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL);
		}
		// With the fixed id 1, a new notification replaces an earlier one still showing.
		nm.notify(1, builder.build());
	}
}
