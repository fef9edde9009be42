/*
 * Tests the loyalty screen opened by ic10. An incomplete sign-up only toasts, while a full one
 * shows the member's points and is remembered for the next visit. A stored user id skips the form.
 */
package com.fenvarix.hellogorgeous.loyalty;

import static org.junit.Assert.assertTrue;

import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyMainTest {

	@Test
	public void signUpWithAllFieldsShowsThePointsAndTheNextVisitSkipsTheForm() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Marlton");
		phone.tap("ic10");
		phone.tap("Sign Up");
		// All five fields must be filled. Tapping with none filled only toasts.
		assertTrue(phone.screen().contains("-- toast: Please fill all the fields"));
		phone.type("firstname", "Sample");
		phone.type("lastname", "Member");
		phone.type("email", "member@salon.example");
		phone.type("phone", "856-555-0199");
		phone.type("zip", "08053");
		phone.tap("Sign Up");
		assertTrue(phone.top() instanceof LoyaltyMain);
		assertTrue(phone.screen().contains("[info_text] Sample Member, you have 0 points."));
		phone.back();
		phone.tap("ic10");
		assertTrue(phone.top() instanceof LoyaltyMain);
	}

	@Test
	public void aRegisteredUserGoesStraightToThePoints() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		// The key is user_id followed by 290, which this test pairs with Deptford, in the loyalty
		// preferences. 7001 is the seed member with 120 points.
		phone.top().getSharedPreferences("loyalty", 0).edit().putString("user_id290", "7001").commit();
		phone.tap("ic10");
		assertTrue(phone.screen().contains("[info_text] Sample Client, you have 120 points."));
	}
}
