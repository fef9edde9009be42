/*
 * Loads the client's appointments for the slc_id saved in preferences and lists each one as
 * service and date. The server's appt_type sets the static isMillorBiz, which decides what a tap
 * offers. A tap offers either details only, or also reschedule, rebook and cancel. appts is the
 * adapter's backing list, so each load or cancel changes it in place and then notifies the
 * adapter.
 */
package com.fenvarix.hellogorgeous.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.ServerMethod;
import com.fenvarix.hellogorgeous.bookonline.BookConfirm;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The logged-in client's appointments; a tap offers details and, for mill or biz salons, reschedule, rebook and cancel. */
public class ConfirmAppts extends Activity {
	/**
	 * These fields are static and shared with other screens; MillRegister fills clientId and
	 * client_slcid after registering.
	 */
	public static String clientId, client_slcid;
	/**
	 * Each load sets isMillorBiz, and a tap reads it, so its value follows the most recent load.
	 */
	public static boolean isMillorBiz, hasAppts;

	Context ctx;
	List<MillObj> appts = new ArrayList<MillObj>();
	ArrayAdapter<MillObj> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		ctx = this;

		String title = getIntent().getStringExtra("title");
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, title == null ? "My Appointments" : title);
		Footer footer = (Footer) findViewById(R.id.footer);
		footer.setActivity(this);

		// The adapter wraps appts itself, so the list refreshes when appts is changed and
		// notifyDataSetChanged is called.
		adapter = new ArrayAdapter<MillObj>(ctx, R.layout.special_listitem, R.id.sp_title, appts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View vi = super.getView(position, convertView, parent);
				MillObj obj = getItem(position);
				((TextView) vi.findViewById(R.id.sp_title)).setText(obj.apptService + " - " + obj.apptDate);
				return vi;
			}
		};
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				options(appts.get(position));
			}
		});

		new LoadAppts().execute();
	}

	void options(final MillObj obj) {
		// Positions map to actions in onClick: 0 is details, 1 reschedule, 2 rebook and 3 cancel.
		// When only Details is shown, 0 is the only possible choice.
		String[] items = isMillorBiz ? new String[] { "Details", "Reschedule", "Rebook", "Cancel" } : new String[] { "Details" };
		new AlertDialog.Builder(ctx).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					startActivity(new Intent(ctx, ApptDesc.class).putExtra("millObj", obj));
				} else if (which == 3) {
					new CancelAppt(obj).execute();
				} else {
					// A choice of 1 or 2 picks the extra's name; request code 1 brings the result
					// back to onActivityResult.
					startActivityForResult(new Intent(ctx, BookConfirm.class).putExtra(which == 1 ? "is_reschedule" : "is_rebook", true)
							.putExtra("millObj", obj), 1);
				}
			}
		}).show();
	}

	/** Back from a reschedule or rebook: the list is loaded again; a reschedule's result is shown here. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new LoadAppts().execute();
		// Only RESULT_OK with data is parsed. A result that is not JSON or lacks message is only
		// printed. optString adds an empty string when AppointmentId is absent.
		if (resultCode == RESULT_OK && data != null) {
			try {
				JSONObject o = new JSONObject(data.getStringExtra("result"));
				Utils.showIosAlert(this, "", o.getString("message") + " " + o.optString("AppointmentId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class LoadAppts extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread; an empty string from getSlcAppts is treated below as a
			// connection failure.
			return new ServerMethod().getSlcAppts(Globals.URL_SLC_APPTS, Globals.loadPreferences(ctx, "slc_id"));
		}

		@Override
		protected void onPostExecute(String result) {
			pd.cancel();
			if (result.equals("")) {
				Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
				return;
			}
			try {
				JSONObject jobj = new JSONObject(result);
				String apptType = jobj.getString("appt_type");
				// The match ignores case, so "MILL" or "Biz" also enable the extra actions.
				isMillorBiz = apptType.equalsIgnoreCase("mill") || apptType.equalsIgnoreCase("biz");
				JSONArray jarr = jobj.getJSONArray("appointments");
				// The list is cleared only after appt_type and appointments have parsed, so a
				// malformed reply keeps the old rows.
				appts.clear();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject o = jarr.getJSONObject(i);
					MillObj obj = new MillObj();
					obj.ap_id = o.getString("ap_id");
					obj.apd_id = o.getString("apd_id");
					obj.staff_id = o.getString("staff_id");
					obj.service_id = o.getString("service_id");
					obj.apptService = o.getString("service");
					obj.empName = o.getString("staff");
					// start is expected as four digits with no colon: a start of 1430 parses with
					// the date and is shown as 02:30 PM.
					obj.apptDate = Globals.formatDateStr(o.getString("date") + " " + o.getString("start"), "yyyy-MM-dd HHmm",
							"MM/dd/yyyy hh:mm a");
					appts.add(obj);
				}
				adapter.notifyDataSetChanged();
				// The notice also appears when status is false but rows were listed. A missing
				// status key throws after the list has refreshed, so the rows stay and no notice
				// is shown.
				if (!jobj.getBoolean("status") || appts.isEmpty())
					Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, "No appointments found");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class CancelAppt extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		MillObj obj;

		CancelAppt(MillObj obj) {
			this.obj = obj;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> postValues = new ArrayList<NameValuePair>();
			// client_id and slc_id come from preferences, which MillRegister writes. The date sent
			// is the display-formatted one, not the server's original value.
			postValues.add(new BasicNameValuePair("ClientId", Globals.loadPreferences(ctx, "client_id")));
			postValues.add(new BasicNameValuePair("slc_id", Globals.loadPreferences(ctx, "slc_id")));
			postValues.add(new BasicNameValuePair("salon_id", Globals.SALON_ID + ""));
			postValues.add(new BasicNameValuePair("date", obj.apptDate));
			postValues.add(new BasicNameValuePair("time", " "));
			postValues.add(new BasicNameValuePair("service", obj.apptService));
			postValues.add(new BasicNameValuePair("ap_id", obj.ap_id));
			postValues.add(new BasicNameValuePair("apd_id", obj.apd_id));
			postValues.add(new BasicNameValuePair("staff_id", obj.staff_id));
			return ServerMethod.cancelBizAppt(Globals.URL_CANCEL_BIZ_APPT, postValues);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			try {
				JSONObject jsonRes = new JSONObject(result);
				// Only status 1 removes the row. MillObj does not override equals, so remove
				// matches the very object that was taken from appts.
				if (jsonRes.getInt("status") == 1) {
					appts.remove(obj);
					adapter.notifyDataSetChanged();
				}
				Utils.showIosAlert((Activity) ctx, "", jsonRes.getString("message"));
			} catch (JSONException e) {
				// Any reply that is not JSON, or that lacks status or message, falls here,
				// including an empty reply.
				Utils.showIosAlert((Activity) ctx, "", "Error occured. Please try again later.");
			}
		}
	}
}
