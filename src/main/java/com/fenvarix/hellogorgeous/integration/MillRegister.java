/*
 * Reads five form fields, stopping with a toast at the first empty one, and posts them under the
 * server's field names to the registration endpoint. When status is true, the returned client id
 * and slc id go into ConfirmAppts' static fields and into preferences. ConfirmAppts later reads
 * slc_id and client_id from preferences to load and cancel appointments.
 */
package com.fenvarix.hellogorgeous.integration;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** New-client registration: the form is posted to the server and the new client's ids are kept as login keeps them. */
public class MillRegister extends Activity {
	/**
	 * ids and keys are parallel: the value of ids[i] is sent under keys[i], so both arrays must
	 * keep the same order and length.
	 */
	int[] ids = { R.id.firstname, R.id.lastname, R.id.email, R.id.phone, R.id.password };
	String[] keys = { "first_name", "last_name", "email", "phone", "password" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mill_register);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "New User");

		findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < ids.length; i++) {
					// Values are trimmed, so a field holding only spaces counts as empty.
					String value = ((EditText) findViewById(ids[i])).getText().toString().trim();
					if (value.length() == 0) {
						Toast.makeText(MillRegister.this, "Please fill all the fields", Toast.LENGTH_LONG).show();
						return;
					}
					params.put(keys[i], value);
				}
				Utils.makeServiceCall(MillRegister.this, Globals.INTEGRATION_REGISTER, params, new ServiceResponseListener() {
					@Override
					public void onServiceResponse(String result) {
						registered(result);
					}
				});
			}
		});
	}

	void registered(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A missing status, clientid, slc_id or message key lands in the catch, so the
			// connection-error alert is shown even though the server answered.
			if (jsonObj.getBoolean("status")) {
				ConfirmAppts.clientId = jsonObj.getString("clientid");
				ConfirmAppts.client_slcid = jsonObj.getString("slc_id");
				Globals.savePreferences(this, "slc_id", jsonObj.getString("slc_id"));
				Globals.savePreferences(this, "client_id", jsonObj.getString("clientid"));
				Utils.showIosAlertAndGoBack(this, Globals.SALON_NAME, jsonObj.getString("message"));
			} else
				Utils.showIosAlert(this, Globals.SALON_NAME, jsonObj.getString("message"));
		} catch (JSONException e) {
			Utils.showIosAlert(this, "", "Cannot connect to the server. Please try again later.");
		}
	}
}
