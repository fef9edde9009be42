/*
 * Robolectric tests drive the BookConfirm booking screen through the Phone helper. pick() starts
 * at the Deptford sample salon and selects services and staff, search() runs an availability query
 * for a date choice, and open() starts BookConfirm directly with one boolean extra and a MillObj.
 * Tests read the screen as text and keep slices of it. A booking made in one step is then checked
 * as a missing, or freed, opening in a later search.
 */
package com.fenvarix.hellogorgeous.bookonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.SpaHome;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.integration.MillObj;
import com.fenvarix.phone.Phone;
import com.stripe.android.Stripe;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookConfirmTest {
	/**
	 * Set by pick() or by the test itself. search() and open() both use it, so one of those
	 * assignments must come first.
	 */
	Phone phone;

	// The seed client at Sample Salon Deptford picks services with staff in the picker, then Next.
	void pick(String... serviceAndStaff) throws Exception {
		phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		// The ids go into preferences after the salon is chosen and before ic1 is tapped, so the
		// booking flow opened next can read them.
		Globals.savePreferences(phone.top(), "slc_id", "9001");
		Globals.savePreferences(phone.top(), "client_id", "101");
		phone.tap("ic1");
		phone.tap("OK");
		// Arguments are read in service, staff pairs. An odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException. For example, pick("Haircut", "Alex", "Color", "Sam")
		// taps Haircut, Alex, Color, Sam in that order.
		for (int i = 0; i < serviceAndStaff.length; i += 2) {
			phone.tap(serviceAndStaff[i]);
			phone.tap(serviceAndStaff[i + 1]);
		}
		phone.tap("Next");
	}

	/**
	 * The date field is set by its visible label, such as "This Week" or "First Available", which
	 * decides the range that check_availablity searches.
	 */
	String search(String date) throws Exception {
		phone.type("date", date);
		phone.tap("check_availablity");
		return phone.screen();
	}

	/**
	 * Starts BookConfirm over the current top activity with the named extra set to true. open("",
	 * null) puts true under an empty key and no MillObj; the tests use that call for a plain new
	 * booking. settle() follows, as after every startActivity in these tests.
	 */
	void open(String extra, MillObj obj) throws Exception {
		phone.top().startActivity(new Intent(phone.top(), BookConfirm.class).putExtra(extra, true).putExtra("millObj", obj));
		phone.settle();
	}

	// An opening's date, time and service lines, from the date_time line at the given index.
	static String opening(String screen, int at) {
		// Cuts from at up to the next price line, so the slice holds one opening's date_time line
		// and the service lines after it. If at is -1, substring throws. If no price line follows,
		// indexOf gives -1 and substring also throws.
		return screen.substring(at, screen.indexOf("\n  [price]", at));
	}

	static int count(String s, String part) {
		// A limit of -1 keeps trailing empty pieces, so n matches give n+1 pieces. For example,
		// "aXbX" split on X gives "a", "b", "" and a count of 2. quote() makes the brackets in
		// part match literally.
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void bookingAGroupedOpeningTakesItOffTheList() throws Exception {
		// Two services with two named staff produce grouped openings.
		pick("Haircut", "Alex", "Color", "Sam");
		String list = search("This Week");
		// Each of the five openings starts with the Haircut-with-Alex line and ends with the
		// Color-with-Sam line, followed by its Book button.
		assertEquals(5, count(list, "[bookBtn] Book"));
		assertEquals(5, count(list, "Haircut with Alex\n  [price] $45\n  [date_time]"));
		assertEquals(5, count(list, "Color with Sam\n  [price] $90\n  [bookBtn] Book"));
		// The first opening's slice is taken before booking, so its absence can be checked after
		// the list is reloaded.
		String booked = opening(list, list.indexOf("[date_time]"));

		phone.tap("Book");
		assertTrue(phone.screen().contains("Your appointment is booked. Appointment ID: "));
		phone.tap("OK");
		assertTrue(phone.top() instanceof SpaHome);
		// A fresh BookConfirm is opened for a new booking. The same search must no longer show the
		// booked slice.
		open("", null);
		assertFalse(search("This Week").contains(booked));
	}

	@Test
	public void aBookingAnswerWithoutAnIdStillConfirms() throws Exception {
		pick("Haircut", "Any staff");
		// Book is an inner task, created on the live activity and run by hand: onPreExecute first,
		// then a reply with status 1 that carries no appointment id.
		BookConfirm.Book book = ((BookConfirm) phone.top()).new Book();
		book.onPreExecute();
		book.onPostExecute("{\"status\":1,\"message\":\"Your appointment is booked.\"}");
		// The expected line keeps the space after "booked." and then ends, because no "Appointment
		// ID: " part is added.
		assertTrue(phone.screen().contains("[message] Your appointment is booked. \n"));
	}

	@Test
	public void customRangesAreCheckedAndEmptyRangesSaySo() throws Exception {
		pick("Haircut", "Any staff");
		// Choosing the range option with neither date set only toasts.
		assertTrue(search("Pick a Date Range").contains("toast: Please select From and To for Date"));
		phone.type("toDate", "2020-01-01");
		// toDate is already set to 2020-01-01. The From date picked from the dialog is later than
		// that, so it is refused and the field keeps its From label.
		phone.tap("fromDate");
		phone.tap("OK");
		assertTrue(phone.screen().contains("To Date should be greater than From Date."));
		assertTrue(phone.screen().contains("[fromDate] From"));
		phone.tap("OK");

		// Next Sunday is always after today. The seed data has no openings on it, as the message
		// below asserts.
		String sunday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).toString();
		phone.type("fromDate", sunday);
		phone.type("toDate", sunday);
		String s = search("Pick a Date Range");
		assertTrue(s.contains("There are no openings in the chosen dates."));
		phone.tap("OK");
		// After OK, the screen shows the day after that Sunday, converted from yyyy-MM-dd to MMM
		// dd, yyyy.
		assertTrue(phone.screen().contains(Globals.formatDateStr(LocalDate.parse(sunday).plusDays(1).toString(), "yyyy-MM-dd", "MMM dd, yyyy")));

		// The time range has its own From and To check, separate from the date range.
		phone.type("time", "Pick a Time Range");
		phone.tap("check_availablity");
		assertTrue(phone.screen().contains("toast: Please select From and To for Time"));
		phone.type("fromTime", "21:00");
		phone.type("toTime", "23:00");
		phone.tap("check_availablity");
		s = phone.screen();
		// An empty 21:00 to 23:00 window gives the no-appointments message, not the empty-dates
		// one.
		assertTrue(s.contains("No available appointments found. Please check with another date/time"));
		assertFalse(s.contains("There are no openings"));
	}

	@Test
	public void aHoldIsPaidByCardOrCancelled() throws Exception {
		pick("Massage", "Jordan");
		search("First Available");
		phone.tap("Book");
		String s = phone.screen();
		// Massage with Jordan asks for a hold of 25.0 before the appointment is paid.
		assertTrue(s.contains("[amount] Book hold amount ($): 25.0"));
		assertTrue(s.contains("Please pay the booking hold for appointment #"));
		phone.type("c_number", "4242424242424242");
		phone.type("c_mmyy", "12/40");
		phone.type("c_cvv", "123");
		phone.tap("pay");
		// This card number is answered as declined, not as invalid.
		assertTrue(phone.screen().contains("Your card was declined"));
		phone.tap("OK");
		// With the last digit changed, the card is reported as invalid details instead of being
		// declined.
		phone.type("c_number", "4242424242424241");
		phone.tap("pay");
		assertTrue(phone.screen().contains("Card details are invalid. Enter valid data"));
		phone.tap("OK");
		phone.type("c_number", "4242424242424242");
		// An expiry with no slash, "12400", also gives the invalid-details message.
		phone.type("c_mmyy", "12400");
		phone.tap("pay");
		assertTrue(phone.screen().contains("Card details are invalid. Enter valid data"));
		phone.tap("OK");
		phone.type("c_mmyy", "12/40");
		// The flag is reset in finally, so a throwing tap cannot leave tokens switched on for
		// later tests.
		Stripe.issueTokensForTests(true);
		try {
			phone.tap("pay");
		} finally {
			Stripe.issueTokensForTests(false);
		}
		s = phone.screen();
		// The token is issued, but the payment still fails, and the pending appointment is
		// cancelled.
		assertTrue(s.contains("Your appointment has been cancelled. Due some error in payment"));
		phone.tap("Ok");

		open("", null);
		search("First Available");
		phone.tap("Book");
		// A second hold is refused with the cancel button instead of being paid.
		phone.tap("cancel");
		assertTrue(phone.screen().contains("[message] Your appointment has been cancelled.\n"));
	}

	@Test
	public void rebookAndRescheduleAnAppointment() throws Exception {
		// No salon is picked. Only client_id is saved, and BookConfirm opens straight in rebook
		// mode with the service and staff taken from obj.
		phone = Phone.launch();
		Globals.savePreferences(phone.top(), "client_id", "101");
		MillObj obj = new MillObj();
		obj.service_id = "11";
		obj.apptService = "Haircut";
		obj.staff_id = "21";
		open("is_rebook", obj);
		String list = phone.screen();
		assertEquals(5, count(list, "[bookBtn] Book"));
		// The last one is hours ahead, so it is still offered when freed again.
		String booked = opening(list, list.lastIndexOf("[date_time]"));
		ListView lv = (ListView) phone.top().findViewById(R.id.available_appts_list);
		// Row 4 is the last of five. It is clicked through the adapter, so the opening taken by
		// lastIndexOf is the one that gets booked.
		lv.getAdapter().getView(4, null, lv).findViewById(R.id.bookBtn).performClick();
		phone.settle();
		String s = phone.screen();
		// The id is read between "ID: " and the next newline. For example, "Appointment ID:
		// 7005\n" gives "7005". The reschedule below needs this id.
		obj.ap_id = s.substring(s.indexOf("ID: ") + 4, s.indexOf("\n", s.indexOf("ID: ")));
		phone.tap("OK");

		// The reschedule moves the appointment with ap_id to the first opening available.
		open("is_reschedule", obj);
		String moved = search("First Available");
		moved = opening(moved, moved.indexOf("[date_time]"));
		phone.tap("Book");
		assertFalse(phone.top() instanceof BookConfirm);
		open("is_rebook", obj);
		s = phone.screen();
		// The slot left by the reschedule is offered again, and the new slot is taken.
		assertTrue(s.contains(booked));
		assertFalse(s.contains(moved));
	}
}
