/*
 * Posts the device id to Globals.MESSAGES and shows each returned entry as "date  message", with
 * two spaces between the parts. The list view gets its adapter only inside the response callback,
 * so it stays empty until the server answers.
 */
package com.fenvarix.hellogorgeous;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** This device's messages from the salon, newest first. */
public class Messages extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Messages");
		((Footer) findViewById(R.id.footer)).setActivity(this);

		// The only parameter, because the salon id is already part of the MESSAGES URL.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("device_id", Globals.getDeviceId(this));
		Utils.makeServiceCall(this, Globals.MESSAGES, params, new ServiceResponseListener() {
			@Override
			public void onServiceResponse(String response) {
				ArrayList<String> rows = new ArrayList<String>();
				try {
					JSONArray jarr = new JSONArray(response);
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject obj = jarr.getJSONObject(i);
						// For example, date "D" and message "Hi" make the row "D  Hi".
						rows.add(obj.getString("date") + "  " + obj.getString("message"));
					}
				} catch (JSONException e) {
					// A bad entry stops the loop, but rows parsed before it still show. A body
					// that is not an array shows none.
					e.printStackTrace();
				}
				// The alert goes up before the adapter is set, and the list still receives an
				// empty adapter.
				if (rows.size() == 0)
					Utils.showIosAlert(Messages.this, "Messages", "No messages found.");
				((ListView) findViewById(R.id.listView1)).setAdapter(
						new ArrayAdapter<String>(Messages.this, R.layout.special_listitem, R.id.sp_title, rows));
			}
		});
	}
}
