/*
 * Collects the request form, sends every field trimmed plus the device id to Globals.APPT_REQUEST,
 * and shows the server's reply. A JSON reply with a "message" key shows that text and then goes
 * back. Any other reply shows a connection error and leaves the form filled so the user can send
 * again.
 */
package com.fenvarix.hellogorgeous;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** The appointment request form, posted to the salon with this device's id. */
public class Reservation extends Activity {
	/**
	 * Parallel with keys: the view at fields[i] is sent under keys[i], so R.id.phone goes out as
	 * "phone". Both arrays must keep the same length and order.
	 */
	int[] fields = {R.id.name, R.id.phone, R.id.email, R.id.service, R.id.date, R.id.time, R.id.notes};
	String[] keys = {"name", "phone", "email", "service", "date", "time", "notes"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation);

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Request Appointment");

		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < fields.length; i++)
					params.put(keys[i], ((EditText) findViewById(fields[i])).getText().toString().trim());
				params.put("device_id", Globals.getDeviceId(Reservation.this));
				Utils.makeServiceCall(Reservation.this, Globals.APPT_REQUEST, params, new ServiceResponseListener() {
					@Override
					public void onServiceResponse(String result) {
						try {
							Utils.showIosAlertAndGoBack(Reservation.this, "", new JSONObject(result).getString("message"));
						} catch (JSONException e) {
							// Reached for a non-JSON body or a reply without "message", so a
							// server error text also ends up here.
							Utils.showIosAlert(Reservation.this, "", "Cannot connect to the server. Please try again later.");
						}
					}
				});
			}
		});
	}
}
