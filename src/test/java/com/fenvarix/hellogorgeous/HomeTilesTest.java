/*
 * Drives the home tiles of several sample salons and checks what each one opens. These are the
 * about screen with the salon's name, phone, email and hours, whose call button dials that number
 * outside the app; the services page and the waiver-form list; the message list in date order; and
 * the three gift-card outcomes.
 */
package com.fenvarix.hellogorgeous;

import static org.junit.Assert.assertTrue;

import com.fenvarix.hellogorgeous.giftcards.GiftcardMain;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

	@Test
	public void aboutUsShowsTheSalonAndCallDials() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		phone.tap("ic3");
		String s = phone.screen();
		assertTrue(s, s.contains("[about_name] Sample Salon Deptford") && s.contains("[about_phone] 856-555-0190")
				&& s.contains("[about_email] frontdesk290@salon.example") && s.contains("[about_hours] Mon-Fri 9am-8pm"));
		phone.tap("call");
		// Dialing goes through an outside intent, so the check reads the recorded intent text
		// rather than a new activity.
		assertTrue(phone.screen().contains("opened outside the app: android.intent.action.DIAL tel:856-555-0190"));
	}

	@Test
	public void servicesAndWaiverFormsLoadTheirPages() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Spa - Cross Keys");
		phone.tap("ic5");
		assertTrue(phone.screen().contains("[webview] (web page) https://salon.example/services"));
		phone.back();
		phone.tap("ic6");
		phone.tap("New Client Form");
		String s = phone.screen();
		// Only the header title and the form host's prefix are checked, so the form's own path can
		// change without breaking the test.
		assertTrue(s, s.contains("[header_title] New Client Form") && s.contains("(web page) https://form.jotform.com/"));
	}

	@Test
	public void messagesListThisSalonsNewestFirst() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Marlton");
		phone.tap("messages");
		String s = phone.screen();
		// The newer date must appear after the start of the screen text and before the older date.
		// The check fails if either date is missing (indexOf gives -1) or the order is reversed.
		assertTrue(s, s.indexOf("2024-06-01") > 0 && s.indexOf("2024-06-01") < s.indexOf("2024-05-01"));
	}

	@Test
	public void giftCardsShowTheMessageThePageOrTheBuiltInScreen() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Cross Keys");
		phone.tap("ic9");
		assertTrue(phone.screen().contains("[message] Gift cards are sold at the front desk."));
		phone.tap("OK");
		phone.back();
		phone.tap("Sample Salon Mullica Hill");
		phone.tap("ic9");
		assertTrue(phone.screen().contains("(web page) https://salon.example/292/giftcards"));
		phone.back();
		phone.back();
		phone.tap("Sample Salon Deptford");
		phone.tap("ic9");
		// The third salon has neither a gift-card message nor a page, so the built-in purchase
		// screen opens. The entered test card is expected to come back declined.
		assertTrue(phone.top() instanceof GiftcardMain);
		phone.type("gc_amount", "25");
		phone.type("gc_recipient", "Sample Friend");
		phone.type("gc_number", "4242424242424242");
		phone.type("gc_mmyy", "12/40");
		phone.type("gc_cvc", "123");
		phone.tap("gc_buy");
		assertTrue(phone.screen().contains("[message] Your card was declined"));
	}
}
