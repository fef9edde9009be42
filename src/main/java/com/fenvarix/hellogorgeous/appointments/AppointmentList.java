package com.fenvarix.hellogorgeous.appointments;

import android.app.Activity;

public class AppointmentList extends Activity {
	public static int shouldShowAlert;
}
