package com.fenvarix.hellogorgeous;

import android.os.AsyncTask;

/** Reached only by login type 7, which nothing sets. */
public class StaffProduct {

	/**
	 * It does nothing in the background and returns null.
	 */
	public static class pickAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}
}
