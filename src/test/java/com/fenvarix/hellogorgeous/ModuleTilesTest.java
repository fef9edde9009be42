/*
 * Checks how module tiles behave with different module counts. When a salon has several modules
 * the tile offers a picker; with a single module the list opens at once; with none, an Events
 * alert says Not found. Special and event notifications that carry a module and salon id open
 * those lists directly.
 */
package com.fenvarix.hellogorgeous;

import static org.junit.Assert.assertTrue;

import com.fenvarix.hellogorgeous.events.EventsList;
import com.fenvarix.hellogorgeous.modules.Specials;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleTilesTest {

	@Test
	public void severalModulesOfferAPickerOneOpensAtOnceNoneIsNotFound() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		phone.tap("ic4");
		assertTrue(phone.screen().contains("Holiday Specials"));
		phone.tap("Holiday Specials");
		assertTrue(phone.screen().contains("[sp_title] Sample Holiday Gift Set"));
		phone.tap("Sample Holiday Gift Set");
		assertTrue(phone.screen().contains("[message] Sample gift set for the holidays."));

		phone.back();
		phone.back();
		phone.back();
		phone.tap("Sample Salon Cross Keys");
		phone.tap("ic2");
		assertTrue(phone.top() instanceof Staff2List);
		assertTrue(phone.screen().contains("[sp_title] Sample Stylist"));

		phone.back();
		phone.back();
		phone.tap("Sample Salon Marlton");
		phone.tap("ic6");
		assertTrue(phone.screen().contains("[alertTitle] Events\n[message] Not found"));
	}

	@Test
	public void specialAndEventNotificationsOpenTheirModule() throws Exception {
		Phone phone = Phone.launch();
		// Type "2" with module 3208 for salon 290 must open Specials, and type "7" with module
		// 3211 must open EventsList, without a salon being tapped first.
		phone.notify("2", "Sample offer", 3208, 290);
		phone.tap("OK");
		assertTrue(phone.top() instanceof Specials);
		assertTrue(phone.screen().contains("[sp_title] Sample Holiday Gift Set"));

		phone.notify("7", "Sample event", 3211, 290);
		phone.tap("OK");
		assertTrue(phone.top() instanceof EventsList);
		assertTrue(phone.screen().contains("[sp_title] Sample Updo Class"));
	}
}
