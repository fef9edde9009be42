/*
 * Inflates the footer layout into itself. The Home button does nothing until setActivity is
 * called; after that it returns to SpaHome.
 */
package com.fenvarix.hellogorgeous.footer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.SpaHome;

/** A screen's footer: a Home button back to the salon's home screen. */
public class Footer extends LinearLayout {

	public Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.footer, this);
	}

	public void setActivity(final Activity activity) {
		findViewById(R.id.footer_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing SpaHome in the
				// task, so pressing Home does not pile up screens.
				activity.startActivity(new Intent(activity, SpaHome.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				activity.finish();
			}
		});
	}
}
