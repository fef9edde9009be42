/*
 * Fetches the items of one module and lists their titles; tapping a title shows its description in
 * an alert. The module id comes from the "module_id" extra, or from the overridable
 * defaultModuleId when that extra is absent. DownloadFilesTask shows a progress dialog and parses
 * the JSON array off the UI thread into the titles and descs fields. Back on the UI thread it
 * either binds the list or, when nothing was parsed, shows a "no items" alert and leaves the
 * screen.
 */
package com.fenvarix.hellogorgeous.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.ServerMethod;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.customviews.CustomProgressDialog;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the items of one module (extras title, module_id) as a Menu list; a tap shows the item's
 * description.
 */
public class Specials extends Activity {
	ListView lv;
	ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Filled in step with titles, so the description for the row at a given position is the entry
	 * at that same position here.
	 */
	ArrayList<String> descs = new ArrayList<String>();
	String titleStr;
	int module_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.specials);
		lv = (ListView) findViewById(R.id.listView1);

		titleStr = getIntent().getStringExtra("title");
		// An explicit 0 in the extra is used as it is; only a missing extra falls back to the
		// default.
		module_id = getIntent().getIntExtra("module_id", defaultModuleId());

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, titleStr);
		Footer footer = (Footer) findViewById(R.id.footer);
		footer.setActivity(this);
		new DownloadFilesTask().execute();
	}

	/** The module listed when no module_id extra is given. */
	protected int defaultModuleId() {
		return Globals.SPECIALS_ID;
	}

	private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Specials.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... vi) {
			// The module id is appended as text to the items URL; for example, id 3206 gives
			// MODULE_ITEMS followed by "3206".
			String srcode = ServerMethod.getSourceCode(Globals.MODULE_ITEMS + module_id);
			try {
				JSONArray jarr = new JSONArray(srcode);
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject hor = jarr.getJSONObject(i);
					titles.add(hor.getString("title"));
					descs.add(hor.getString("description"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pd.cancel();

			// The task's Boolean is always null, so an empty titles list is the only signal of a
			// failed or empty fetch.
			if (titles.size() == 0) {
				Utils.showIosAlertAndGoBack(Specials.this, "", "There is no " + titleStr + " currently. Please check back later.");
			} else {
				lv.setAdapter(new ArrayAdapter<String>(Specials.this, R.layout.special_listitem, R.id.sp_title, titles));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Utils.showIosAlert(Specials.this, titles.get(position), descs.get(position));
					}
				});
			}
		}
	}
}
