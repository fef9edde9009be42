/*
 * Inflates the home footer layout; setActivity routes the clicks of its five buttons to the given
 * activity.
 */
package com.fenvarix.hellogorgeous.footer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvarix.hellogorgeous.R;

/** The home screen's footer; its buttons' clicks go to the activity's onClick. */
public class HomeFooter extends LinearLayout {

	public HomeFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.home_footer, this);
	}

	public void setActivity(Activity activity) {
		int[] ids = { R.id.messages, R.id.myaccount, R.id.beforeafter, R.id.share, R.id.finish };
		// The activity must implement View.OnClickListener, or this cast throws ClassCastException
		// during setup.
		for (int id : ids)
			findViewById(id).setOnClickListener((View.OnClickListener) activity);
	}
}
