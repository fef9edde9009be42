/*
 * Shows the saved "hours" preference in the shared info layout. A missing value shows as empty
 * text because loadPreferences falls back to "". No network call is made.
 */
package com.fenvarix.hellogorgeous;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;

/** The salon's opening hours as the home screen saved them. */
public class Hours extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Hours");
		((TextView) findViewById(R.id.info_text)).setText(Globals.loadPreferences(this, "hours"));
	}
}
