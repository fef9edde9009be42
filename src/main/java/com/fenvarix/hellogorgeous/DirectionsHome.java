/*
 * Has no screen of its own: it hands the salon's coordinates to a map app, then closes itself.
 */
package com.fenvarix.hellogorgeous;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Opens the salon's place (SpaHome.lat/lon) in a map app. */
public class DirectionsHome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The q part repeats the coordinates so the map app marks that point instead of only
		// centring on it.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + SpaHome.lat + "," + SpaHome.lon + "?q=" + SpaHome.lat + "," + SpaHome.lon)));
		// Finishing at once means back returns to the previous screen, since this activity never
		// sets a layout.
		finish();
	}
}
