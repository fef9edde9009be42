package com.fenvarix.hellogorgeous.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenvarix.hellogorgeous.appointments.AppointmentList;
import com.fenvarix.hellogorgeous.bookonline.BookConfirm;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmApptsTest {

	static final String HAIRCUT = "Haircut - 01/15/2027 10:00 AM";

	static Phone loggedIn(String email, String password) throws Exception {
		Phone phone = CustomLoginTest.openLogin();
		CustomLoginTest.logIn(phone, email, password);
		return phone;
	}

	@Test
	public void myAccountShowsTheAppointmentsOnceLoggedInAndDetailsShowsOne() throws Exception {
		Phone phone = loggedIn("client@salon.example", "secret1");
		phone.back();
		phone.tap("My Account");
		assertTrue(phone.top() instanceof ConfirmAppts);
		phone.tap(HAIRCUT);
		phone.tap("Details");
		assertTrue(phone.top() instanceof ApptDesc);
		assertTrue(phone.screen().contains(
				"Service : Haircut\n\nAppointment Time : 01/15/2027 10:00 AM\n\nService Provider : Alex"));
	}

	@Test
	public void rescheduleAndRebookOpenBookConfirmWithTheAppointment() throws Exception {
		Phone phone = loggedIn("client@salon.example", "secret1");
		for (String option : new String[] { "Reschedule", "Rebook" }) {
			phone.tap(HAIRCUT);
			phone.tap(option);
			Intent intent = phone.top().getIntent();
			assertTrue(phone.top() instanceof BookConfirm);
			assertTrue(intent.getBooleanExtra(option.equals("Rebook") ? "is_rebook" : "is_reschedule", false));
			assertEquals("7001", ((MillObj) intent.getSerializableExtra("millObj")).ap_id);
			while (!(phone.top() instanceof ConfirmAppts))
				phone.back();
		}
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
		phone.notify("4", "Appointment confirmed", 0, 0);
		phone.tap("OK");
		assertTrue(phone.top() instanceof MillList);
		assertTrue(phone.screen().contains("[header_title] My Confirmed Appointments\n  [sp_title] " + HAIRCUT));
	}

	@Test
	public void checkAllApptsOpensLoginOrThePendingRequests() throws Exception {
		Phone phone = CustomLoginTest.openLogin();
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
