/*
 * Copies the titles of Globals.reviewsmodels, in order, into the list. A tap opens the URL of the
 * model at the same position in the web view, under that model's title.
 */
package com.fenvarix.hellogorgeous.reviews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.constants.SocialModel;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;

import java.util.ArrayList;

/** The salon's review links (Globals.reviewsmodels); a tap opens one. */
public class ReviewsList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Reviews");
		((Footer) findViewById(R.id.footer)).setActivity(this);

		// A snapshot taken in onCreate; the adapter does not see later changes to the global list.
		ArrayList<String> titles = new ArrayList<String>();
		for (SocialModel model : Globals.reviewsmodels)
			titles.add(model.getTitle());
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.special_listitem, R.id.sp_title, titles));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is looked up in the global list again, so the tap opens the right
				// link only while that list matches the titles copied in onCreate.
				SocialModel model = Globals.reviewsmodels.get(position);
				Globals.loadUrlInWebView(ReviewsList.this, model.getTitle(), model.getUrl());
			}
		});
	}
}
