/*
 * Fills the about screen from values already in memory or storage: the name from
 * Globals.SALON_NAME, the phone and email from SpaHome's static fields, and the hours from the
 * saved "hours" preference, which shows empty when none was saved. Nothing is fetched here.
 */
package com.fenvarix.hellogorgeous;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;

/** The salon's name, phone, email and hours as the home screen loaded them; Call dials the phone. */
public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "About Us");
		((TextView) findViewById(R.id.about_name)).setText(Globals.SALON_NAME);
		((TextView) findViewById(R.id.about_phone)).setText(SpaHome.phonenumber);
		((TextView) findViewById(R.id.about_email)).setText(SpaHome.emailString);
		((TextView) findViewById(R.id.about_hours)).setText(Globals.loadPreferences(this, "hours"));
		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Call reads SpaHome.phonenumber when tapped, so it dials the current value even
				// if that changed after the text was set.
				new Call().call(AboutUs.this);
			}
		});
	}
}
