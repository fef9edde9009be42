/*
 * Lists the device's appointment requests, fetched from APPT_REQUEST_LIST with the device id, as
 * rows of the service followed by the date and time. load() runs on every onResume and on each
 * matching local broadcast, so another screen can make it refetch while this one is alive. The
 * receiver lives from onCreate to onDestroy. The header's Request button hands off to
 * SpaHome.addAppt.
 */
package com.fenvarix.hellogorgeous.appointments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.SpaHome;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** This device's appointment requests, with a new request at hand; reloads on the local broadcast named after its class. */
public class AppointmentList extends Activity {
	/**
	 * Static, so it is shared by every instance. The empty-list alert shows only when it equals 1,
	 * and as an int it starts at 0.
	 */
	public static int shouldShowAlert;
	ListView lv;

	/**
	 * Created as a field, so it already exists when onCreate registers it and when onDestroy
	 * unregisters it.
	 */
	BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Appointment Requests");
		Footer footer = (Footer) findViewById(R.id.footer);
		footer.setActivity(this);
		// Kept in a field because load()'s callback sets a fresh adapter on it each time.
		lv = (ListView) findViewById(R.id.listView1);
		TextView request = header.getRightTextView();
		request.setText("Request");
		request.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpaHome.addAppt(AppointmentList.this);
			}
		});

		// A sender's action string must equal the class's canonical name exactly for the broadcast
		// to reach this receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver,
				new IntentFilter(AppointmentList.class.getCanonicalName()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches whenever the screen comes to the front, including on first show and after the
		// request screen closes.
		load();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so a broadcast sent after destruction no longer
		// calls load().
		LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

	void load() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("device_id", Globals.getDeviceId(this));
		Utils.makeServiceCall(this, Globals.APPT_REQUEST_LIST, params, new ServiceResponseListener() {
			@Override
			public void onServiceResponse(String result) {
				// A new list per response, so a reload replaces the rows instead of adding to
				// them.
				List<String> rows = new ArrayList<String>();
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						// Service "S", date "D" and time "T" make the two-line row "S\nD T".
						rows.add(obj.getString("service") + "\n" + obj.getString("date") + " " + obj.getString("time"));
					}
				} catch (JSONException e) {
					// A parse error keeps the rows added before it. A body that is not an array
					// leaves the list empty.
					e.printStackTrace();
				}
				// The adapter is set before the alert, so the list clears even when the alert
				// shows.
				lv.setAdapter(new ArrayAdapter<String>(AppointmentList.this, R.layout.special_listitem, R.id.sp_title, rows));
				if (rows.size() == 0 && shouldShowAlert == 1)
					Utils.showIosAlert(AppointmentList.this, "", "You have no appointment requests.");
			}
		});
	}
}
