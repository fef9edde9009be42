/*
 * Registers a customer in the loyalty program of the salon in Globals.SALON_ID, or goes straight
 * to LoyaltyMain when an id for that salon is already saved. The register button first checks that
 * all five fields are non-blank and that internet is available, then starts the Loyalty task. That
 * task posts the form fields and the GCM registration id, parses the JSON reply and saves user_id.
 * The task reads the name, email, phone and zip values the click handler stored, and returns
 * status and msg through shared fields that onPostExecute reads on the UI thread.
 */
package com.fenvarix.hellogorgeous.loyalty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.utilslib.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoyaltyRegister extends Activity {
	EditText firstname, lastname, email, phone, zip;
	/**
	 * The click handler fills the input copies here, and the Loyalty task sets user_id, status and
	 * msg from the server reply.
	 */
	String fname, lname, mail, phnum, user_id, status, shuserid, msg,
			zipcode;
	Button register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loyalty_register);

		firstname = (EditText) findViewById(R.id.firstname);
		lastname = (EditText) findViewById(R.id.lastname);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);
		zip = (EditText)findViewById(R.id.zip);

		SharedPreferences sh = getSharedPreferences("loyalty", MODE_PRIVATE);
		// The key carries the salon id, so with SALON_ID 7 the lookup is "user_id7"; the default
		// "empty" means no registration is stored for this salon.
		shuserid = sh.getString("user_id" + Globals.SALON_ID, "empty");

		// A stored id sends the user on to LoyaltyMain; finish() only schedules closing, so the
		// view setup below still runs.
		if (!shuserid.equalsIgnoreCase("empty")) {
			Intent loyaltymain = new Intent(this, LoyaltyMain.class);
			startActivity(loyaltymain);
			finish();
		}
		LinearLayout title = (LinearLayout) findViewById(R.id.titleLayout);
		TextView titleTV = (TextView) title.findViewById(R.id.textView1);
		titleTV.setText("Register");

		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the names are trimmed before sending, so email, phone and zip keep any
				// surrounding spaces. The check below trims every field, so a field of blanks
				// alone counts as empty.
				fname = firstname.getText().toString().trim();
				lname = lastname.getText().toString().trim();
				mail = email.getText().toString();
				phnum = phone.getText().toString();
				zipcode = zip.getText().toString();

				if (fname.trim().length() > 0 && lname.trim().length() > 0
						&& mail.trim().length() > 0
						&& phnum.trim().length() > 0 && zipcode.trim().length()>0) {
					
					// Connectivity is checked before the task starts, so a missing connection
					// shows an alert through Utils instead of sending the request.
					if (Globals.haveInternet(LoyaltyRegister.this)){
						try {
							new Loyalty().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Utils.showIosAlertAndGoBack(LoyaltyRegister.this, "Loyalty", "Please check your internet connection and try again later.");
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Please fill all the fields",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * Reads the whole stream as text and appends "\n" after every line, so a reply "a\r\nb"
	 * becomes "a\nb\n". An IOException mid-read returns the text gathered so far, and the stream
	 * is closed in every case.
	 */
	public static String generateString(InputStream stream) {

		InputStreamReader reader = new InputStreamReader(stream);
		BufferedReader bufferedReader = new BufferedReader(reader);

		String line;
		StringBuilder stringbuilder = new StringBuilder();

		try {
			while ((line = bufferedReader.readLine()) != null) {
				stringbuilder.append(line + "\n");
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return stringbuilder.toString();

	}

	/**
	 * Runs the registration request off the UI thread. The progress dialog opened in onPreExecute
	 * is cancelled in onPostExecute, which then either opens LoyaltyMain or shows msg.
	 */
	class Loyalty extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(LoyaltyRegister.this);
			pd.setMessage("Loading..");
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(Globals.LOYALTY_REGISTER);
			// Post Data

			Log.d("Trying to send", "Trying to send data");
			// Set in advance so that an exception, or a reply without "user_id", still leaves a
			// message for the toast.
			msg = "Cannot connect to the server. Please try again later.";
			try {

				// The capacity of 1 is only a starting size; the list grows to hold all six
				// fields.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);
				nameValuePairs
						.add(new BasicNameValuePair("salon_id", Globals.SALON_ID+""));
				nameValuePairs.add(new BasicNameValuePair("user_name", fname + " "
						+ lname));
				nameValuePairs.add(new BasicNameValuePair("user_email", mail));
				nameValuePairs.add(new BasicNameValuePair("user_phone", phnum));
				nameValuePairs.add(new BasicNameValuePair("user_zip", zipcode));
				// Sends the device's GCM registration id under the name user_mac.
				nameValuePairs.add(new BasicNameValuePair("user_mac",
						GCMRegistrar.getRegistrationId(LoyaltyRegister.this)));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				// fetch response string
				
				HttpResponse response = httpclient.execute(httppost);
				InputStream is = response.getEntity().getContent();

				String result = generateString(is);
				// Only a response containing "user_id" is parsed; any other reply leaves status
				// unchanged, so the toast shows the connection message.
				if (result.contains("user_id")) {

					// getString throws if any of the three keys is missing, and the catch below
					// then skips the rest of the parse, so status may stay unset.
					JSONObject jsobj = new JSONObject(result);
					user_id = jsobj.getString("user_id");
					msg = jsobj.getString("msg");
					status = jsobj.getString("status");

					// Save Loyalty Info
					SharedPreferences sh = getSharedPreferences("loyalty",
							MODE_PRIVATE);
					SharedPreferences.Editor ed = sh.edit();
					// put only stages the value in the editor; nothing reaches storage unless
					// commit runs below.
					ed.putString("user_id"+Globals.SALON_ID, user_id);
					// Kept only when registration succeeded, so a failed one is offered again.
					if (status.equalsIgnoreCase("true"))
						ed.commit();
					
					
				}
				Log.d("Server response", result);
			} catch (Exception e) {
				e.printStackTrace();
				
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.cancel();
			// status is null when no reply was parsed, hence the null check. Success opens
			// LoyaltyMain and closes this screen. Anything else shows msg, which is the server's
			// own text if it was read, or otherwise the preset connection message.
			if (status != null && status.equalsIgnoreCase("true")) {
				Intent intent = new Intent(LoyaltyRegister.this, LoyaltyMain.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_LONG).show();
			}
			
		}
	}

}
