package com.fenvarix.hellogorgeous.appointments;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AvailableApptList extends Activity {
	public static List<AvailableApptObj> availableApt = new ArrayList<AvailableApptObj>();
}
