/*
 * Shows the menu categories of one module as a list and, on a tap, downloads that category's items
 * before opening MenuSubCategory. DownloadFilesTask fetches a JSON array from MENU_CATEGORY_DYN
 * plus module_id and fills mylist with id and title maps, which SampleAdapter renders. A tap
 * stores the category title and runs DownloadSubCategory, which refills the static list al with
 * MenuObj entries. MenuSubCategory then opens with request code 111, and an OK result from it is
 * passed up and closes this screen too.
 */
package com.fenvarix.hellogorgeous.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.ServerMethod;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.customviews.CustomProgressDialog;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu extends Activity {
	ListView lv;
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	SampleAdapter adapter;
	Context ctx;
	int module_id;
	String titleStr = "Services";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.specials);
		// menuactivity is static, so this instance can be reached at class level without holding a
		// reference to it.
		ctx = Menu.this;
		menuactivity = Menu.this;

		lv = (ListView) findViewById(R.id.listView1);

		// Missing extras throw here and are ignored, which leaves the title as "Services" and
		// module_id as 0.
		try {
			titleStr = getIntent().getExtras().getString("title", titleStr);  
		} catch (Exception e) {}

		try{
			module_id = getIntent().getExtras().getInt("module_id");
		} catch (Exception e) {}


		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, titleStr);
		Footer footer = (Footer) findViewById(R.id.footer);
		footer.setActivity(this);
		// Loading starts after the header and footer are set, and by now titleStr is fixed for the
		// empty-list message.
		new DownloadFilesTask().execute();
	}

	/**
	 * Each row shows one category title; getItem returns the position, not the map.
	 */
	class SampleAdapter extends BaseAdapter {
		Context ct;
		TextView title;
		ImageView arrow;
		LayoutInflater li;
		String suburl;

		public SampleAdapter(Context ctx) {
			this.ct = ctx;
		}

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			li = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, because convertView is not used.
			View vi = li.inflate(R.layout.special_listitem, null);
			title = (TextView) vi.findViewById(R.id.sp_title);
			arrow = (ImageView) vi.findViewById(R.id.sp_arrow);

			title.setText(mylist.get(position).get("menu_category_title"));
			vi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title is stored before the download so that onPostExecute can pass it
					// on. For module 5 and category id "12", the URL is MENU_DETAILS_DYN followed
					// by "5/12".
					HashMap<String, String> hm = mylist.get(position);
					subCategTitle = hm.get("menu_category_title");
					suburl = Globals.MENU_DETAILS_DYN + module_id + "/"+ hm.get("menu_category_id");
					new DownloadSubCategory().execute(suburl);
				}
			});
			return vi;
		}
	}

	private class DownloadSubCategory extends
			AsyncTask<String, Integer, Boolean> {

		ProgressDialog pd;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The Boolean result is not consulted, so MenuSubCategory opens after every download
			// with whatever al holds.
			pd.cancel();
			Intent intent = new Intent(Menu.this, MenuSubCategory.class);
			intent.putExtra("title", subCategTitle);
			startActivityForResult(intent, 111);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Menu.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			String src = ServerMethod.getSourceCode(url[0]);
			subCategText="";
			try{
				// al is cleared in the background before parsing. Each element needs all six keys,
				// or getString throws and stops the loop, keeping only the items parsed before it.
				al.clear();
				JSONArray jarr = new JSONArray(src);

				for (int i = 0; i < jarr.length(); i++) {
					JSONObject hor = jarr.getJSONObject(i);
					MenuObj obj = new MenuObj();
					obj.title = hor.getString("sub_menu_title");
					obj.desc = hor.getString("sub_menu_description");
					obj.price = hor.getString("sub_menu_price");
					obj.file = hor.getString("sub_menu_file");
					obj.link = hor.getString("sub_menu_externallink");
					obj.menuId = hor.getString("menu_id");
					
					al.add(obj);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			return null;
		}
	}

	private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {

		ProgressDialog pd;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pd.cancel();

			// mylist is empty when the download or parse failed or the server listed nothing. With
			// the default title, the alert reads "There is no Services currently. Please check
			// back later."
			if (mylist.size() == 0) {
				Utils.showIosAlertAndGoBack(Menu.this, "", "There is no "+titleStr + " currently. Please check back later.");
			} else {
				adapter = new SampleAdapter(ctx);
				lv.setAdapter(adapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is cleared on the UI thread before the background fill, so a rerun never
			// adds to old rows.
			mylist.clear();
			pd = new CustomProgressDialog(Menu.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... vi) {
			// The URL is MENU_CATEGORY_DYN plus module_id and a trailing slash, for example ending
			// in "5/" for module 5.
			String srcode = ServerMethod.getSourceCode(Globals.MENU_CATEGORY_DYN+ module_id+"/");
     	    
			try {
				
				JSONArray jarr = new JSONArray(srcode);
				
				for (int i = 0; i < jarr.length(); i++) {

					HashMap<String, String> mapp = new HashMap<String, String>();

					JSONObject hor = jarr.getJSONObject(i);
					// The server's menu_id and menu_title are stored under menu_category_id and
					// menu_category_title, the keys the adapter and click handler read.
					mapp.put("menu_category_id", hor.getString("menu_id"));
					mapp.put("menu_category_title", hor.getString("menu_title"));

					mylist.add(mapp);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	String subCategText="";
	/**
	 * Held at class level rather than per instance, and replaced on each category tap.
	 */
	static ArrayList<MenuObj> al = new ArrayList<MenuObj>();

	String subCategTitle = "";
	static Activity menuactivity;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only an OK result for request 111 passes the returned intent to this screen's caller and
		// closes it, so one finished selection closes both screens. Other results keep the
		// category list open.
		if(resultCode == RESULT_OK && requestCode == 111)
		{
			setResult(resultCode, intent);
			finish();
		}

	}

}
