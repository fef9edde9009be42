/*
 * Keeps process-wide state as public statics: the salon id, its module ids and lists, the flags,
 * and the endpoint strings, plus helpers for preferences, dates, dialogs and booking navigation.
 * Endpoints that include the salon id are plain strings built by refreshStaticVariables when the
 * class loads, and they must be rebuilt after SALON_ID changes. GetAvailableAppts links
 * ServerMethod, the static AvailableApptList.availableApt list and AvailableApptList: it fills the
 * list in the background and opens the screen only when something was parsed.
 */
package com.fenvarix.hellogorgeous.constants;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;

import com.fenvarix.hellogorgeous.Reservation;
import com.fenvarix.hellogorgeous.ServerMethod;
import com.fenvarix.hellogorgeous.appointments.AvailableApptList;
import com.fenvarix.hellogorgeous.appointments.AvailableApptObj;
import com.fenvarix.hellogorgeous.integration.CustomLogin;
import com.fenvarix.hellogorgeous.newbookonline.ScrollService;
import com.fenvarix.hellogorgeous.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chosen salon, its module ids and lists, the app-wide flags and the server URLs.
 */
public class Globals {
	/**
	 * Default salon id, and every id-bearing URL is built from it. With 290, MESSAGES is BASE_URL
	 * + "messages/290".
	 */
	public static int SALON_ID = 290;
	/**
	 * Empty until assigned. AboutUs shows it, and GetAvailableAppts uses it as the title of its
	 * no-openings alert.
	 */
	public static String SALON_NAME = "";

	/**
	 * Ints that stay 0 until assigned. Staff2List uses STAFF_ID_2 as its default module, and
	 * postGetAvailableAppts sends LASTMIN_APPT_ID.
	 */
	public static int APPT_ID, SPECIALS_ID, EVENTS_ID, STAFF_ID_2, LASTMIN_APPT_ID;
	public static int MENU_ID, MENU_ID_2, MENU_ID_3, MENU_ID_4, MENU_ID_5, MENU_ID_6, MENU_ID_7, MENU_ID_8, MENU_ID_9;
	public static int GALLERY_ID, GALLERY_ID_1, GALLERY_ID_2, GALLERY_ID_3, GALLERY_ID_4, GALLERY_ID_5, GALLERY_ID_6,
			GALLERY_ID_7;

	/**
	 * Starts at 1. appts() overwrites it with 3 before starting the online-booking or login
	 * screen.
	 */
	public static int LOGIN_TYPE = 1;
	/**
	 * Read by appts() as a flag: when no booking URL is saved, 1 leads to online booking and any
	 * other value to the request form.
	 */
	public static int IS_INTEGRATION_ENABLED = 1;
	public static int isAccorReferorBook, isAccorReferorCheckin;
	public static int currentMenuId;
	public static boolean fromApptorMenu;
	public static String RegistrationId = "";

	public static String SALON_URL = "https://salon.example/";
	public static String SALON_FB_URL = "https://salon.example/facebook";
	public static String SALON_TWITTER_URL = "https://salon.example/twitter";
	public static String SALON_INSTAGRAM_URL = "https://salon.example/instagram";
	public static final String PLAY_STORE_SHARE = "https://play.google.com/store/apps/details?id=";
	public static final String AMAZON_SHARE = "https://www.amazon.com/gp/mas/dl/android?p=";

	/**
	 * Static lists held for the life of the process and shared by every screen. Staff2List passes
	 * menu to SpaHome.dyService.
	 */
	public static List<ModuleModel> menu = new ArrayList<ModuleModel>();
	public static List<ModuleModel> gallery = new ArrayList<ModuleModel>();
	public static List<ModuleModel> events = new ArrayList<ModuleModel>();
	public static List<ModuleModel> staff2 = new ArrayList<ModuleModel>();
	public static List<ModuleModel> last_min_appointment = new ArrayList<ModuleModel>();
	public static List<ModuleModel> specials = new ArrayList<ModuleModel>();
	public static List<SocialModel> socialmodels = new ArrayList<SocialModel>();
	public static List<SocialModel> reviewsmodels = new ArrayList<SocialModel>();
	public static List<Activity> savedActivities = new ArrayList<Activity>();

	/**
	 * Fixed hosts that the paths below are appended to. Only the id-bearing URLs in the next group
	 * change at run time.
	 */
	public static final String BASE_URL = "https://api.salonapp.example/";
	public static final String BOOKING_URL = "https://booking-api.example/online_booking_api/";
	public static final String PAYMENT_URL = "https://payments.example/API/";

	public static final String MENU_CATEGORY_DYN = BASE_URL + "menu_categories/";
	public static final String MENU_DETAILS_DYN = BASE_URL + "menu_items/";
	public static final String MODULE_ITEMS = BASE_URL + "module_items/";
	public static final String LOYALTY_REGISTER = BASE_URL + "loyalty_register";
	public static final String LOYALTY_POINTS = BASE_URL + "loyalty_points/";
	public static final String URL_CHECK_VERSION = BASE_URL + "check_version";
	public static final String URL_SLC_APPTS = BOOKING_URL + "client_appointments";
	public static final String URL_AUTH_NET = PAYMENT_URL + "ws_authnet";
	public static final String URL_CPAY = PAYMENT_URL + "ws_cpay";
	public static final String URL_BLUEFIN = PAYMENT_URL + "ws_bluefin";

