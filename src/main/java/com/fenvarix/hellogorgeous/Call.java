/*
 * Opens the dialer prefilled with "tel:" plus SpaHome.phonenumber; ACTION_DIAL leaves pressing
 * call to the user.
 */
package com.fenvarix.hellogorgeous;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Dials the salon's phone number. */
public class Call {

	public void call(Context ctx) {
		ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SpaHome.phonenumber)));
	}
}
