/*
 * Shows one appointment's service, time and provider in a text view, reading the appointment from
 * the intent extra "millObj" when present and otherwise from the static field. A calendar button
 * is wired to open an event editor prefilled with the service, but it is hidden when the screen is
 * built.
 */
package com.fenvarix.hellogorgeous.integration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.header.Header;

public class ApptDesc extends Activity
{
	/**
	 * Package-visible and static, so other code can set the appointment before this screen starts.
	 */
	static MillObj obj;
	TextView tv;
	Button addToCal;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apptdesc);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "APPT INFO");
		
		// The appointment also comes in the intent, which outlives the static field.
		if (getIntent().hasExtra("millObj"))
			obj = (MillObj) getIntent().getSerializableExtra("millObj");
		tv = (TextView) findViewById(R.id.textView2);
		addToCal = (Button) findViewById(R.id.button1);
		
		// obj must be non-null here, either from the extra or set beforehand.
		tv.setText("Service : "+obj.apptService+"\n\n"+"Appointment Time : "+obj.apptDate+"\n\n"+
		"Service Provider : "+obj.empName);
		addToCal.setVisibility(View.GONE);
		addToCal.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// ACTION_EDIT with the event MIME type opens a calendar event editor; no start or
				// end time is supplied.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("allDay", false);
				intent.putExtra("title", "Appointment of "+getResources().getString(R.string.app_name));
				intent.putExtra("description", obj.apptService);
				startActivity(intent);
			}
		});
	}

}
