/*
 * Reads the loyalty user id saved for the current salon and appends it to the points URL. When the
 * server answers, the info text shows the user's name and point total from the JSON reply. A
 * malformed reply, or one missing either field, shows a connection alert instead.
 */
package com.fenvarix.hellogorgeous.loyalty;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/** The loyalty points of the user id LoyaltyRegister saved for this salon. */
public class LoyaltyMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Loyalty");
		// The key joins "user_id" with the salon id, so each salon keeps its own saved id. When
		// none is saved, the id is empty and the request goes to the bare points URL with no
		// parameters.
		String userId = getSharedPreferences("loyalty", MODE_PRIVATE).getString("user_id" + Globals.SALON_ID, "");
		Utils.makeServiceCall(this, Globals.LOYALTY_POINTS + userId, null, new ServiceResponseListener() {
			@Override
			public void onServiceResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					((TextView) findViewById(R.id.info_text)).setText(
							obj.getString("user_name") + ", you have " + obj.getString("points") + " points.");
				} catch (JSONException e) {
					Utils.showIosAlert(LoyaltyMain.this, "", "Cannot connect to the server. Please try again later.");
				}
			}
		});
	}
}
