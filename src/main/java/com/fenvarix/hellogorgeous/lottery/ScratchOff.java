/*
 * Shows one tappable card that starts as a prompt. Each tap posts this device's id to the
 * scratch-off service and puts the "msg" field of the JSON reply on the card. A reply that is not
 * JSON, or has no "msg", leaves the card as it was and shows a connection alert instead.
 */
package com.fenvarix.hellogorgeous.lottery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** The scratch-off card: a tap reveals the salon's draw for this device, one per device. */
public class ScratchOff extends Activity {
	/**
	 * Kept as a field because the response callback runs after onCreate has returned and still has
	 * to rewrite the card text.
	 */
	TextView card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Lottery");
		card = (TextView) findViewById(R.id.info_text);
		card.setText("Tap to scratch");
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("device_id", Globals.getDeviceId(ScratchOff.this));
				Utils.makeServiceCall(ScratchOff.this, Globals.SCRATCH_OFF, params, new ServiceResponseListener() {
					@Override
					public void onServiceResponse(String response) {
						try {
							card.setText(new JSONObject(response).getString("msg"));
						} catch (JSONException e) {
							Utils.showIosAlert(ScratchOff.this, "", "Cannot connect to the server. Please try again later.");
						}
					}
				});
			}
		});
	}
}
