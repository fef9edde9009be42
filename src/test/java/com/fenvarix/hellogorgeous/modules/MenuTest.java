/*
 * Tests the ic2 menu. Services lists categories, a category lists its items with price and
 * description, an item with a link opens it in a web view, and a salon with no services shows a
 * message.
 */
package com.fenvarix.hellogorgeous.modules;

import static org.junit.Assert.assertTrue;

import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void servicesListCategoriesThenACategorysItemsWithPrices() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Cross Keys");
		phone.tap("ic2");
		phone.tap("Services");
		assertTrue(phone.top() instanceof Menu);
		assertTrue(phone.screen().contains("[sp_title] Sample Facials"));
		phone.tap("Sample Facials");
		assertTrue(phone.screen().contains("[menu_title] Sample Facial\n  [menu_price] $60\n  [menu_desc] A sample facial."));
	}

	@Test
	public void anItemsLinkOpensInTheWebViewAndAnEmptyMenuSaysSo() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Deptford");
		phone.tap("ic2");
		// At Deptford, Our Team is tapped before Services, and the menu is reached from there.
		phone.tap("Our Team");
		phone.tap("Services");
		phone.tap("Sample Hair");
		phone.tap("Sample Blow Dry");
		assertTrue(phone.screen().contains("(web page) https://salon.example/services/blow-dry"));

		// A second Phone.launch starts over at the picker for another salon.
		phone = Phone.launch();
		phone.tap("Sample Salon Mullica Hill");
		phone.tap("ic2");
		phone.tap("Services");
		assertTrue(phone.screen().contains("There is no Services currently. Please check back later."));
	}
}
