/*
 * Checks that ic11's Yelp link opens the salon's review page in a web view, and that a review
 * notification opens ReviewDetail listing the review sites.
 */
package com.fenvarix.hellogorgeous.reviews;

import static org.junit.Assert.assertTrue;

import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewsListTest {

	@Test
	public void reviewLinksOpenAndTheReviewNotificationListsThem() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Marlton");
		phone.tap("ic11");
		phone.tap("Yelp");
		// The URL carries 291, Marlton's salon id.
		assertTrue(phone.screen().contains("(web page) https://reviews.example/291/yelp"));
		phone.notify("1", "Please review us", 0, 0);
		phone.tap("OK");
		assertTrue(phone.top() instanceof ReviewDetail);
		assertTrue(phone.screen().contains("[sp_title] Google"));
	}
}
