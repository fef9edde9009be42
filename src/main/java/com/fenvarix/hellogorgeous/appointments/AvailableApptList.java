/*
 * Turns the static availableApt list into three-line rows and shows them, once, in onCreate. It
 * makes no request itself: GetAvailableAppts fills the list and starts this screen only when the
 * list is not empty.
 */
package com.fenvarix.hellogorgeous.appointments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;

import java.util.ArrayList;
import java.util.List;

/** Lists the salon's last-minute openings that were loaded into availableApt. */
public class AvailableApptList extends Activity {
	/**
	 * Shared static list. It is read only during onCreate, so changes made afterwards don't reach
	 * the rows on screen.
	 */
	public static List<AvailableApptObj> availableApt = new ArrayList<AvailableApptObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Last Minute Appts");
		Footer footer = (Footer) findViewById(R.id.footer);
		footer.setActivity(this);

		List<String> rows = new ArrayList<String>();
		for (AvailableApptObj obj : availableApt)
			rows.add(obj.getService() + " with " + obj.getWith() + "\n" + obj.getDate() + " " + obj.getTime() + "\n" + obj.getNotes());
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.special_listitem, R.id.sp_title, rows));
	}
}
