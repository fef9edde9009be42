package com.fenvarix.hellogorgeous.gallery;

import android.os.Bundle;

import com.fenvarix.hellogorgeous.constants.Globals;

/** One gallery module's images (extras galName, module_id), listed as GalleryUrlActivity does. */
public class Gallery extends GalleryUrlActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before getGalleryURL and super.onCreate run. Without the extra, the previous global
		// id stays.
		Globals.GALLERY_ID = getIntent().getIntExtra("module_id", Globals.GALLERY_ID);
		titleStr = getIntent().getStringExtra("galName");
		url = Globals.getGalleryURL();
		super.onCreate(savedInstanceState);
	}
}
