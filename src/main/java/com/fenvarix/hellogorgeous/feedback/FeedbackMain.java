/*
 * Shows a feedback form. The send button posts the name, email and comments fields as a map
 * through Utils.makeServiceCall to the feedback endpoint. The server's JSON msg is shown through
 * showIosAlertAndGoBack. A reply that is not JSON, or that lacks msg, gets a connection-error
 * alert instead.
 */
package com.fenvarix.hellogorgeous.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** A feedback form (name, email, comments) posted to the salon. */
public class FeedbackMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Feedback");
		findViewById(R.id.fb_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are read when the button is clicked and sent as typed, with no trimming
				// and no check for empty values.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("name", ((EditText) findViewById(R.id.fb_name)).getText().toString());
				params.put("email", ((EditText) findViewById(R.id.fb_email)).getText().toString());
				params.put("comments", ((EditText) findViewById(R.id.fb_comments)).getText().toString());
				Utils.makeServiceCall(FeedbackMain.this, Globals.FEEDBACK, params, new ServiceResponseListener() {
					@Override
					public void onServiceResponse(String response) {
						try {
							Utils.showIosAlertAndGoBack(FeedbackMain.this, "Feedback", new JSONObject(response).getString("msg"));
						} catch (JSONException e) {
							Utils.showIosAlert(FeedbackMain.this, "", "Cannot connect to the server. Please try again later.");
						}
					}
				});
			}
		});
	}
}
