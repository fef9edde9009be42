/*
 * Wraps an AlertDialog.Builder behind chainable setters that each return the same instance, plus
 * one EditText created up front. Callers chain title, message, input and button calls, then call
 * show. Each button callback receives this wrapper, so it can read the typed text through
 * getInputFieldText.
 */
package com.fenvarix.hellogorgeous.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/** A chainable alert with an optional input field. */
public class CustomDialog {

	public interface OnPositiveButtonClick {
		void positiveButtonClick(CustomDialog dialog);
	}

	public interface OnNegativeButtonClick {
		void negativeButtonClick(CustomDialog dialog);
	}

	AlertDialog.Builder builder;
	EditText input;

	public CustomDialog(Context ctx) {
		builder = new AlertDialog.Builder(ctx);
		input = new EditText(ctx);
	}

	public CustomDialog title(String title) {
		builder.setTitle(title);
		return this;
	}

	public CustomDialog message(String message) {
		builder.setMessage(message);
		return this;
	}

	/**
	 * The field becomes the dialog's view only when this method is called. Without this call the
	 * EditText still exists but is never placed in the dialog.
	 */
	public CustomDialog input(String hint) {
		input.setHint(hint);
		builder.setView(input);
		return this;
	}

	public CustomDialog positiveButton(String text, final OnPositiveButtonClick click) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				click.positiveButtonClick(CustomDialog.this);
			}
		});
		return this;
	}

	public CustomDialog negativeButton(String text, final OnNegativeButtonClick click) {
		builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				click.negativeButtonClick(CustomDialog.this);
			}
		});
		return this;
	}

	public EditText getInput() {
		return input;
	}

	public String getInputFieldText() {
		return input.getText().toString();
	}

	public void show() {
		builder.show();
	}
}
