/*
 * Searches for open appointment slots for a set of services and staff, lists them, books the slot
 * group the user picks, and collects a card payment when the booking response asks for one. The
 * spinners set dateStr and timeStr. The check button fills the shared postValues list and runs
 * CheckAvailability, which loads availableAppts and dividerCount for ApptAdapter to show. A row's
 * Book button refills postValues from its group of rows and runs Book. Book may open cardPopup,
 * which leads to runstripe and CheckOutTask, and then to SendToBookOnline or CancelAppt.
 * postValues is cleared and refilled before each request, so a task sends whatever the list holds
 * when doInBackground runs.
 */
package com.fenvarix.hellogorgeous.bookonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.ServerMethod;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.hellogorgeous.integration.MillObj;
import com.fenvarix.hellogorgeous.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.Utils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookConfirm extends Activity {
	/**
	 * Loaded from preferences and sent as ClientId in scan, booking and cancel requests.
	 */
	String clientId;
	Context ctx;
	
	/**
	 * Number of services in one slot, read from num_services. Each run of this many consecutive
	 * rows in availableAppts forms one bookable group.
	 */
	int dividerCount;
	
	/**
	 * The existing appointment passed in the Intent. It is read only on the rebook and reschedule
	 * paths, for staff, service and appointment ids.
	 */
	MillObj millObj;
	/**
	 * Comma-joined lists built by the check button or taken from millObj. serviceIds is sent again
	 * unchanged when a slot is booked.
	 */
	String serviceIds;
	String employeeIds;
	String servicesStr;
	/**
	 * Static and never assigned in this class, so it holds whatever was last stored in it; null is
	 * allowed and checked before use.
	 */
	static List<SelectedServices> selectedApptsList;
	/**
	 * Shared request body for CheckAvailability and Book. Each caller clears it before adding
	 * keys, so parameters never carry over between requests.
	 */
	List<NameValuePair> postValues;
	/**
	 * Server keys derived from the dates and times arrays, such as "thisweek" or "custom", set by
	 * the spinner listeners.
	 */
	String dateStr;
	String timeStr;
	
	/**
	 * Range bounds are read from the picker buttons only when the matching key is "custom".
	 */
	String fromDateStr;
	String toDateStr;
	String fromTimeStr;
	String toTimeStr;
	
	Spinner showDates;
	Spinner showTimes;
	
	Button checkAvailablity;
	List<AvailableApptsObj> availableAppts;
	ApptAdapter adapter;
	ListView listView;
	boolean isReSchedule;
	boolean isRebook;
	TextView chooseDate;
	
	LinearLayout dateLayout;
	LinearLayout timeLayout;
	
	Button fromDate;
	Button toDate;

	Button fromTime;
	Button toTime;
	/**
	 * Picks the branch CheckOutTask uses for the payment URL and for reading the response.
	 */
	private String PAYMENT_METHOD_Online = "STRIPE_CONST";

	/**
	 * Indexed in parallel with spinnerDateVals. The selected position picks the entry here, which
	 * is lower-cased with spaces removed to form the key sent to the server.
	 */
	String[] dates = {
			"Today",
			"First",
			"Tomorrow",
			"This Week",
			"Custom"
	};
	
	/**
	 * Indexed in parallel with spinnerTimeVals in the same way; "Any Time" becomes "anytime".
	 */
	String[] times = {
			"Any Time",
			"Morning",
			"Afternoon",
			"Evening",
			"Custom"
	};

	/**
	 * Labels the user sees in the date spinner; only their position matters.
	 */
	String[] 	spinnerDateVals = {
			"Today",
			"First Available",
			"Tomorrow",
			"This Week",
			"Pick a Date Range"
	};
	
	String[] spinnerTimeVals = {
			"Any Time",
			"Morning (Before 12PM)",
			"Afternoon (12PM to 5PM)",
			"Evening (After 5PM)",
			"Pick a Time Range"
	};
	/**
	 * Payment values copied from the booking response. totalamount is used as a whole number of
	 * cents: "2500" is shown as 25.0 and charged as 2500.
	 */
	String stripeKey="";
	String totalamount="";
	String slcID;
	String appointment_id;
	int paymentstate =0;
	int stripeCentsAmt=0;
	/**
	 * Wires up the header, the search spinners, the range pickers and the result list. On a rebook
	 * it starts a first-available scan at once, using the services and staff of the existing
	 * appointment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_confirm);
		ctx = this;

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Book Online");

		// These stored ids are included in every search and booking request.
		clientId = Globals.loadPreferences(ctx, "client_id");
		slcID =Globals.loadPreferences(ctx, "slc_id");
		
		isReSchedule = getIntent().getBooleanExtra("is_reschedule", false);
		isRebook = getIntent().getBooleanExtra("is_rebook", false);
		millObj = (MillObj) getIntent().getSerializableExtra("millObj");
		showDates = (Spinner)findViewById(R.id.date);
		showTimes = (Spinner)findViewById(R.id.time);
		
		dateLayout = (LinearLayout)findViewById(R.id.date_layout);
		timeLayout = (LinearLayout)findViewById(R.id.time_layout);
		
		fromDate = (Button)findViewById(R.id.fromDate);
		toDate = (Button)findViewById(R.id.toDate);
		
		fromTime = (Button)findViewById(R.id.fromTime);
		toTime = (Button)findViewById(R.id.toTime);
		
		checkAvailablity = (Button)findViewById(R.id.check_availablity);
		
		availableAppts = new ArrayList<AvailableApptsObj>();
		postValues = new ArrayList<NameValuePair>();
		
		listView = (ListView)findViewById(R.id.available_appts_list);
		adapter = new ApptAdapter(ctx);
		listView.setAdapter(adapter);
		
		// Rebook hides the search controls and shows results for the old appointment straight
		// away. The header's "Choose Date" brings the controls back and empties the list, so a new
		// search starts from an empty list.
		if(isRebook) {
			chooseDate = header.getRightTextView();
			chooseDate.setText("Choose Date");
			// Hide search view
			showDates.setVisibility(View.GONE);
			showTimes.setVisibility(View.GONE);
			checkAvailablity.setVisibility(View.GONE);
			chooseDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDates.setVisibility(View.VISIBLE);
					showTimes.setVisibility(View.VISIBLE);
					checkAvailablity.setVisibility(View.VISIBLE);
					availableAppts.clear();
					adapter.notifyDataSetChanged();
				}
			});

			// Call Scan availability
			postValues.clear();
			employeeIds = millObj.getStaff_id();
			serviceIds = millObj.getService_id();
			servicesStr = millObj.getApptService();
			postValues.add(new BasicNameValuePair("Date", "first"));
			postValues.add(new BasicNameValuePair("Time", "anytime"));
			postValues.add(new BasicNameValuePair("ServiceNames", servicesStr));
			postValues.add(new BasicNameValuePair("ServiceIds", serviceIds));
			postValues.add(new BasicNameValuePair("EmployeeIds", employeeIds));
			postValues.add(new BasicNameValuePair("ClientId", clientId));
			new CheckAvailability().execute();
		}
		
		// Builds the search request from the current spinner keys and the chosen services, then
		// runs CheckAvailability unless a custom range is still incomplete.
		checkAvailablity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postValues.clear();
				
				if(dateStr.equals("custom")) {
					fromDateStr = fromDate.getText().toString();
					toDateStr = toDate.getText().toString();
				}
				
				if(timeStr.equals("custom")) {
					// The colon is removed for the server, so "09:30" is sent as "0930".
					fromTimeStr = fromTime.getText().toString().replace(":", "");
					toTimeStr = toTime.getText().toString().replace(":", "");
				}
				
				// These are reset before joining so that repeated clicks do not append the ids
				// twice.
				serviceIds = "";
				employeeIds = "";
				servicesStr = "";
				
				// Rescheduling searches the old appointment's services and adds the past_ keys
				// that identify the appointment being moved.
				if(isReSchedule) {
					employeeIds = millObj.getStaff_id();
					serviceIds = millObj.getService_id();
					servicesStr = millObj.getApptService();
					
					// Add extra keys for rescheduling
					postValues.add(new BasicNameValuePair("past_ClientId", clientId));
					postValues.add(new BasicNameValuePair("past_ap_id", millObj.getAp_id()));
					postValues.add(new BasicNameValuePair("past_apd_id", millObj.getApd_id()));
					postValues.add(new BasicNameValuePair("past_staff_id", millObj.getStaff_id()));
					postValues.add(new BasicNameValuePair("salon_id", Globals.SALON_ID+""));
				} else {
					// Joins the chosen services in list order. For example, ids 12 and 15 become
					// "12,15", and the names and employee ids are joined in the same order so
					// positions line up.
					if(selectedApptsList != null && !isRebook) {
						
						for(int i=0; i<selectedApptsList.size(); i++) {
							if(serviceIds.length() == 0)
								serviceIds = selectedApptsList.get(i).getServiceId();
							else 
								serviceIds = serviceIds+","+selectedApptsList.get(i).getServiceId();
							
							if(servicesStr.length() == 0)
								servicesStr = selectedApptsList.get(i).getServiceName();
							else 
								servicesStr = servicesStr+","+selectedApptsList.get(i).getServiceName();
	
							if(employeeIds.length() == 0)
								employeeIds = selectedApptsList.get(i).getEmployeeId();
							else 
								employeeIds = employeeIds+","+selectedApptsList.get(i).getEmployeeId();
						}
					}
				}
				
				postValues.add(new BasicNameValuePair("Date", dateStr));
				postValues.add(new BasicNameValuePair("Time", timeStr));
				postValues.add(new BasicNameValuePair("ServiceNames", servicesStr));
				postValues.add(new BasicNameValuePair("ServiceIds", serviceIds));
				postValues.add(new BasicNameValuePair("EmployeeIds", employeeIds));
				postValues.add(new BasicNameValuePair("ClientId", clientId));
				postValues.add(new BasicNameValuePair("slc_id", slcID));
				
				
				if(dateStr.equals("custom")) {
					postValues.add(new BasicNameValuePair("FromDate", fromDateStr));
					postValues.add(new BasicNameValuePair("ToDate", toDateStr));
				}
				
				if(timeStr.equals("custom")) {
					postValues.add(new BasicNameValuePair("FromTime", fromTimeStr));
					postValues.add(new BasicNameValuePair("ToTime", toTimeStr));
				}
				
				
				// A picker button still showing its "From" or "To" placeholder means no value was
				// picked, so a toast is shown and no request is sent.
				if ((dateStr.equals("custom")) && (fromDateStr.equals("From") || toDateStr.equals("To"))) {
					Toast.makeText(ctx, "Please select From and To for Date", Toast.LENGTH_SHORT).show();
					return;
				} else if ((timeStr.equals("custom")) && (fromTimeStr.equals("From") || toTimeStr.equals("To"))) {
					Toast.makeText(ctx, "Please select From and To for Time", Toast.LENGTH_SHORT).show();
					return;
				}else {
					new CheckAvailability().execute();
				}
			}
		});
		
		// Each range button opens a picker that writes its result back onto the same button, where
		// the check button later reads it.
		fromTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTime(fromTime);
			}
		});
		
		toTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTime(toTime);
			}
		});
		
		fromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDate(fromDate);
			}
		});

		toDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDate(toDate);
			}
		});
		
		// Both spinners show the long labels, while the listeners map the selected position onto
		// the short dates and times arrays.
		setSpinnerValues(spinnerDateVals, showDates);
		setSpinnerValues(spinnerTimeVals, showTimes);
		
		showDates.setSelection(0);
		showDates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// For example, position 3 gives "This Week" and then "thisweek". Only "custom"
				// shows the date range row.
				dateStr = dates[showDates.getSelectedItemPosition()].replace(" ", "").toLowerCase();
				if (dateStr.equals("custom"))
					dateLayout.setVisibility(View.VISIBLE);
				else
					dateLayout.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		showTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same mapping for time: position 1 gives "morning". Only "custom" shows the time
				// range row.
				timeStr = times[showTimes.getSelectedItemPosition()].replace(" ", "").toLowerCase();
				if (timeStr.equals("custom"))
					timeLayout.setVisibility(View.VISIBLE);
				else
					timeLayout.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Opens a 24-hour picker that starts at the current time and writes the choice as zero-padded
	 * HH:mm onto the given button; for example, 9 and 5 become "09:05".
	 */
	void setTime(final Button timeBtns) {
		Calendar cldr = Calendar.getInstance();
		int hour = cldr.get(Calendar.HOUR_OF_DAY);
		int minutes = cldr.get(Calendar.MINUTE);
		// time picker dialog
		TimePickerDialog picker = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
						String mHours = "00";
						String mMinutes = "00";
						if (sHour < 10)
							mHours = "0" + sHour;
						else
							mHours = sHour + "";

						if (sMinute < 10)
							mMinutes = "0" + sMinute;
						else
							mMinutes = sMinute + "";
						timeBtns.setText(mHours + ":" + mMinutes);
					}
				}, hour, minutes, true);
		picker.setTitle("Select Time");
		picker.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		picker.show();
	}
	
	/**
	 * Opens a date picker limited to today and later, writes yyyy-MM-dd onto the given button, and
	 * then checks the pair of range buttons against each other.
	 */
	private void setDate(final Button dateBtns) {
		Calendar cldr = Calendar.getInstance();
		int day = cldr.get(Calendar.DAY_OF_MONTH);
		int month = cldr.get(Calendar.MONTH);
		int year = cldr.get(Calendar.YEAR);
		// date picker dialog
		DatePickerDialog picker = new DatePickerDialog(this,
				R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
		    @Override
		    public void onDateSet(DatePicker view, int selYear, int monthOfYear, int dayOfMonth) {
		        // DatePicker months start at zero, so 2 becomes 3 and is padded to "03". A day of
		        // 7 is padded to "07".
		        int selMonth = monthOfYear + 1;
		        String mm = "00";
		        String dd = "00";
		        if(selMonth < 10){
					mm = "0" + selMonth;
				}else{
		             mm = "" + selMonth;
		        }
		        if(dayOfMonth<10){
					dd = "0"+dayOfMonth;
				}else{
					dd = "" + dayOfMonth;
				}
		        dateBtns.setText(selYear + "-" + mm + "-" +dd);

				// The check runs only once the other end has a real value. A positive
				// Globals.compareDates result is treated as From after To, and the button just
				// picked is reset to its placeholder, which blocks the search until it is picked
				// again.
				switch (dateBtns.getId()) {
					case R.id.fromDate:
						if (!toDate.getText().toString().equalsIgnoreCase("To") && Globals.compareDates(fromDate.getText().toString(), toDate.getText().toString()) > 0) {
							Utils.showIosAlert((Activity)ctx,"","To Date should be greater than From Date.");
							dateBtns.setText("From");
						}
						break;
					case R.id.toDate:
						if (!fromDate.getText().toString().equalsIgnoreCase("From") && Globals.compareDates(fromDate.getText().toString(), toDate.getText().toString()) > 0) {
							Utils.showIosAlert((Activity)ctx,"","To Date should be greater than From Date.");
							dateBtns.setText("To");
						}
						break;
				}
		      }
		    }, year, month, day);
		// Dates before today cannot be picked.
		picker.getDatePicker().setMinDate(cldr.getTimeInMillis());
		picker.setTitle("Select Date");
		picker.show();
	}

	/**
	 * Shows the labels with one layout when closed and another in the dropdown.
	 */
	void setSpinnerValues(String []vals, Spinner spinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.spinner_item, vals);
		adapter.setDropDownViewResource(R.layout.bookonline_spinner_item);
		spinner.setAdapter(adapter);
	}
	
	/**
	 * Sends postValues to the scan endpoint and turns the "openings" array into AvailableApptsObj
	 * rows. dividerCount is set before the rows so the adapter groups them correctly.
	 */
	class CheckAvailability extends AsyncTask<Void, String, String>{
		ProgressDialog pd;
		JSONArray resArray = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			return ServerMethod.scanAvailableAppts(Globals.URL_SCAN_AVAIL_APPTS, postValues);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("book online scan "+result);
			// The list is emptied before parsing, so a failed or empty response leaves no stale
			// slots on screen.
			pd.dismiss();
			availableAppts.clear();
			try {
				final JSONObject resObj = new JSONObject(result);
				dividerCount = resObj.getInt("num_services");
				Log.d("MainActivity", "onPostExecute: "+resObj.getInt("popup_status"));
				// When popup_status is 1, the server message is shown first. The openings are
				// loaded only if OK is pressed, and Cancel closes the screen. The return skips the
				// empty-list alert below, since rows have not been loaded yet at that point.
				if(resObj.getInt("popup_status")==1) {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

					// Setting Dialog Message
					alertDialog.setMessage(resObj.getString("popup_message"));

					alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								resArray = resObj.getJSONArray("openings");
								for(int i=0; i<resArray.length(); i++) {
									JSONObject jsonObject = resArray.getJSONObject(i);
									AvailableApptsObj obj = new AvailableApptsObj();
									obj.setCday(jsonObject.getString("cday"));
									obj.setCmfinishtime(jsonObject.getString("cmfinishtime"));
									obj.setCmstarttime(jsonObject.getString("cmstarttime"));
									obj.setDdate(jsonObject.getString("ddate"));
									obj.setEmployee(jsonObject.getString("employee"));
									obj.setIappttype(jsonObject.getString("iappttype"));
									obj.setIempid(jsonObject.getString("iempid"));
									obj.setIgenderid(jsonObject.getString("igenderid"));
									obj.setIresourceid(jsonObject.getString("iresourceid"));
									obj.setIservid(jsonObject.getString("iservid"));
									obj.setNchoiceno(jsonObject.getString("nchoiceno"));
									obj.setNfinishlen(jsonObject.getString("nfinishlen"));
									obj.setNgaplen(jsonObject.getString("ngaplen"));
									// The price is taken from m_display_price, which is the text
									// shown on the row and later sent when booking.
									obj.setNprice(jsonObject.getString("m_display_price"));
									obj.setNstartlen(jsonObject.getString("nstartlen"));
									obj.setService(jsonObject.getString("service"));
									// Attaches the employee the user chose for this service, or
									// null if none matches.
									obj.setSelectedEmpId(getSelectedEmpIdForServiceId(obj.getIservid()));
									availableAppts.add(obj);
								}

								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

					// Showing Alert Message
					try {
						alertDialog.create().show();
					}catch (Exception e){

					}
					return;
				} else {
					resArray = resObj.getJSONArray("openings");
					for(int i=0; i<resArray.length(); i++) {
						JSONObject jsonObject = resArray.getJSONObject(i);
						AvailableApptsObj obj = new AvailableApptsObj();
						obj.setCday(jsonObject.getString("cday"));
						obj.setCmfinishtime(jsonObject.getString("cmfinishtime"));
						obj.setCmstarttime(jsonObject.getString("cmstarttime"));
						obj.setDdate(jsonObject.getString("ddate"));
						obj.setEmployee(jsonObject.getString("employee"));
						obj.setIappttype(jsonObject.getString("iappttype"));
						obj.setIempid(jsonObject.getString("iempid"));
						obj.setIgenderid(jsonObject.getString("igenderid"));
						obj.setIresourceid(jsonObject.getString("iresourceid"));
						obj.setIservid(jsonObject.getString("iservid"));
						obj.setNchoiceno(jsonObject.getString("nchoiceno"));
						obj.setNfinishlen(jsonObject.getString("nfinishlen"));
						obj.setNgaplen(jsonObject.getString("ngaplen"));
						obj.setNprice(jsonObject.getString("m_display_price"));
						obj.setNstartlen(jsonObject.getString("nstartlen"));
						obj.setService(jsonObject.getString("service"));
						obj.setSelectedEmpId(getSelectedEmpIdForServiceId(obj.getIservid()));
						availableAppts.add(obj);
					}

					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				availableAppts.clear();
				adapter.notifyDataSetChanged();
			}
			
			if(availableAppts.size() == 0) {
				Utils.showIosAlert((Activity)ctx, "", "No available appointments found. Please check with another date/time");
			}
	}
	}
	
	/**
	 * Shows one row per opening. Only the last row of each group gets a Book button, and that
	 * button books the whole group.
	 */
	class ApptAdapter extends BaseAdapter{
		LayoutInflater li;
		TextView dateTime;
		TextView service;
		TextView price;
		Button bookBtn;
		View line;

		ApptAdapter(Context ctx) {
			li = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return availableAppts.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position; callers index availableAppts directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every call. Because convertView is ignored, each row
			// starts from the layout's default visibility before the rules below apply.
			convertView = li.inflate(R.layout.bookonline_appt_item, null);
			dateTime = (TextView) convertView.findViewById(R.id.date_time);
			service = (TextView) convertView.findViewById(R.id.service);
			price = (TextView) convertView.findViewById(R.id.price);
			bookBtn = (Button) convertView.findViewById(R.id.bookBtn);
			line = convertView.findViewById(R.id.line);
			
			// With dividerCount 3, positions 2, 5 and 8 satisfy (position+1) % 3 == 0, so they end
			// a group and get the button and divider. With dividerCount 1, every row gets the
			// button.
			if(dividerCount > 1 && (position+1) % dividerCount == 0) {
				bookBtn.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			} else if(dividerCount == 1){
				bookBtn.setVisibility(View.VISIBLE);
			}
			// The date is reformatted from yyyy-MM-dd to "MMM dd, yyyy". The first four characters
			// of cmstarttime are read as HHmm, so "1430" becomes "14:30" and then "02:30 PM".
			dateTime.setText(Globals.formatDateStr(availableAppts.get(position).getDdate(), "yyyy-MM-dd", "MMM dd, yyyy")
					+ "\n"
					+ convertTo12format(
							availableAppts.get(position)
									.getCmstarttime()
									.substring(0,
											2)
									+ ":"
									+ availableAppts
											.get(position)
											.getCmstarttime()
											.substring(
													2,
													4)));
			service.setText(availableAppts
					.get(position).getService()
					+ " with "
					+ availableAppts.get(position)
							.getEmployee());
			// Drops a trailing ".00", so "$45.00" is shown as "$45".
			price.setText(availableAppts.get(position).getNprice()
					.replace(".00", ""));
			
			bookBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postValues.clear();
					
					String best5Start = null;
					String best5Prices = null;
					String best5EmpIds = null;
					String best5SelectedEmpIds = null;
					String best5GapLen = null;
					String best5FinishLen = null;
					String best5AppointmentType = null;
					String best5CheckInTimes = null;
					String best5CheckOutTimes = null;
					String best5ResourceIds = null;
					String best5GenderIds = null;
					// Join the values of all services belonging to this slot group
					for(int i=position-(dividerCount-1); i<position+1; i++) {
						System.out.println("book confirm pos: "+i);
						
						// The first row starts each list and later rows append to it. Every field
						// is set together, so checking best5Start alone is enough.
						if(best5Start ==null){
							best5Start = availableAppts.get(i).getNstartlen();
							best5GapLen = availableAppts.get(i).getNgaplen();
							best5FinishLen =  availableAppts.get(i).getNfinishlen();
							best5AppointmentType = availableAppts.get(i).getIappttype();
							best5CheckInTimes =  availableAppts.get(i).getCmstarttime();
							best5CheckOutTimes =  availableAppts.get(i).getCmfinishtime();
							best5ResourceIds =  availableAppts.get(i).getIresourceid();
							best5EmpIds =  availableAppts.get(i).getIempid();
							best5SelectedEmpIds =  availableAppts.get(i).getSelectedEmpId();
							best5GenderIds =  availableAppts.get(i).getIgenderid();
							best5Prices = availableAppts.get(i).getNprice();
						}else{
							best5Prices = best5Prices+","+ availableAppts.get(i).getNprice();
							best5Start = best5Start+","+availableAppts.get(i).getNstartlen();
							best5GapLen = best5GapLen+","+availableAppts.get(i).getNgaplen();
							best5FinishLen = best5FinishLen+","+ availableAppts.get(i).getNfinishlen();
							best5AppointmentType = best5AppointmentType+","+ availableAppts.get(i).getIappttype();
							best5CheckInTimes = best5CheckInTimes+","+ availableAppts.get(i).getCmstarttime();
							best5CheckOutTimes = best5CheckOutTimes+","+ availableAppts.get(i).getCmfinishtime();
							best5ResourceIds =  best5ResourceIds+","+availableAppts.get(i).getIresourceid();
							best5EmpIds = best5EmpIds+","+ availableAppts.get(i).getIempid();
							best5SelectedEmpIds = best5SelectedEmpIds+","+ availableAppts.get(i).getSelectedEmpId();
							best5GenderIds = best5GenderIds+","+ availableAppts.get(i).getIgenderid();
						}
					}
					
					// A reschedule also sends the old appointment's ids so the server can move it
					// rather than create a second booking.
					if(isReSchedule) {
						// Add extra keys for rescheduling
						postValues.add(new BasicNameValuePair("past_ClientId", clientId));
						postValues.add(new BasicNameValuePair("past_ap_id", millObj.getAp_id()));
						postValues.add(new BasicNameValuePair("past_apd_id", millObj.getApd_id()));
						postValues.add(new BasicNameValuePair("past_staff_id", millObj.getStaff_id()));
						postValues.add(new BasicNameValuePair("salon_id", Globals.SALON_ID+""));
					}

					// ServiceIds comes from the last search request, not from the rows, while the
					// date comes from the clicked row.
					postValues.add(new BasicNameValuePair("ServiceIds", serviceIds));
					postValues.add(new BasicNameValuePair("EmployeeIds", best5EmpIds));
					postValues.add(new BasicNameValuePair("SelectedEmployees", best5SelectedEmpIds));
					postValues.add(new BasicNameValuePair("StartLength", best5Start));
					postValues.add(new BasicNameValuePair("GapLength", best5GapLen));
					postValues.add(new BasicNameValuePair("FinishLength", best5FinishLen));
					postValues.add(new BasicNameValuePair("AppointmentType", best5AppointmentType));
					postValues.add(new BasicNameValuePair("CheckInTime", best5CheckInTimes));
					postValues.add(new BasicNameValuePair("CheckOutTime", best5CheckOutTimes));
					postValues.add(new BasicNameValuePair("ResourceId", best5ResourceIds));
					postValues.add(new BasicNameValuePair("Genderid", best5GenderIds));
					postValues.add(new BasicNameValuePair("AppointmentDate", availableAppts.get(position).getDdate()));
					postValues.add(new BasicNameValuePair("ClientId", clientId));
					// Removes currency signs, so "$45.00,$30.00" is sent as "45.00,30.00".
					postValues.add(new BasicNameValuePair("Prices", best5Prices.replace("$", "")));
					postValues.add(new BasicNameValuePair("slc_id", slcID));
					
					System.out.println("book confirm: "+postValues.toString());
					
					new Book().execute();
				}
			});
			return convertView;
		}
	}
	
	// get employee id for a particular service id
	private String getSelectedEmpIdForServiceId(String iservid) {
		if(selectedApptsList == null) return null; // rebook/reschedule may come before any picker
		for(SelectedServices selectedServices : selectedApptsList) {
			Globals.log(this, "iservid : "+iservid);
			Globals.log(this, "selectedServices.serviceId : "+selectedServices.serviceId);
			if(selectedServices.serviceId.equals(iservid)) {
				return selectedServices.employeeId;
			}
		}
		return null;
	}
	
	/**
	 * Turns "HH:mm" into 12-hour "hh:mm a" text. If the input cannot be parsed, it is returned
	 * unchanged.
	 */
	String convertTo12format(String dateInString) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date = sdf.parse(dateInString);
			sdf = new SimpleDateFormat("hh:mm a");
			return sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateInString;
	}

	/**
	 * Asks for a note, appends it to whatever postValues currently holds, and books. An empty note
	 * shows a toast and sends nothing.
	 */
	private void noteAlert(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Book Online");
		alert.setMessage("Please enter your note!");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				String value = input.getText().toString().trim();
				if(value.length() > 0) {
					// Pass to server
					postValues.add(new BasicNameValuePair("notes", value));
					new Book().execute();
				} else {
					Toast.makeText(ctx, "Please enter your note", Toast.LENGTH_SHORT).show();
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		alert.show();
	}
	/**
	 * Sends postValues to the booking endpoint. On success it either returns to the caller
	 * (reschedule) or moves on to confirmation or payment.
	 */
	class Book extends AsyncTask<Void, String, String>{
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return ServerMethod.bookAppt(Globals.URL_BOOK, postValues);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			System.out.println("book online: "+result);
			try {
				JSONObject object = new JSONObject(result);

				// A status other than 1 shows the server message and leaves the screen open so the
				// user can pick another slot.
				if(object.getInt("status") == 1) {
					// For a reschedule, the raw response goes back to the calling activity as
					// "result" with RESULT_OK.
					if(isReSchedule) {
						Intent intent = new Intent();
						intent.putExtra("result", result);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// Closes the BookOnline screen if its static context is still set.
						if (BookOnline.ctx!=null){
							((Activity) BookOnline.ctx).finish();
						}

						// The raw text is checked with contains before each getX call, so a
						// missing payment key does not throw and the field keeps its earlier
						// value.
						if(result.contains("AppointmentId")){
							appointment_id= object.getString("AppointmentId");
							//payment

							if(result.contains("payment_status")){
								paymentstate=object.getInt("payment_status");
							}
							if(result.contains("stripe_publishable_key")){
								stripeKey=object.getString("stripe_publishable_key");
							}
							if(result.contains("stripe_publishable_key")){
								stripeKey=object.getString("stripe_publishable_key");
							}
							if(result.contains("total_amount")){
								totalamount=object.getString("total_amount");
							}

							// payment_status 1 means a hold must be paid, so the card dialog
							// opens. Otherwise the message and appointment id are shown before
							// going back.
							if(paymentstate==1){
								cardPopup(object.getString("message"));
							}else {
								Utils.showIosAlertAndGoBack((Activity) ctx, "", object.getString("message") + " " + object.getString("AppointmentId"), false);
							}
						}else {
							// optString gives an empty string when AppointmentId is missing, so
							// this message never throws.
							Utils.showIosAlertAndGoBack((Activity) ctx, "", object.getString("message") + " " + object.optString("AppointmentId"), false);
						}

					}
				} else {
					Utils.showIosAlert((Activity)ctx, "", object.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shows a dialog that cannot be dismissed by tapping outside, with the hold amount, the server
	 * message and the appointment id. Pay passes the card fields to runstripe; Cancel cancels the
	 * new appointment through CancelAppt.
	 */
	public void cardPopup(final String msg) {
		Log.d("MainActivity", "cardPopup: ");
		AlertDialog.Builder alert = new AlertDialog.Builder(BookConfirm.this);
		View view = getLayoutInflater().inflate(R.layout.cust_card_popup_layout, null);
		alert.setView(view);
		alert.setTitle("Make Payment");
		alert.setCancelable(false);
		final AlertDialog b= alert.create();

		TextView amount = (TextView) view.findViewById(R.id.amount);
		TextView details = (TextView) view.findViewById(R.id.details);
		// Shown in dollars by dividing cents by 100, so "2500" is shown as 25.0.
		amount.setText("Book hold amount ($): "+String.valueOf(Float.parseFloat(totalamount)/100));
		details.setText(msg+appointment_id);
		final EditText c_card_no = (EditText) view.findViewById(R.id.c_number);
		final EditText c_cvv = (EditText) view.findViewById(R.id.c_cvv);
		final EditText c_name = (EditText) view.findViewById(R.id.c_name);
		final EditText ex_date = (EditText) view.findViewById(R.id.c_mmyy);
		TextView invalid  = (TextView)view.findViewById(R.id.c_invalid);
		Button pay = (Button) view.findViewById(R.id.pay);
		Button cancel = (Button) view.findViewById(R.id.cancel);

		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only rough length checks are made here: more than 12 characters for the card
				// number, more than 4 for the expiry (such as MM/YY) and more than 2 for the CVV.
				// Stripe's card check in runstripe does the full validation.
				if(c_card_no.getText().toString().trim().length()>12 && ex_date.getText().toString().trim().length()>4 && c_cvv.getText().toString().trim().length()>2) {
					runstripe(totalamount,ex_date.getText().toString(),c_card_no.getText().toString(),c_cvv.getText().toString());
				}else{
					Toast.makeText(ctx,"Please enter a valid card details",Toast.LENGTH_LONG).show();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The new appointment id is sent as both ap_id and apd_id. The fields the cancel
				// endpoint expects but that are not needed here are sent as a single space.
				List<NameValuePair> params = new ArrayList<NameValuePair>(1);
				params.add(new BasicNameValuePair("ClientId", clientId));
				params.add(new BasicNameValuePair("slc_id", slcID));
				params.add(new BasicNameValuePair("salon_id", Globals.SALON_ID+""));
				params.add(new BasicNameValuePair("date", " "));
				params.add(new BasicNameValuePair("time", " "));
				params.add(new BasicNameValuePair("service", " "));
				params.add(new BasicNameValuePair("ap_id", appointment_id));
				params.add(new BasicNameValuePair("apd_id", appointment_id));
				params.add(new BasicNameValuePair("staff_id", " "));

				b.dismiss();
				// by 0 marks a cancel chosen by the user, so the plain server message is shown.
				new CancelAppt(params,0).execute();
			}
		});
		b.show();
	}
	/**
	 * Builds a Stripe card, gets a token with the publishable key from the booking response, and
	 * passes the token and amount to CheckOutTask. totalamount1 must be a whole number of cents,
	 * because Integer.parseInt reads it into stripeCentsAmt.
	 */
	public void runstripe( String totalamount1,String Expdate,String cardNumber,String cvvNum){
		Log.d("MainActivity", "runstripe: ");
		Log.d("MainActivity", "runstripe: "+totalamount1);
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Float gross =Float.parseFloat(totalamount1);
		stripeCentsAmt = Integer.parseInt(totalamount1);

		// An expiry such as "MM/YY" is split on the slash into month and year.
		String parts[] = Expdate.split("/");
		int expMonth = 0, expYear = 0;
		try {
			expMonth = Integer.parseInt(parts[0]);
			expYear = Integer.parseInt(parts[1]);
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			// left at 0, so the card check below refuses it
		}

		final ProgressDialog pd = new CustomProgressDialog(ctx);
		pd.setMessage("Getting token..Please wait..");
		final Stripe stripe= new Stripe(ctx, stripeKey);
		Card card = new Card(cardNumber,  expMonth,expYear,cvvNum);

		// Card.validateCard checks the card on the device before any network call. If it fails, an
		// alert is shown and no token is requested.
		if(card.validateCard()){
			pd.show();
			stripe.createToken(card, new TokenCallback() {
				@Override
				public void onSuccess(Token token) {
					Log.d("MainActivity", "onSuccess: ");
					pd.dismiss();
					nameValuePairs.add(new BasicNameValuePair("stripeToken", token.getId()));
					nameValuePairs.add(new BasicNameValuePair("Total", stripeCentsAmt+""));
					new BookConfirm.CheckOutTask().execute(nameValuePairs);
				}

				@Override
				public void onError(Exception error) {
					Log.d("MainActivity", "onError: ");
					pd.dismiss();
					Utils.showIosAlert((Activity)ctx,"Validation Error",error.getLocalizedMessage());
				}
			});
		}else {

			Utils.showIosAlert((Activity)ctx,"Invalid Details", "Card details are invalid. Enter valid data");

		}
	}
	/**
	 * Posts the token and amount to the payment endpoint chosen by PAYMENT_METHOD_Online. A
	 * successful Stripe charge is reported through SendToBookOnline, and a failed one cancels the
	 * appointment.
	 */
	class CheckOutTask extends AsyncTask<List<NameValuePair>, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// doInBackground returns null on any network or protocol failure.
			if (result == null) {
				Utils.showIosAlert(BookConfirm.this, "", "Error connecting to the server. Please try again later.");
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// == compares references here; it matches because the field holds the same
				// interned string literal.
				if (PAYMENT_METHOD_Online == "STRIPE_CONST"){


					// If the charge succeeds, the transaction id is recorded against the
					// appointment. If it fails, the appointment is cancelled with by 1 so the
					// alert names the payment error.
					if (object.getBoolean("status")) {
						String pay_transaction_id = object.getString("transaction_id");
						params.add(new BasicNameValuePair("payment_status", "1"));
						params.add(new BasicNameValuePair("AppointmentId",  appointment_id));
						params.add(new BasicNameValuePair("salon_id", Globals.SALON_ID+""));
						params.add(new BasicNameValuePair("transaction_id", pay_transaction_id));
						Log.d("MainActivity", "onPostExecute: transationid : "+pay_transaction_id);
						new BookConfirm.SendToBookOnline(params).execute();
					}else {
						params.add(new BasicNameValuePair("ClientId", clientId));
						params.add(new BasicNameValuePair("slc_id", slcID));
						params.add(new BasicNameValuePair("salon_id", Globals.SALON_ID+""));
						params.add(new BasicNameValuePair("date", " "));
						params.add(new BasicNameValuePair("time", " "));
						params.add(new BasicNameValuePair("service", " "));
						params.add(new BasicNameValuePair("ap_id", appointment_id));
						params.add(new BasicNameValuePair("apd_id", appointment_id));
						params.add(new BasicNameValuePair("staff_id", " "));
						new BookConfirm.CancelAppt(params,1).execute();
					}

				}
				else if (PAYMENT_METHOD_Online == "BLUEFIN_CONST") {
					if (object.getBoolean("error")==true) {
						Utils.showIosAlert(BookConfirm.this, "", object.getString("error_message"));
					} else {
						try {
							String pay_transaction_id = object.getString("transaction_id");
							if(pay_transaction_id.length() > 0) {

							} else {
								Utils.showIosAlert(BookConfirm.this, "", "Error occured. Please try again later.");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showIosAlert(BookConfirm.this, "Error", object.getString("error_message"));
						}

					}
				} else {
					// When status is false, msg is shown; getString throws if msg is missing,
					// which the catch below handles.
					if (object.getBoolean("status")==false) {
						String msg = object.getString("msg");
						if(msg == null)
							msg = "Error occured. Please try again later";
						Utils.showIosAlert(BookConfirm.this, "", msg);
					} else{
						String pay_transaction_id = object.getString("transaction_id");
						if (pay_transaction_id.length() > 0){
							if(PAYMENT_METHOD_Online == "BLUEFIN_CONST") {
								AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
								alert.setTitle("Thank you!");
								alert.setMessage("Your transaction was successful. Please note your transaction id " + pay_transaction_id + " for future reference.");
								alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								});
								alert.show();
							}
						}else {
							Utils.showIosAlert(BookConfirm.this, "", "Error occured. Please try again later.");
						}
					}
				}

			} catch (JSONException e) 
			{
				e.printStackTrace();

				Utils.showIosAlert(BookConfirm.this, "", "Error occured. Please try again later.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("MainActivity", "onPreExecute: checkout");
			pd = new CustomProgressDialog(BookConfirm.this);
			pd.setMessage("Processing..please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		/**
		 * Starts from the default URL, swaps it for the one that matches PAYMENT_METHOD_Online,
		 * and posts the form-encoded pairs. It returns the body text, or null if any step throws.
		 */
		@Override
		protected String doInBackground(List<NameValuePair>... params) {
			try {
				String content = null;
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						Globals.URL_AUTH_NET);

				if(PAYMENT_METHOD_Online == "CPAY_CONST") {
					httppost = new HttpPost(Globals.URL_CPAY);
				} else if (PAYMENT_METHOD_Online == "BLUEFIN_CONST") {
					httppost = new HttpPost(Globals.URL_BLUEFIN);
				}else if (PAYMENT_METHOD_Online == "STRIPE_CONST"){
					httppost = new HttpPost(
							"https://payments.example/API/ws_stripe/"+Globals.SALON_ID);
				}


				try {


					// params[0] is the list built in the token callback.
					httppost.setEntity(new UrlEncodedFormEntity(params[0]));

					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();

					content = EntityUtils.toString(entity);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return content;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

	}


	/**
	 * Posts its own parameter list to the cancel endpoint and reports the result. by selects the
	 * wording: 0 for a cancel the user chose, 1 for a cancel after a failed payment.
	 */
	class CancelAppt extends AsyncTask<Void, String, String>{
		ProgressDialog pd;

		/**
		 * This field shadows the activity's postValues, so the shared search and booking list is
		 * not touched.
		 */
		List<NameValuePair> postValues;
		int by = 0;
		public CancelAppt(List<NameValuePair> postValues,int by) {
			this.postValues = postValues;
			this.by = by;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String res = ServerMethod.cancelBizAppt(Globals.URL_CANCEL_BIZ_APPT, postValues);
			System.out.println("cancel appt: "+res);
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {
				JSONObject jsonRes = new JSONObject(result);
				// On status 1, the message is shown in a dialog that stays until Ok is pressed;
				// any other status shows the server message.
				if(jsonRes.getInt("status") == 1){
					AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
					if(by == 0)
						alert.setMessage(jsonRes.getString("message"));
					else
						alert.setMessage(jsonRes.getString("message")+" Due some error in payment");
					alert.setCancelable(false);
					alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					alert.create().show();
				}else{
					Utils.showIosAlert((Activity)ctx, "", jsonRes.getString("message"));

				}
			} catch (JSONException e) {
				// pd was already dismissed above; the alert reports that the response could not be
				// parsed.
				pd.dismiss();
				e.printStackTrace();
				Utils.showIosAlert(BookConfirm.this, "", "Error occured. Please try again later.");
			}
		}
	}
	/**
	 * Reports a successful payment and its transaction id for the appointment, using
	 * ServerMethod.cancelBizAppt with a different endpoint.
	 */
	class SendToBookOnline extends AsyncTask<Void, String, String>{
		ProgressDialog pd;

		List<NameValuePair> postValues;
		public SendToBookOnline(List<NameValuePair> postValues){
			this.postValues = postValues;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... voids) {
			String bookonline="https://booking-api.example/online_booking_api/updateapptpaymentstatus";
			return ServerMethod.cancelBizAppt(bookonline, postValues);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pd.dismiss();
			Log.d("MainActivity", "onPostExecute: "+s);
			try {
				JSONObject jsonRes = new JSONObject(s);
				// Both branches show msg and pass this activity and BookOnline.activity to
				// Globals.showAlertMultiClose, so the same closing path follows the alert whatever
				// the status.
				if(jsonRes.getBoolean("status")){
					String show_msg=jsonRes.getString("msg");
					Globals.showAlertMultiClose(BookConfirm.this, "Book Online", show_msg, BookConfirm.this,BookOnline.activity);
				}
				else {
					Globals.showAlertMultiClose(BookConfirm.this, "Book Online", jsonRes.getString("msg"), BookConfirm.this,BookOnline.activity);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
