/*
 * Extends the referral form for a logged-in client: every request carries the saved client_id, and
 * the client's existing referrals are listed under the form. The list loads when the screen opens,
 * again after each successful send, and whenever a local broadcast arrives whose action is this
 * class's canonical name. The receiver is registered in onCreate and unregistered in onDestroy, so
 * it is active only while the activity exists.
 */
package com.fenvarix.hellogorgeous.refer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refer a friend for the logged-in client, with the client's referrals; reloads them on the local
 * broadcast named after this class.
 */
public class ReferMain2 extends ReferMain {

	BroadcastReceiver refresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent sets the layout first, so the list view exists before load fills it.
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(refresh,
				new IntentFilter(ReferMain2.class.getCanonicalName()));
		load();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refresh);
		super.onDestroy();
	}

	@Override
	HashMap<String, String> params() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", Globals.loadPreferences(this, "client_id"));
		return params;
	}

	@Override
	void sent() {
		load();
	}

	void load() {
		Utils.makeServiceCall(this, Globals.REFERRALS, params(), new ServiceResponseListener() {
			@Override
			public void onServiceResponse(String response) {
				// Rows start empty and the adapter is set even after a parse error. A bad reply
				// therefore shows only the rows read before the error, or an empty list.
				ArrayList<String> rows = new ArrayList<String>();
				try {
					JSONArray jarr = new JSONObject(response).getJSONArray("referrals");
					for (int i = 0; i < jarr.length(); i++)
						rows.add(jarr.getJSONObject(i).getString("name") + "  " + jarr.getJSONObject(i).getString("contact"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				((ListView) findViewById(R.id.listView1)).setAdapter(
						new ArrayAdapter<String>(ReferMain2.this, R.layout.special_listitem, R.id.sp_title, rows));
			}
		});
	}
}
