/*
 * Tests the CustomLogin screen. It covers email login against the sample accounts, the empty-field
 * and register prompts, and where a good login lands for each Globals.LOGIN_TYPE. It also covers
 * the forgot-password answers, registering a new address, and the social buttons, each of which
 * ends in a not-signed-in or failure message. openLogin and logIn are shared with
 * ConfirmApptsTest.
 */
package com.fenvarix.hellogorgeous.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenvarix.hellogorgeous.SpaHome;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.newbookonline.ScrollService;
import com.fenvarix.hellogorgeous.refer.ReferMain2;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomLoginTest {

	static Phone openLogin() throws Exception {
		// This static is set before launch and stays 1 for the rest of the process unless a test
		// changes it, as ReferMain2Test does and then restores in finally.
		Globals.IS_INTEGRATION_ENABLED = 1;
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		phone.tap("My Account");
		return phone;
	}

	/**
	 * Fills both fields and taps the view with id register, which submits the email login.
	 */
	static void logIn(Phone phone, String email, String password) throws Exception {
		phone.type("emailEt", email);
		phone.type("passwordEt", password);
		phone.tap("register");
	}

	@Test
	public void loginOpensTheAppointmentsAndAnUnknownUserIsAskedToRegister() throws Exception {
		Phone phone = openLogin();
		phone.tap("Email Login");
		assertEquals(Login.class, phone.top().getClass());
		phone.tap("register");
		assertTrue(phone.screen().contains("Please enter email and password"));
		phone.tap("OK");

		// A wrong password gets the register prompt. Its Register button opens MillRegister.
		logIn(phone, "client@salon.example", "wrong");
		assertTrue(phone.screen().contains("We are unable to find your credentials, please register"));
		phone.tap("Register");
		assertTrue(phone.top() instanceof MillRegister);
		phone.back();
		// After backing out, integrationPwd still loads as an empty string, so the failed password
		// was not kept.
		assertEquals("", Globals.loadPreferences(phone.top(), "integrationPwd"));

		// A good login stores slc_id 9001 and client_id 101. These are the same ids that
		// BookConfirmTest and ReferMain2Test save by hand.
		logIn(phone, "client@salon.example", "secret1");
		assertTrue(phone.top() instanceof ConfirmAppts);
		assertEquals("9001", Globals.loadPreferences(phone.top(), "slc_id"));
		assertEquals("101", Globals.loadPreferences(phone.top(), "client_id"));
		assertTrue(phone.screen().contains("Haircut - 01/15/2027 10:00 AM"));
	}

	@Test
	public void loginRoutesByLoginType() throws Exception {
		Phone phone = openLogin();
		// Paired by index with screens: 4 goes to SpaHome, 2 to ReferMain2, 3 to ScrollService and
		// 5 to ConfirmAppts.
		int[] types = { 4, 2, 3, 5 };
		Class<?>[] screens = { SpaHome.class, ReferMain2.class, ScrollService.class, ConfirmAppts.class };
		for (int i = 0; i < types.length; i++) {
			if (i > 0) {
				// Each later round starts a fresh CustomLogin, because the previous login has left
				// that screen.
				phone.top().startActivity(new Intent(phone.top(), CustomLogin.class));
				phone.settle();
			}
			Globals.LOGIN_TYPE = types[i];
			logIn(phone, "client@salon.example", "secret1");
			assertEquals(screens[i], phone.top().getClass());
		}
	}

	@Test
	public void forgotPassword() throws Exception {
		Phone phone = openLogin();
		String[] emails = { "client@salon.example", "nobody@salon.example", "bad" };
		// Paired by index with emails: a known address gets the mail notice, an unknown one gets
		// the no-account message, and a malformed one gets only a toast.
		String[] answers = { "Please check your mail for password", "No account found for this email address",
				"-- toast: Please enter valid email address" };
		for (int i = 0; i < emails.length; i++) {
			phone.type("emailEt", emails[i]);
			phone.tap("Forgot Password?");
			phone.tap("OK");
			assertTrue(phone.screen().contains(answers[i]));
			phone.back();
		}
	}

	@Test
	public void aRegisteredClientCanLogIn() throws Exception {
		Phone phone = openLogin();
		// nanoTime makes the address new on each run. The first registration therefore succeeds,
		// and the second, with the same address, says already registered.
		String email = "new" + System.nanoTime() + "@salon.example";
		for (int i = 0; i < 2; i++) {
			phone.tap("New User? Register");
			String[] fields = { "firstname", "Sample", "lastname", "New", "email", email, "phone", "555", "password", "pw1" };
			for (int f = 0; f < fields.length; f += 2)
				phone.type(fields[f], fields[f + 1]);
			phone.tap("Register");
			assertTrue(phone.screen().contains(i == 0 ? "You are registered" : "already registered"));
			phone.tap("OK");
		}
		phone.back();
		logIn(phone, email, "pw1");
		assertTrue(phone.top() instanceof ConfirmAppts);
		assertTrue(phone.screen().contains("No appointments found"));
	}

	@Test
	public void socialButtonsEndInAMessage() throws Exception {
		Phone phone = openLogin();
		// Facebook's button toasts, Google answers in a dialog that needs OK, and Twitter toasts
		// after its connection fails.
		phone.tap("Log in with Facebook");
		assertTrue(phone.screen().contains("-- toast: Not signed in"));
		phone.tap("Google");
		assertTrue(phone.screen().contains("Not signed in: Google"));
		phone.tap("OK");
		phone.tap("Twitter");
		assertTrue(phone.screen().contains("-- toast: Twitter connection failed"));
	}
}