	// URLs that carry the salon id; refreshStaticVariables() rebuilds them
	public static String ALL_SALON_DATA, PUSH_TOKEN, LASTMIN_APPTS, INTEGRATION_USERLOGIN,
			INTEGRATION_USERLOGIN_FORGOT_PWD, INTEGRATION_REGISTER, URL_BOOK_SERVICES, URL_SCAN_AVAIL_APPTS,
			URL_BOOK, URL_CANCEL_BIZ_APPT, APPT_REQUEST, APPT_REQUEST_LIST, BEFORE_AFTER, MESSAGES, REFER,
			REFERRALS, SCRATCH_OFF, FEEDBACK;

	static {
		// Runs once when the class loads, so the id-bearing URLs are set from the default SALON_ID
		// before any first use.
		refreshStaticVariables();
	}

	/**
	 * Rebuilds every id-bearing URL from the current SALON_ID. It has to run after SALON_ID
	 * changes, or the strings keep the old id. PUSH_TOKEN is the only one that ends with a slash
	 * after the id.
	 */
	public static void refreshStaticVariables() {
		ALL_SALON_DATA = BASE_URL + "salon_data/" + SALON_ID;
		PUSH_TOKEN = BASE_URL + "push_token/" + SALON_ID + "/";
		LASTMIN_APPTS = BASE_URL + "last_min_appts/" + SALON_ID;
		INTEGRATION_USERLOGIN = BASE_URL + "client_login/" + SALON_ID;
		INTEGRATION_USERLOGIN_FORGOT_PWD = BASE_URL + "forgot_password/" + SALON_ID;
		INTEGRATION_REGISTER = BASE_URL + "client_register/" + SALON_ID;
		URL_BOOK_SERVICES = BOOKING_URL + "services/" + SALON_ID;
		URL_SCAN_AVAIL_APPTS = BOOKING_URL + "scan_availability/" + SALON_ID;
		URL_BOOK = BOOKING_URL + "book/" + SALON_ID;
		URL_CANCEL_BIZ_APPT = BOOKING_URL + "cancel/" + SALON_ID;
		APPT_REQUEST = BASE_URL + "appointment_request/" + SALON_ID;
		APPT_REQUEST_LIST = BASE_URL + "appointment_requests/" + SALON_ID;
		BEFORE_AFTER = BASE_URL + "before_after/" + SALON_ID;
		MESSAGES = BASE_URL + "messages/" + SALON_ID;
		REFER = BASE_URL + "refer/" + SALON_ID;
		REFERRALS = BASE_URL + "referrals/" + SALON_ID;
		SCRATCH_OFF = BASE_URL + "scratch_off/" + SALON_ID;
		FEEDBACK = BASE_URL + "feedback/" + SALON_ID;
	}

	/**
	 * Built on each call from GALLERY_ID, so it follows the current value without a refresh.
	 */
	public static String getGalleryURL() {
		return BASE_URL + "gallery/" + GALLERY_ID;
	}

