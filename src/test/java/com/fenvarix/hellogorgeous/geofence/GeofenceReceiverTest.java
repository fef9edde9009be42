/*
 * Tests GeofenceReceiver by setting a network last-known location on the shadow LocationManager
 * and calling onReceive directly. It then counts the notifications held by the shadow
 * NotificationManager. The salon point comes from the static SpaHome.lat and SpaHome.lon strings.
 * A notification appears on moving from outside to inside reach, but not on a further check while
 * already inside.
 */
package com.fenvarix.hellogorgeous.geofence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.fenvarix.hellogorgeous.SpaHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GeofenceReceiverTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	ShadowNotificationManager shown = shadowOf(nm);

	/**
	 * Each call replaces the last known NETWORK_PROVIDER fix and runs the receiver once with an
	 * empty intent.
	 */
	void checkAt(double lat, double lon) {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		new GeofenceReceiver().onReceive(app, new Intent());
	}

	@Test
	public void onlyComingWithinReachNotifies() {
		// Both location permissions are granted first, so the receiver can read the location.
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
		SpaHome.lat = "39.8314568";
		SpaHome.lon = "-75.113135";
		// About 0.1 degree from the salon is outside reach, so no notification is raised.
		checkAt(39.9, -75.2);
		assertEquals(0, shown.size());
		// A fix a few metres from the salon point is inside reach. This first entry notifies, and
		// the notification's intent opens SpaHome.
		checkAt(39.8316, -75.1132);
		assertEquals(1, shown.size());
		assertEquals(SpaHome.class.getName(), shadowOf(shown.getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		// After the list is cleared, another inside fix adds nothing, because the previous check
		// was already inside.
		nm.cancelAll();
		checkAt(39.8314, -75.1131);
		assertEquals(0, shown.size());
		// Leaving and then coming back counts as a new entry and notifies again.
		checkAt(39.9, -75.2);
		checkAt(39.8314, -75.1131);
		assertEquals(1, shown.size());
	}
}
