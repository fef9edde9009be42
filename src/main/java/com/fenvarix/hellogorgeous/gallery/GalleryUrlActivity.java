package com.fenvarix.hellogorgeous.gallery;

import android.app.Activity;

import java.util.ArrayList;

public class GalleryUrlActivity extends Activity {
	public static ArrayList<String> items, itemNames, itemdesc;
}
