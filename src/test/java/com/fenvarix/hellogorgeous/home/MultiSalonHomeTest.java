/*
 * Tests the MultiSalonHome location picker. Tapping a listed salon opens SpaHome and sets the
 * static Globals.SALON_ID and SpaHome.phonenumber, and back returns to the picker. A null fetch
 * result lists nothing, and salon 560 opens a home layout that has a Waiver tile.
 */
package com.fenvarix.hellogorgeous.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvarix.hellogorgeous.SpaHome;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiSalonHomeTest {

	@Test
	public void pickingALocationOpensItsHomeAndBackReturnsToThePicker() throws Exception {
		Phone phone = Phone.launch();
		assertTrue(phone.screen().contains("Sample Salon Marlton"));
		assertTrue(phone.screen().contains("Sample Spa - Haddonfield"));

		phone.tap("Sample Salon Marlton");
		assertTrue(phone.top() instanceof SpaHome);
		// Picking Marlton sets the salon id to 291 and the home's phone number. Both are statics,
		// read here straight after the tap.
		assertEquals(291, Globals.SALON_ID);
		assertTrue(phone.screen().contains("[location_name] SAMPLE SALON MARLTON"));
		assertEquals("856-555-0191", SpaHome.phonenumber);

		phone.back();
		assertTrue(phone.top() instanceof MultiSalonHome);
		assertTrue(phone.screen().contains("Sample Salon Mullica Hill"));
	}

	@Test
	public void aFailedFetchLeavesThePickerEmpty() throws Exception {
		Phone phone = Phone.launch();
		MultiSalonHome picker = (MultiSalonHome) phone.top();
		// Locationlist is an inner task created on the live picker and run by hand: onPreExecute,
		// then onPostExecute(null) as for a failed fetch.
		MultiSalonHome.Locationlist fetch = picker.new Locationlist();
		fetch.onPreExecute();
		fetch.onPostExecute(null);
		assertFalse(phone.screen().contains("Sample Salon Marlton"));
	}

	@Test
	public void salon560OpensTheOtherHomeLayout() throws Exception {
		Phone phone = Phone.launch();
		// The Cross Keys spa has id 560, which selects the other layout.
		phone.tap("Sample Spa - Cross Keys");
		assertEquals(560, Globals.SALON_ID);
		assertTrue(phone.screen().contains("[ic6] Waiver"));
	}
}
