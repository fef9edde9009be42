/*
 * Reuses the aboutus layout but fills only the phone and email, so the name and hours views keep
 * whatever the layout itself holds. The Call button goes through Call, as in AboutUs.
 */
package com.fenvarix.hellogorgeous;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.header.Header;

/** The salon's phone and email; Call dials the phone. */
public class ContactUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Contact Us");
		((TextView) findViewById(R.id.about_phone)).setText(SpaHome.phonenumber);
		((TextView) findViewById(R.id.about_email)).setText(SpaHome.emailString);
		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Call().call(ContactUs.this);
			}
		});
	}
}
