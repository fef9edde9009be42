/*
 * Checks the booking tile (ic1) for two salons. For one salon it shows a call-any-location notice,
 * then the ScrollService picker with three services. For the other it routes to a login, a web
 * page or the reservation screen, depending on the saved appt_url and the integration flag.
 */
package com.fenvarix.hellogorgeous;

import static org.junit.Assert.assertTrue;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.integration.CustomLogin;
import com.fenvarix.hellogorgeous.newbookonline.ScrollService;
import com.fenvarix.hellogorgeous.webview.WebviewLoad;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookTileTest {

	@Test
	public void theBookTileShowsTheNoticeThenThePicker() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		// The slc_id preference is saved on the current activity before the tile is tapped, so the
		// tile sees it.
		Globals.savePreferences(phone.top(), "slc_id", "9001");
		phone.tap("ic1");
		assertTrue(phone.screen().contains("Please call any of our 4 Locations"));
		phone.tap("OK");
		assertTrue(phone.top() instanceof ScrollService);
		String s = phone.screen();
		assertTrue(s.contains("[sp_title] Haircut\n") && s.contains("[sp_title] Color\n") && s.contains("[sp_title] Massage\n"));
	}

	@Test
	public void theBookingRouteFollowsTheSavedSettings() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Spa - Cross Keys");
		phone.tap("ic1");
		assertTrue(phone.top() instanceof CustomLogin);
		phone.back();
		Globals.savePreferences(phone.top(), "appt_url", "https://salon.example/book");
		phone.tap("ic1");
		assertTrue(phone.top() instanceof WebviewLoad);
		phone.back();
		Globals.savePreferences(phone.top(), "appt_url", "");
		// With appt_url empty and integration switched off, the tile must open Reservation. The
		// flag is set back to 1 straight after the tap, so later tests start from the enabled
		// state.
		Globals.IS_INTEGRATION_ENABLED = 0;
		phone.tap("ic1");
		Globals.IS_INTEGRATION_ENABLED = 1;
		assertTrue(phone.top() instanceof Reservation);
	}
}
