/*
 * Loads the salon's bookable services into a list. Tapping a service opens a dialog to pick a
 * staff member or any, and the pick is kept in selected. Row i always belongs to services entry i:
 * it shows the service name until a pick rewrites it as "service with name". Next hands selected
 * to BookConfirm and starts it. ctx and activity are static and point at the latest instance,
 * which the adapter, the dialogs and the go-back alert use.
 */
package com.fenvarix.hellogorgeous.bookonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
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

/** The online-booking picker: the salon's bookable services, each added with a staff member or any. */
public class BookOnline extends Activity {
	public static Context ctx;
	public static Activity activity;
	/**
	 * Starts empty, so a failed parse leaves zero rows and leads to the go-back alert instead of a
	 * null.
	 */
	JSONArray services = new JSONArray();
	List<String> rows = new ArrayList<String>();
	/**
	 * Holds one entry per picked service id, because pickStaff removes an earlier pick before
	 * adding.
	 */
	List<SelectedServices> selected = new ArrayList<SelectedServices>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		ctx = this;
		activity = this;

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Book Online");
		TextView next = header.getRightTextView();
		next.setText("Next");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Assigns this list object itself, so BookConfirm.selectedApptsList refers to the
				// same list that later picks change.
				BookConfirm.selectedApptsList = selected;
				startActivity(new Intent(ctx, BookConfirm.class));
			}
		});
		Footer footer = (Footer) findViewById(R.id.footer);
		footer.setActivity(this);

		ListView lv = (ListView) findViewById(R.id.listView1);
		adapter = new ArrayAdapter<String>(ctx, R.layout.special_listitem, R.id.sp_title, rows);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pickStaff(position);
			}
		});

		// The params map is empty because the service list depends only on the salon id already
		// built into URL_BOOK_SERVICES.
		Utils.makeServiceCall(ctx, Globals.URL_BOOK_SERVICES, new HashMap<String, String>(), new ServiceResponseListener() {
			@Override
			public void onServiceResponse(String result) {
				try {
					services = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < services.length(); i++)
					rows.add(services.optJSONObject(i).optString("service"));
				// The adapter wraps rows directly, so the list redraws only after this notify.
				adapter.notifyDataSetChanged();
				if (rows.size() == 0)
					Utils.showIosAlertAndGoBack(activity, "", "There are no services to book online. Please call the salon.");
			}
		});
	}

	// Adds the service with the staff member picked ("0" for any), replacing an earlier pick of it.
	void pickStaff(final int position) {
		final String serviceId = services.optJSONObject(position).optString("service_id");
		final String service = services.optJSONObject(position).optString("service");
		final JSONArray staff = services.optJSONObject(position).optJSONArray("staff");
		// One slot more than the staff array, so "Any staff" sits at 0 and dialog choice which
		// maps to staff index which - 1. With two staff, choosing 2 takes staff entry 1.
		final String[] names = new String[staff.length() + 1];
		names[0] = "Any staff";
		for (int i = 0; i < staff.length(); i++)
			names[i + 1] = staff.optJSONObject(i).optString("staff");

		new AlertDialog.Builder(ctx).setTitle(service).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Walks backwards so that removing an entry doesn't shift the next one to be
				// checked past the loop.
				for (int i = selected.size() - 1; i >= 0; i--)
					if (selected.get(i).getServiceId().equals(serviceId))
						selected.remove(i);
				selected.add(new SelectedServices(serviceId, service,
						which == 0 ? "0" : staff.optJSONObject(which - 1).optString("staff_id")));
				// Only this row's text changes. services keeps the plain name, so a second pick
				// shows "service with name" again instead of stacking the text.
				rows.set(position, service + " with " + names[which]);
				adapter.notifyDataSetChanged();
			}
		}).show();
	}
}
