/*
 * Displays the items of the static Menu.al list, which must be filled before this screen starts,
 * because both the adapter and the click handler index straight into it. Each row shows the title,
 * price and description. Tapping a row opens its link in the in-app web view under the item's
 * title.
 */
package com.fenvarix.hellogorgeous.modules;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.footer.Footer;
import com.fenvarix.hellogorgeous.header.Header;

/**
 * Lists the items of the category Menu loaded (Menu.al) under the title extra: title, price and
 * description; an item with an external link opens it in the web view.
 */
public class MenuSubCategory extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.specials);
		ListView lv = (ListView) findViewById(R.id.listView1);

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, getIntent().getStringExtra("title"));
		Footer footer = (Footer) findViewById(R.id.footer);
		footer.setActivity(this);

		lv.setAdapter(new ArrayAdapter<MenuObj>(this, R.layout.menu_item, Menu.al) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call and convertView is never reused, so
				// scrolling always builds new row views.
				View vi = getLayoutInflater().inflate(R.layout.menu_item, null);
				MenuObj obj = Menu.al.get(position);
				((TextView) vi.findViewById(R.id.menu_title)).setText(obj.title);
				((TextView) vi.findViewById(R.id.menu_price)).setText(obj.price);
				((TextView) vi.findViewById(R.id.menu_desc)).setText(obj.desc);
				return vi;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuObj obj = Menu.al.get(position);
				// An empty link string means the item has nothing to open, so the tap is ignored.
				if (obj.link.length() > 0)
					Globals.loadUrlInWebView(MenuSubCategory.this, obj.title, obj.link);
			}
		});
	}
}
