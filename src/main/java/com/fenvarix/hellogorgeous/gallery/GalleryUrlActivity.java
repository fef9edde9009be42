/*
 * Shows a list of images with titles; tapping a row shows an alert with that row's title and
 * description. The three lists live in static fields shared by every instance. When url is null,
 * onCreate shows whatever those lists already hold. Otherwise an AsyncTask replaces them with the
 * server's JSON array and then shows them. Subclasses set titleStr and url before calling
 * super.onCreate, because onCreate reads both.
 */
package com.fenvarix.hellogorgeous.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.ServerMethod;
import com.fenvarix.hellogorgeous.customviews.CustomProgressDialog;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.hellogorgeous.imagegallery.ImageLoader;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists the images of items with their titles (itemNames); a tap shows the description (itemdesc).
 * Subclasses set url to load those lists first.
 */
public class GalleryUrlActivity extends Activity {
	/**
	 * Parallel lists: index i of each list belongs to the same item, and both the adapter and the
	 * click handler rely on that.
	 */
	public static ArrayList<String> items, itemNames, itemdesc;
	protected String titleStr = "Gallery";
	protected String url;
	ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.specials);
		lv = (ListView) findViewById(R.id.listView1);

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, titleStr);
		Footer footer = (Footer) findViewById(R.id.footer);
		footer.setActivity(this);

		// With no url the static lists must already be filled, since show hands itemNames straight
		// to the adapter.
		if (url == null)
			show();
		else
			new DownloadFilesImages().execute();
	}

	void show() {
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.gallery_item, R.id.gallery_title, itemNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View vi = super.getView(position, convertView, parent);
				// Row views are recycled, so the image is set again on every getView call;
				// ImageLoader serves repeated URLs from its cache.
				ImageLoader.load(items.get(position), (ImageView) vi.findViewById(R.id.gallery_image));
				return vi;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.showIosAlert(GalleryUrlActivity.this, itemNames.get(position), itemdesc.get(position));
			}
		});
	}

	private class DownloadFilesImages extends AsyncTask<Void, Integer, Boolean> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(GalleryUrlActivity.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			// Fresh lists are assigned before parsing, so a failed download leaves them empty
			// rather than holding an earlier gallery's items.
			items = new ArrayList<String>();
			itemNames = new ArrayList<String>();
			itemdesc = new ArrayList<String>();
			try {
				JSONArray jarr = new JSONArray(ServerMethod.getSourceCode(url));
				for (int i = 0; i < jarr.length(); i++) {
					items.add(jarr.getJSONObject(i).getString("gallery_image"));
					itemNames.add(jarr.getJSONObject(i).getString("gallery_title"));
					itemdesc.add(jarr.getJSONObject(i).getString("gallery_description"));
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

			// Network and parse failures are caught in doInBackground, so an empty items list is
			// the only failure signal here. In that case the "No images found." alert replaces the
			// list.
			if (items.size() == 0)
				Utils.showIosAlertAndGoBack(GalleryUrlActivity.this, titleStr, "No images found.");
			else
				show();
		}
	}
}
