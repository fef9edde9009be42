/*
 * Sets the title and endpoint before super.onCreate, which reads both to build the header and
 * start loading.
 */
package com.fenvarix.hellogorgeous.imagegallery;

import android.os.Bundle;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.gallery.GalleryUrlActivity;

/** The salon's before-and-after images, listed as GalleryUrlActivity does. */
public class ImageAlbum extends GalleryUrlActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		titleStr = "Before & After";
		url = Globals.BEFORE_AFTER;
		super.onCreate(savedInstanceState);
	}
}
