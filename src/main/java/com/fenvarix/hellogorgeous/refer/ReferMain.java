/*
 * Collects a friend's name and contact and rejects the form with a toast if either is blank after
 * trimming. Otherwise it posts both with the device id and whatever params() supplies. On a
 * parseable reply the fields are cleared, the server's "msg" is shown and sent() runs; on a bad
 * reply the entries stay and a connection alert appears. params() and sent() are hooks that
 * subclasses override.
 */
package com.fenvarix.hellogorgeous.refer;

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

/** Refer a friend: the friend's name and email or phone, posted with the device id. */
public class ReferMain extends Activity {
	EditText name, contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refer);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Refer a Friend");
		name = (EditText) findViewById(R.id.refer_name);
		contact = (EditText) findViewById(R.id.refer_contact);
		findViewById(R.id.refer_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	void send() {
		if (name.getText().toString().trim().length() == 0 || contact.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Please fill all the fields", Toast.LENGTH_LONG).show();
			return;
		}
		// The hook's map is filled first, so any subclass key named name, contact or device_id is
		// overwritten by the form values.
		HashMap<String, String> params = params();
		params.put("name", name.getText().toString().trim());
		params.put("contact", contact.getText().toString().trim());
		params.put("device_id", Globals.getDeviceId(this));
		Utils.makeServiceCall(this, Globals.REFER, params, new ServiceResponseListener() {
			@Override
			public void onServiceResponse(String response) {
				try {
					String msg = new JSONObject(response).getString("msg");
					// Fields are cleared only after "msg" has parsed, so a failed reply keeps what
					// the user typed for a retry.
					name.setText("");
					contact.setText("");
					Utils.showIosAlert(ReferMain.this, "Refer a Friend", msg);
					sent();
				} catch (JSONException e) {
					Utils.showIosAlert(ReferMain.this, "", "Cannot connect to the server. Please try again later.");
				}
			}
		});
	}

	/** The parameters posted besides the friend's details. */
	HashMap<String, String> params() {
		return new HashMap<String, String>();
	}

	/** Runs once a referral is sent. */
	void sent() {
	}
}
