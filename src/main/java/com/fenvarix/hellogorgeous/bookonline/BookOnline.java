package com.fenvarix.hellogorgeous.bookonline;

import android.app.Activity;
import android.content.Context;

public class BookOnline extends Activity {
	public static Context ctx;
	public static Activity activity;
}
