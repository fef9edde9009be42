/*
 * Exercises the salon home screen. The tests cover loading the salon's data into SpaHome and
 * Globals statics and preferences, behaviour without location permission or network, and the
 * pushed device token. They also cover arming and disarming the geofence alarm, notifications and
 * what their types open, every tile and footer button, and the share text. Most tests start from
 * deptford(), which launches the app and picks the same sample salon.
 */
package com.fenvarix.hellogorgeous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;

import com.estimote.coresdk.scanning.scheduling.SystemAlarmManager;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.geofence.GeofenceReceiver;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpaHomeTest {
	Application app = RuntimeEnvironment.getApplication();

	Phone deptford() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		return phone;
	}

	@Test
	public void homeLoadsTheSalonsData() throws Exception {
		Phone phone = deptford();
		assertTrue(phone.screen().contains("[location_name] SAMPLE SALON DEPTFORD"));
		assertEquals("856-555-0190", SpaHome.phonenumber);
		assertEquals("frontdesk290@salon.example", SpaHome.emailString);
		// Latitude, longitude and amexcode are joined into one string, so a single assertion
		// covers all three.
		assertEquals("39.8314568,-75.113135,SC290", SpaHome.lat + "," + SpaHome.lon + "," + SpaHome.amexcode);
		assertEquals(2, Globals.socialmodels.size());
		assertEquals("https://reviews.example/290/yelp", Globals.reviewsmodels.get(1).getUrl());
		assertEquals(3206, Globals.specials.get(0).getModule_id());
		assertEquals("Last Minute", Globals.last_min_appointment.get(0).getModule_name());
		assertEquals("3207", Globals.loadPreferences(app, "apptid"));
		assertEquals("Mon-Fri 9am-8pm, Sat 9am-5pm, Sun closed", Globals.loadPreferences(app, "hours"));
		assertEquals("online", Globals.loadPreferences(app, "booking_types"));
		// The SDK's AlarmBroadcastReceiver component is expected to be disabled once the home has
		// loaded.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, SystemAlarmManager.AlarmBroadcastReceiver.class)));
	}

	@Test
	public void thePhoneNumberIsKeptWhenLocationIsRefused() throws Exception {
		Phone phone = Phone.launch();
		shadowOf(app).denyPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
		// The static number is cleared first, so the assertion can pass only if the home loads it
		// again with location refused.
		SpaHome.phonenumber = null;
		phone.tap("Sample Salon Deptford");
		assertEquals("856-555-0190", SpaHome.phonenumber);
	}

	@Test
	public void withoutNetworkTheHomeSaysSo() throws Exception {
		Phone phone = Phone.launch();
		// A null active network makes the device look offline before the salon is chosen.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		phone.tap("Sample Salon Deptford");
		assertTrue(phone.screen().contains("Please check your internet connection and try again later."));
	}

	@Test
	public void theServerKeepsThisDevicesPushToken() throws Exception {
		deptford();
		String answer = "";
		// The loop keeps the last log line with the success prefix, so the check reads the most
		// recent response. With no such line, answer stays empty and the first assertion fails,
		// printing it.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.startsWith("onSuccess() :: response : "))
				answer = item.msg;
		assertTrue(answer, answer.contains("\"uniqueAddress\":\"" + Globals.getDeviceId(app) + "\""));
		assertTrue(answer.contains("\"token\":\"" + Globals.RegistrationId + "\""));
	}

	@Test
	public void theGeofenceAlarmRunsOnlyWhileGeoValueIsOn() throws Exception {
		Phone phone = deptford();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// A reboot drops the alarm but not the saved flag.
		PendingIntent armed = PendingIntent.getBroadcast(app, 1, new Intent(app, GeofenceReceiver.class), 0);
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(armed);
		// The alarm and the PendingIntent itself are both cancelled, so setGeofenceSettings has to
		// schedule the alarm again for the count to be one.
		armed.cancel();
		SpaHome.setGeofenceSettings(app);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The last known location is a few metres from the salon's saved coordinates (39.8314568,
		// -75.113135). Firing the alarm is then expected to post exactly one notification.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.8315);
		here.setLongitude(-75.1131);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		phone.settle();
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// With geo_value switched off, reopening the home must leave no alarm scheduled.
		app.getSharedPreferences("settings", 0).edit().putBoolean("geo_value", false).commit();
		phone.back();
		phone.tap("Sample Salon Deptford");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void aNotificationShowsItsMessageThenWhatItsTypeOpens() throws Exception {
		Phone phone = deptford();
		phone.notify("5", "Hello", 0, 0);
		assertTrue(phone.screen().contains("[message] Hello"));
		phone.tap("OK");
		assertTrue(phone.top() instanceof SpaHome);
		assertFalse(phone.screen().contains("Hello"));

		// An unknown type such as "99" falls back to an alert titled Alert.
		phone.notify("99", "Hello", 0, 0);
		phone.tap("OK");
		assertTrue(phone.screen().contains("[alertTitle] Alert\n[message] Hello"));
	}

	@Test
	public void aNotificationToTheOpenHomeActsOnItsOwnType() throws Exception {
		Phone phone = deptford();
		((SpaHome) phone.top()).onNewIntent(new Intent(app, SpaHome.class).putExtra("type", "2").putExtra("message", "Sale").putExtra("module_id", 3206));
		phone.settle();
		phone.tap("OK");
		assertEquals("Specials", phone.top().getClass().getSimpleName());
		assertEquals(3206, phone.top().getIntent().getIntExtra("module_id", -1));
	}

	@Test
	public void aNotificationHandsItsIdsOnOrZero() throws Exception {
		Phone phone = deptford();
		phone.notify("2", "Sale", 3206, 290);
		phone.tap("OK");
		assertEquals(3206, phone.top().getIntent().getIntExtra("module_id", -1));
		assertEquals(290, phone.top().getIntent().getIntExtra("salon_id", -1));

		// With zero ids the same screen opens and both extras read 0 rather than the -1 default,
		// so they are passed on even when zero.
		phone.notify("2", "Sale", 0, 0);
		phone.tap("OK");
		assertEquals("Specials", phone.top().getClass().getSimpleName());
		assertEquals(0, phone.top().getIntent().getIntExtra("module_id", -1));
		assertEquals(0, phone.top().getIntent().getIntExtra("salon_id", -1));
	}

	@Test
	public void everyTileAndFooterButtonReachesOnClick() throws Exception {
		Globals.IS_INTEGRATION_ENABLED = 1;
		Phone phone = Phone.launch();
		phone.tap("Sample Spa - Haddonfield");
		phone.tap("ic1");
		assertTrue(phone.screen().contains("Please call any of our 4 Locations"));
		phone.back();
		// Each entry is a tile or footer id and the simple class name it must open, separated by
		// one space.
		String[] opens = { "ic2 Staff2List", "ic3 AboutUs", "ic4 Specials", "ic5 WebviewLoad", "ic6 EventsList",
				"ic7 CustomLogin", "ic8 Gallery", "ic9 GiftcardMain", "ic10 LoyaltyRegister", "ic11 ReviewsList",
				"ic12 ScratchOff", "messages Messages", "myaccount CustomLogin", "beforeafter ImageAlbum" };
		for (String tile : opens) {
			String[] t = tile.split(" ");
			phone.tap(t[0]);
			assertEquals(t[0], t[1], phone.top().getClass().getSimpleName());
			// Goes back at most three times and stops as soon as the home is on top, so each tile
			// starts from the home.
			for (int i = 0; i < 3 && !(phone.top() instanceof SpaHome); i++)
				phone.back();
		}
		phone.tap("finish");
		assertEquals("MultiSalonHome", phone.top().getClass().getSimpleName());
	}

	@Test
	public void shareOffersTheStoreLinkOrOnAKindleTheAmazonOne() throws Exception {
		Phone phone = deptford();
		phone.tap("share");
		assertTrue(phone.screen().contains("CHOOSER [android.intent.action.SEND | Sample Salon Deptford | Hi,\n\n"
				+ "Check out the Sample Salon Deptford mobile app!\n\n You can download it from\n\n"
				+ "https://play.google.com/store/apps/details?id=com.fenvarix.hellogorgeous]"));
		// The real manufacturer is saved and restored in finally because Build.MANUFACTURER is a
		// static field that later tests also read.
		String maker = Build.MANUFACTURER;
		// With the manufacturer changed, share must offer the other store's link instead of the
		// Play Store one.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
		try {
			phone.tap("share");
			assertTrue(phone.screen().contains("https://www.amazon.com/gp/mas/dl/android?p=com.fenvarix.hellogorgeous]"));
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
		}
	}
}
