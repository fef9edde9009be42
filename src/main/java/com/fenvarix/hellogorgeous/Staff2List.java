package com.fenvarix.hellogorgeous;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.hellogorgeous.modules.Specials;

/** Lists the items of a staff module, as Specials does; its header's "Services" opens the services menu. */
public class Staff2List extends Specials {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// super.onCreate must run first so that the header view exists before its right-hand text
		// is replaced.
		TextView services = ((Header) findViewById(R.id.header)).getRightTextView();
		services.setText("Services");
		services.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpaHome.dyService("Service", Globals.menu);
			}
		});
	}

	@Override
	protected int defaultModuleId() {
		return Globals.STAFF_ID_2;
	}
}
