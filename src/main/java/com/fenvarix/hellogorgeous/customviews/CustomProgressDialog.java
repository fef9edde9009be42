/*
 * A ProgressDialog subclass that adds nothing; callers set its message and show it.
 */
package com.fenvarix.hellogorgeous.customviews;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's progress dialog. */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}
}
