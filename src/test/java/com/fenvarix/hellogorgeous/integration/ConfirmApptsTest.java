/*
 * Tests the logged-in appointment screens reached through CustomLogin. ConfirmAppts lists the
 * client's appointments as service and time, and Details, Rebook, Reschedule and Cancel act on the
 * tapped one. Each test reuses CustomLoginTest.openLogin and logIn, so it starts with integration
 * switched on at the Deptford sample salon. The tests also cover ApptDesc rebuilt from its intent
 * alone, the confirmed-appointment notification, and CheckAllAppts routing.
 */
package com.fenvarix.hellogorgeous.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;

import com.fenvarix.hellogorgeous.appointments.AppointmentList;
import com.fenvarix.phone.Phone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmApptsTest {

	/**
	 * Label of the seed client's first appointment. It is used to tap the row and to find it under
	 * the notification's title.
	 */
	static final String HAIRCUT = "Haircut - 01/15/2027 10:00 AM";

	/**
	 * Returns the phone on whatever screen the login leaves. With correct details, that is
	 * ConfirmAppts.
	 */
	static Phone loggedIn(String email, String password) throws Exception {
		Phone phone = CustomLoginTest.openLogin();
		CustomLoginTest.logIn(phone, email, password);
		return phone;
	}

	@Test
	public void myAccountShowsTheAppointmentsOnceLoggedInAndDetailsShowsOne() throws Exception {
		Phone phone = loggedIn("client@salon.example", "secret1");
		// Back and then My Account again: being logged in, this now opens ConfirmAppts straight
		// away.
		phone.back();
		phone.tap("My Account");
		assertTrue(phone.top() instanceof ConfirmAppts);
		phone.tap(HAIRCUT);
		phone.tap("Details");
		assertTrue(phone.top() instanceof ApptDesc);
		assertTrue(phone.screen().contains(
				"Service : Haircut\n\nAppointment Time : 01/15/2027 10:00 AM\n\nService Provider : Alex"));
		// Opened again from its intent once the process is gone.
		ApptDesc.obj = null;
		// With the static obj cleared, the rebuilt activity must fill textView2 from its intent
		// extras alone.
		Activity again = Robolectric.buildActivity(ApptDesc.class, phone.top().getIntent()).setup().get();
		assertTrue(((TextView) again.findViewById(R.id.textView2)).getText().toString().startsWith("Service : Haircut"));
	}

	// A rebook adds an appointment and a reschedule moves it; each comes back to the list, loaded again.
	@Test
	public void rebookAndRescheduleComeBackToTheReloadedList() throws Exception {
		Phone phone = loggedIn("client@salon.example", "secret1");
		phone.tap("Color - 01/22/2027 02:00 PM");
		phone.tap("Rebook");
		// Rebook opens with is_rebook set to true and a MillObj that carries the tapped
		// appointment's id, 7002.
		assertTrue(phone.top().getIntent().getBooleanExtra("is_rebook", false));
		assertEquals("7002", ((MillObj) phone.top().getIntent().getSerializableExtra("millObj")).ap_id);
		phone.tap("bookBtn");
		phone.tap("OK");
		// The lookahead skips the original date, so the match is the Color row the rebook added.
		// group(1) is its full label.
		Matcher added = Pattern.compile("\\[sp_title\\] (Color - (?!01/22/2027).*)").matcher(phone.screen());
		assertTrue(added.find());

		phone.tap(added.group(1));
		phone.tap("Reschedule");
		assertTrue(phone.top().getIntent().getBooleanExtra("is_reschedule", false));
		phone.type("date", "First Available");
		phone.tap("check_availablity");
		phone.tap("bookBtn");
		String s = phone.screen();
		assertTrue(phone.top() instanceof ConfirmAppts);
		assertTrue(s.contains("Your appointment is booked. Appointment ID: "));
		assertFalse(s.contains(added.group(1)));
		// With split limit -1, three pieces mean exactly two Color rows: the original and the
		// moved one.
		assertEquals(3, s.split("\\[sp_title\\] Color - ", -1).length);
	}

	@Test
	public void cancelRemovesTheAppointment() throws Exception {
		Phone phone = loggedIn("guest@salon.example", "secret2");
		phone.tap("Haircut - 02/05/2027 09:00 AM");
		phone.tap("Cancel");
		String screen = phone.screen();
		assertTrue(screen.contains("Your appointment has been cancelled."));
		assertFalse(screen.contains("Haircut - 02/05/2027"));
	}

	@Test
	public void aConfirmedAppointmentNotificationOpensMillListUnderItsTitle() throws Exception {
		Phone phone = loggedIn("client@salon.example", "secret1");
		// Code "4" is the confirmed-appointment notification. After OK, it opens MillList with the
		// Haircut first under the title.
		phone.notify("4", "Appointment confirmed", 0, 0);
		phone.tap("OK");
		assertTrue(phone.top() instanceof MillList);
		assertTrue(phone.screen().contains("[header_title] My Confirmed Appointments\n  [sp_title] " + HAIRCUT));
	}

	@Test
	public void checkAllApptsOpensLoginOrThePendingRequests() throws Exception {
		Phone phone = CustomLoginTest.openLogin();
		// CheckAllAppts is started without logging in. Confirmed Appointments therefore leads to
		// CustomLogin, while Pending Requests opens AppointmentList and sets its static
		// shouldShowAlert to 1.
		phone.top().startActivity(new Intent(phone.top(), CheckAllAppts.class));
		phone.settle();
		phone.tap("Confirmed Appointments");
		assertEquals(CustomLogin.class, phone.top().getClass());
		phone.back();
		phone.tap("Pending Requests");
		assertTrue(phone.top() instanceof AppointmentList);
		assertEquals(1, AppointmentList.shouldShowAlert);
	}
}