	public static boolean haveInternet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline. A
		// network that exists but is not connected also gives false.
		return info != null && info.isConnected();
	}

	public static String getDeviceId(Context ctx) {
		// The Settings.Secure.ANDROID_ID value that Messages, Reservation and AppointmentList send
		// as device_id.
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String loadPreferences(Context ctx, String key) {
		// A key that was never saved yields "", so callers get text and never null.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
	}

	public static void savePreferences(Context ctx, String key, String value) {
		// commit() writes on the calling thread before returning, so a loadPreferences right after
		// sees the new value.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}

	public static void log(String msg) {
		Log.d("Globals", msg);
	}

	public static void log(Object obj, String msg) {
		Utils.log(obj, msg);
	}

	public static boolean isTopActivity(Context ctx, Class<?> cls) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the top running task, and its top activity's class name must equal
		// cls.getName(). An empty list gives false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& tasks.get(0).topActivity.getClassName().equals(cls.getName());
	}

	public static void loadUrlInWebView(Context ctx, String title, String url) {
		// Passes the title and url to WebviewLoad as extras. appts() uses it for a saved booking
		// URL.
		ctx.startActivity(new Intent(ctx, WebviewLoad.class).putExtra("title", title).putExtra("url", url));
	}

	/** Compares two yyyy-MM-dd dates: below zero when the first is earlier, zero when equal. */
	public static int compareDates(String first, String second) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return sdf.parse(first).compareTo(sdf.parse(second));
		} catch (ParseException e) {
			// An unparsable date on either side gives 0, so it compares as equal instead of
			// failing.
			return 0;
		}
	}

	/**
	 * Parses date with the pattern in from and prints it with the pattern in to. Input that
	 * doesn't fit from comes back unchanged.
	 */
	public static String formatDateStr(String date, String from, String to) {
		try {
			return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static boolean emailValidate(String email) {
		// matches() requires the whole string to fit the platform's EMAIL_ADDRESS pattern, so
		// leading or trailing spaces fail.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static float getVersionFloat(Context ctx) {
		try {
			// A versionName with two dots or any non-numeric text can't be parsed as a float and
			// yields 0, as does any other failure here.
			return Float.parseFloat(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
		} catch (Exception e) {
			return 0;
		}
	}

	public static void goPlayStore(final Context ctx, String title, String msg) {
		// On OK, opens PLAY_STORE_SHARE plus this app's package name with a view intent. There is
		// no cancel button, but back still dismisses the dialog.
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ctx.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(PLAY_STORE_SHARE + ctx.getPackageName())));
					}
				}).show();
	}

	/** An alert whose OK closes each of the given activities. */
	public static void showAlertMultiClose(Activity activity, String title, String msg, final Activity... toClose) {
		// Not cancelable, so back does nothing and OK is the only way out. Null entries in toClose
		// are skipped.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						for (Activity a : toClose)
							if (a != null)
								a.finish();
					}
				}).show();
	}

	/**
	 * The booking route from the salon's saved settings: a booking URL opens in the web view;
	 * else online booking (login first when no slc_id is saved) with integration on; else the
	 * request form.
	 */
	public static void appts(Activity activity, Activity caller, Context ctx, boolean b, String s1, String s2,
			String s3) {
		String apptUrl = loadPreferences(ctx, "appt_url");
		// The value is trimmed before the length test, so a booking URL of only spaces counts as
		// unset.
		if (apptUrl.trim().length() > 0) {
			loadUrlInWebView(ctx, "Book Online", apptUrl);
		} else if (IS_INTEGRATION_ENABLED == 1) {
			// Set before either screen starts, so whichever screen opens next sees type 3.
			LOGIN_TYPE = 3;
			// A blank or missing slc_id (the default "") sends the user to CustomLogin first.
			if (loadPreferences(ctx, "slc_id").trim().length() > 0)
				activity.startActivity(new Intent(ctx, ScrollService.class));
			else
				activity.startActivity(new Intent(ctx, CustomLogin.class));
		} else {
			activity.startActivity(new Intent(ctx, Reservation.class));
		}
	}

	/** Loads the salon's last-minute openings and lists them, from any context. */
	public static class GetAvailableAppts extends AsyncTask<Void, Integer, String> {
		/**
		 * Used for the dialog, the alerts and starting AvailableApptList. The alerts cast it to
		 * Activity, so it must be an Activity for those paths.
		 */
		Context ctx;
		ProgressDialog pd;

		public GetAvailableAppts(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			// Created and shown on the main thread before the request starts, and dismissed in
			// onPostExecute whatever the outcome.
			pd = new ProgressDialog(ctx);
			pd.setMessage("Please wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// A blocking POST, run here off the main thread. It returns null when the request
			// itself fails.
			String ret = ServerMethod.postGetAvailableAppts(LASTMIN_APPTS);
			// Cleared before parsing, so a failed or rejected reply leaves the list empty instead
			// of showing the previous load.
			AvailableApptList.availableApt.clear();
			try {
				JSONObject jObj = new JSONObject(ret);
				// appt_list is read before msg is checked, so a reply without it throws and leaves
				// the list empty even when msg is "true".
				JSONArray jArr = jObj.getJSONArray("appt_list");
				// Only a msg of "true" in any letter case lets entries be parsed: "TRUE" passes,
				// while "false" leaves the list empty.
				if (jObj.getString("msg").equalsIgnoreCase("true")) {
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject o = jArr.getJSONObject(i);
						AvailableApptObj obj = new AvailableApptObj();
						obj.setAppt_id(o.getString("avail_appts_id"));
						obj.setDate(o.getString("date"));
						obj.setTime(o.getString("time"));
						obj.setService(o.getString("service"));
						obj.setWith(o.getString("with"));
						obj.setNotes(o.getString("notes"));
						// A missing key in any entry throws and stops the loop, keeping the
						// entries added before it.
						AvailableApptList.availableApt.add(obj);
					}
				}
			} catch (JSONException je) {
				je.printStackTrace();
			}
			// Returns the raw body rather than the parse result, so onPostExecute can tell a
			// failed request (null) from an empty list.
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// Null means the request itself failed. Any non-null reply that parsed to nothing
			// shows the no-openings alert instead.
			if (result == null)
				Utils.showIosAlert((Activity) ctx, "Error", "Please try again later");
			else if (AvailableApptList.availableApt.size() == 0)
				Utils.showIosAlert((Activity) ctx, SALON_NAME, "No Last Minute Appts Found");
			else
				ctx.startActivity(new Intent(ctx, AvailableApptList.class));
		}
	}
}
