/*
 * Tests referring a friend. With slc_id and client_id saved, the ic7 screen lists past referrals
 * and adds a new one. Without them, ic7 opens CustomLogin. A notification with integration off
 * opens ReferMain.
 */
package com.fenvarix.hellogorgeous.refer;

import static org.junit.Assert.assertTrue;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.integration.CustomLogin;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferMain2Test {

	@Test
	public void loggedInClientRefersAFriendAndSeesItListed() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		// These ids stand in for a login, so ic7 goes straight to the referral list.
		Globals.savePreferences(phone.top(), "slc_id", "9001");
		Globals.savePreferences(phone.top(), "client_id", "101");
		phone.tap("ic7");
		assertTrue(phone.screen().contains("Sample Friend  friend@salon.example"));
		phone.tap("refer_send");
		assertTrue(phone.screen().contains("-- toast: Please fill all the fields"));
		// nanoTime keeps the name unique, so the listed row is the one added by this run.
		String friend = "Friend " + System.nanoTime();
		phone.type("refer_name", friend);
		phone.type("refer_contact", "555-0100");
		phone.tap("refer_send");
		assertTrue(phone.screen().contains("[sp_title] " + friend + "  555-0100"));
	}

	@Test
	public void notLoggedInLogsInFirstAndTheNotificationWithIntegrationOffOpensReferMain() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		phone.tap("ic7");
		assertTrue(phone.top() instanceof CustomLogin);
		// This is a static. finally restores 1, the value CustomLoginTest.openLogin sets, so later
		// tests see integration on.
		Globals.IS_INTEGRATION_ENABLED = 0;
		try {
			phone.notify("11", "Refer a friend", 0, 0);
			phone.tap("OK");
			// == compares the exact class, so a subclass would not pass.
			assertTrue(phone.top().getClass() == ReferMain.class);
		} finally {
			Globals.IS_INTEGRATION_ENABLED = 1;
		}
	}
}
