/*
 * Inflates the title-bar layout. setActivityAndTitle fills the title and makes the back button
 * finish the given activity. getRightTextView exposes the right-hand text for callers to fill.
 */
package com.fenvarix.hellogorgeous.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;

/** A screen's title bar: a back button that closes the screen, the title and a right-hand text. */
public class Header extends LinearLayout {

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.header, this);
	}

	public void setActivityAndTitle(final Activity activity, String title) {
		((TextView) findViewById(R.id.header_title)).setText(title);
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button only finishes the activity, and it does nothing until
				// setActivityAndTitle has run.
				activity.finish();
			}
		});
	}

	public TextView getRightTextView() {
		return (TextView) findViewById(R.id.header_right);
	}
}
