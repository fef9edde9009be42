/*
 * Checks that the ic12 scratch card plays once per device. The first tap reveals a result, and the
 * second visit shows the already-used note.
 */
package com.fenvarix.hellogorgeous.lottery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchOffTest {

	@Test
	public void oneDrawPerDevice() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		phone.tap("ic12");
		phone.tap("Tap to scratch");
		String s = phone.screen();
		// The screen text is passed as the failure message, so a failed first play shows what was
		// on screen.
		assertFalse(s, s.contains("Tap to scratch") || s.contains("already used"));
		phone.back();
		phone.tap("ic12");
		phone.tap("Tap to scratch");
		assertTrue(phone.screen().contains("[info_text] This device has already used its play."));
	}
}
