/*
 * Tests the gallery reached through a salon's ic8 icon. Rows show a title and a decoded bitmap,
 * the beforeafter view puts an image between the before and after titles, and a salon with no
 * images shows a message.
 */
package com.fenvarix.hellogorgeous.gallery;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void galleryAndBeforeAfterListTheirImagesWithTitles() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Cross Keys");
		phone.tap("ic8");
		assertTrue(phone.top() instanceof Gallery);
		assertTrue(phone.screen().contains("[gallery_title] Sample Color"));
		ListView lv = (ListView) phone.top().findViewById(R.id.listView1);
		// getView(0, null, lv) builds the first row fresh from the adapter, so the check does not
		// depend on what the list has laid out.
		ImageView image = (ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.gallery_image);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		phone.back();
		phone.tap("beforeafter");
		String screen = phone.screen();
		assertTrue(screen.contains("[header_title] Before & After"));
		// The expected text fixes the order: the before title, its image, then the after title.
		assertTrue(screen.contains("[gallery_title] Sample Before\n  [gallery_image] (image)\n  [gallery_title] Sample After"));
	}

	@Test
	public void anEmptyGallerySaysNoImagesFound() throws Exception {
		Phone phone = Phone.launch();
		phone.tap("Sample Salon Mullica Hill");
		phone.tap("ic8");
		assertTrue(phone.screen().contains("[message] No images found."));
	}
}
