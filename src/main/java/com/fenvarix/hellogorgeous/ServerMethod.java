/*
 * Wraps blocking HTTP calls to the salon servers. execute runs any request and reads the body as
 * text, post form-encodes name/value pairs on top of it, and params builds those pairs from
 * alternating keys and values. The public calls choose the URL and fields, and some pass the
 * result through orEmpty. Each call builds a new client and blocks, so it has to run off the main
 * thread, as GetAvailableAppts.doInBackground does.
 */
package com.fenvarix.hellogorgeous;

import android.content.Context;

import com.fenvarix.hellogorgeous.constants.Globals;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The app's calls to the salon's servers. Static calls that the callers test for null answer
 * null on failure; the others answer "".
 */
public class ServerMethod {

	/**
	 * Any exception, from the network or from reading the body, is printed and turns into null.
	 * The body is decoded as UTF-8 when the response names no charset.
	 */
	static String execute(HttpUriRequest request) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Encodes the pairs as a UTF-8 form body. An encoding failure also yields null.
	 */
	static String post(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Reads keys and values in turns: params("a", "1", "b", "2") gives a=1 and b=2. The argument
	 * count must be even, or the last key reads past the array.
	 */
	static List<NameValuePair> params(String... keysAndValues) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			list.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
		return list;
	}

	public static String getSourceCode(String url) {
		return execute(new HttpGet(url));
	}

	public static String postGetAvailableAppts(String url) {
		// The + "" turns the int ids into strings. There is no orEmpty here, so GetAvailableAppts
		// sees null on failure.
		return post(url, params("salon_id", Globals.SALON_ID + "", "module_id", Globals.LASTMIN_APPT_ID + ""));
	}

	public String getSlcAppts(String url, String slcId) {
		return orEmpty(post(url, params("slc_id", slcId, "salon_id", Globals.SALON_ID + "")));
	}

	/**
	 * Always posts to INTEGRATION_USERLOGIN, whatever the type. Every field is sent as given,
	 * including ones that type may not use.
	 */
	public String IrisLogin(int type, String email, String password, String facebookId, String googleEmail,
			String twitterName) {
		return orEmpty(post(Globals.INTEGRATION_USERLOGIN, params("type", type + "", "email", email, "password",
				password, "facebook_id", facebookId, "google_email", googleEmail, "twitter_name", twitterName)));
	}

	public static String getPassword(Context ctx, String url, String email) {
		return orEmpty(post(url, params("email", email)));
	}

	public static String scanAvailableAppts(String url, List<NameValuePair> postValues) {
		return orEmpty(post(url, postValues));
	}

	public static String bookAppt(String url, List<NameValuePair> postValues) {
		return orEmpty(post(url, postValues));
	}

	public static String cancelBizAppt(String url, List<NameValuePair> postValues) {
		return orEmpty(post(url, postValues));
	}
}
