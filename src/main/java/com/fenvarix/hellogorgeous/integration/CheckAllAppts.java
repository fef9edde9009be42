/*
 * Gives two routes into appointments: confirmed ones go through the login screen, and pending
 * requests open the appointment list with its alert flag raised.
 */
package com.fenvarix.hellogorgeous.integration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.appointments.AppointmentList;
import com.fenvarix.hellogorgeous.header.Header;

public class CheckAllAppts extends Activity implements View.OnClickListener
{
	Button confirmedappts,pendingRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integrationenabledornot);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "CHECK APPT");
		
		
	}

	@Override
	public void onClick(View v) 
	{
		// Dispatches on the clicked view's id; any other id does nothing.
		switch (v.getId()) 
		{
		case R.id.confirmedappts:
			millenniumAppt();
			break;
			

		case R.id.pendingrequest:
			checkAppt();
			break;
		}
	}
	
	void checkAppt(){
		// The static flag is set before the list activity starts so the new screen can read it
		// when it is created.
		AppointmentList.shouldShowAlert = 1;
		startActivity(new Intent(CheckAllAppts.this,AppointmentList.class));
	}
	
	void millenniumAppt(){
		startActivity(new Intent(CheckAllAppts.this,CustomLogin.class));
	}
}
