/*
 * Covers two notification-driven lists. A type "10" notification leads to the last-minute
 * openings, and a salon without openings reports that none were found. A type "3" notification
 * first reports that there are no appointment requests; a request sent through the form must then
 * appear in the request list.
 */
package com.fenvarix.hellogorgeous;

import static org.junit.Assert.assertTrue;

import com.fenvarix.hellogorgeous.appointments.AppointmentList;
import com.fenvarix.hellogorgeous.appointments.AvailableApptList;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.phone.Phone;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastMinuteAndRequestsTest {

	@Test
	public void lastMinuteOpeningsAreListedOrNoneIsSaid() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		phone.notify("10", "x", 0, 0);
		phone.tap("OK");
		assertTrue(phone.top() instanceof AvailableApptList);
		// The expected date is computed from today's date, so the sample opening is always one day
		// ahead at 11:00 AM.
		assertTrue(phone.screen().contains("[sp_title] Haircut with Alex\n" + LocalDate.now().plusDays(1) + " 11:00 AM\nSample opening"));
		phone = Phone.launch();
		phone.tap("Sample Salon Marlton");
		((SpaHome) phone.top()).availableAppts();
		phone.settle();
		assertTrue(phone.screen().contains("No Last Minute Appts Found"));
	}

	@Test
	public void aSentRequestShowsInTheRequestList() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		Globals.savePreferences(phone.top(), "slc_id", "9001");
		phone.notify("3", "x", 0, 0);
		phone.tap("OK");
		assertTrue(phone.screen().contains("You have no appointment requests."));
		phone.tap("OK");

		phone.tap("Request");
		phone.type("name", "Sample Guest");
		phone.type("phone", "856-555-0111");
		phone.type("service", "Haircut");
		phone.type("date", "2027-02-01");
		phone.type("time", "10:00 AM");
		phone.tap("send");
		assertTrue(phone.screen().contains("The salon will confirm your request."));
		phone.tap("OK");
		assertTrue(phone.top() instanceof AppointmentList);
		assertTrue(phone.screen().contains("[sp_title] Haircut\n2027-02-01 10:00 AM"));
	}
}
