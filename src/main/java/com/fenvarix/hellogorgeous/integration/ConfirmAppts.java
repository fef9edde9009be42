package com.fenvarix.hellogorgeous.integration;

import android.app.Activity;

public class ConfirmAppts extends Activity {
	public static String clientId, client_slcid;
	public static boolean isMillorBiz, ApptisEmpty;
}
