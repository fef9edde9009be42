/*
 * Signs a customer in by email and password, Facebook, Google+ or Twitter, then posts the chosen
 * identity to the server and routes on the answer. The sign-in routes set the shared field type (1
 * email, 2 Facebook, 3 Google, 4 Twitter) and fill the matching identity field before
 * DownloadAppointments sends all of them through ServerMethod.IrisLogin. On a true status the
 * client ids go into ConfirmAppts' static fields and preferences, every activity in
 * Globals.savedActivities is finished, and Globals.LOGIN_TYPE picks the next screen; on false the
 * user is offered registration. A separate task handles forgotten passwords.
 */
package com.fenvarix.hellogorgeous.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.ServerMethod;
import com.fenvarix.hellogorgeous.StaffProduct;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.customviews.CustomDialog;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.hellogorgeous.imagegallery.ImageLoader;
import com.fenvarix.hellogorgeous.newbookonline.ScrollService;
import com.fenvarix.hellogorgeous.refer.ReferMain2;
import com.fenvarix.hellogorgeous.twitter.TwitterApp;
import com.fenvarix.utilslib.Utils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomLogin extends Activity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener 
{
	ImageLoader imageLoader;
	Context ctx;
	ImageView img;
	LinearLayout layout;
	private LoginButton loginButton;
	private UiLifecycleHelper uiHelper;

	private GraphUser user;
	/**
	 * Request code that onActivityResult answers with a login post when the result is RESULT_OK.
	 */
	private static final int SOCIAL_CONST = 12345;

	// Google plus
	private static final int RC_SIGN_IN = 0;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a Google sign-in resolution activity is running; onConnectionFailed does not
	 * replace mConnectionResult during that time.
	 */
	private boolean mIntentInProgress;
	/**
	 * Only set by onConnectionFailed; until a failure has been reported it is null, and
	 * resolveSignInError then just prints the caught exception.
	 */
	private ConnectionResult mConnectionResult;

	boolean mSignInClicked;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Stays empty until getProfileInformation reads the Google account name; the Google click
	 * branch uses that emptiness to decide whether to sign in first.
	 */
	String google_email = "";
	EditText emailEt, passwordEt;
	RelativeLayout registerLayout;
	TextView forgotPwd;
	LinearLayout newUser;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered so a successful login can finish this screen together with the others in the
		// list.
		Globals.savedActivities.add(this);

		// callback is a field initializer, so it already exists here even though it is declared
		// further down.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		if (savedInstanceState != null) 
		{
			// valueOf throws if the stored name matches no PendingAction constant.
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			if (name != null) 
			{
				pendingAction = PendingAction.valueOf(name);
			}
		}

		setContentView(R.layout.social_login);
		ctx = this;

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Login");
		registerLayout = (RelativeLayout) findViewById(R.id.register);
		forgotPwd = (TextView) findViewById(R.id.forgot_text);
		newUser = (LinearLayout) findViewById(R.id.newuser_text);
		layout = (LinearLayout) findViewById(R.id.layout);
		img = (ImageView) findViewById(R.id.img);

		// Only these two salon ids get the login1 background; every other salon shows the image
		// view instead.
		if (Globals.SALON_ID == 560 || Globals.SALON_ID == 1125)
		{
			layout.setBackgroundResource(R.drawable.login1);
		} else
			img.setVisibility(View.VISIBLE);

		// Prefills both fields from saved preferences; missing keys are shown as whatever
		// loadPreferences returns.
		emailStr = Globals.loadPreferences(ctx, "integrationMail");
		passwordStr = Globals.loadPreferences(ctx, "integrationPwd");

		emailEt = (EditText) findViewById(R.id.emailEt);
		passwordEt = (EditText) findViewById(R.id.passwordEt);

		emailEt.setText(emailStr);
		passwordEt.setText(passwordStr);
		
		newUser.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(CustomLogin.this,MillRegister.class);
				startActivity(intent);
			}
		});

		registerLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The email/password button: both trimmed fields must be non-empty before anything
				// is sent.
				type = 1;
				emailStr = emailEt.getText().toString().trim();
				passwordStr = passwordEt.getText().toString().trim();

				if (emailStr.length() > 0 && passwordStr.length() > 0)
				{
					Globals.savePreferences(ctx, "integrationMail", emailStr);
					// Only the email is kept; the stored password is overwritten, so the
					// saved-credential shortcut in onClick's email case will not find both values
					// after this route.
					Globals.savePreferences(ctx, "integrationPwd", "");
					new DownloadAppointments().execute();
				} else
					Utils.showIosAlert((Activity) ctx, "","Please enter email and password");
			}
		});

		forgotPwd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				passwordDialog();
			}
		});

		// Facebook login
		loginButton = (LoginButton) findViewById(R.id.fb_sign_in);

		// Replaces the Facebook button's look with the app's own drawable and removes its built-in
		// icon.
		loginButton.setBackgroundResource(R.drawable.login_fb);
		loginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			@Override
			public void onUserInfoFetched(GraphUser user)
			{
				// Facebook route: marks type 2 and keeps the user so updateUI can take its id and
				// post the login.
				type = 2;
				CustomLogin.this.user = user;
				updateUI();
			}
		});

		try
		{
			// initialize Google plus
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Plus.API, null)
					.addScope(Plus.SCOPE_PLUS_LOGIN).build();
			
			// Connecting at creation lets onConnected fetch the profile; a failure while building
			// is only printed and leaves the client null.
			mGoogleApiClient.connect();
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
				
	}
	
	private void passwordDialog()
	{
		String email = Globals.loadPreferences(ctx, "reviewEmail"); // get email address from reviewEmail.  Otherwise, get it from the edit text
		if (email.length() == 0)
			email = this.emailEt.getText().toString();
		// OK sends the reset request only for a non-empty, valid email; otherwise a toast asks
		// again and nothing is sent.
		CustomDialog dialog = new CustomDialog(ctx).title("Forgot Password").message("Please enter your email address").input("Email").positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
			@Override
			public void positiveButtonClick(CustomDialog dialog)
			{
				String str = dialog.getInputFieldText().trim();

				if (str.length() > 0 && Globals.emailValidate(str))
					new getForgotPwd(str).execute();
				else
					Toast.makeText(ctx, "Please enter valid email address", Toast.LENGTH_SHORT).show();
			}
		}).negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick()
		{
			@Override
			public void negativeButtonClick(CustomDialog dialog)
			{
			}
		});
		// Prefills the dialog's input with the email chosen above.
		dialog.getInput().setText(email);
		dialog.show();
	}

	void registration()
	{
		startActivity(new Intent(this, MillRegister.class));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.email:
			type = 1;
			// Shortcut: posts straight away only when both saved credentials are non-empty;
			// otherwise it opens the separate Login screen.
			emailStr = Globals.loadPreferences(ctx, "integrationMail");
			passwordStr = Globals.loadPreferences(ctx, "integrationPwd");

			if (emailStr.length() > 0 && passwordStr.length() > 0)
				new DownloadAppointments().execute();
			else
				startActivity(new Intent(CustomLogin.this, com.fenvarix.hellogorgeous.integration.Login.class));
			break;

			
		case R.id.google:
			type = 3;
			mSignInClicked = true;
			// With an account name already known, Google either logs in or registers according to
			// isLogin; otherwise the sign-in flow runs and getProfileInformation continues once
			// connected.
			if (google_email.length() > 0)
			{
				if (isLogin)
					new DownloadAppointments().execute();
				else
					registration();
			} else
				initGooglePlus();

			break;

			
		case R.id.twitter:
			type = 4;
			// A new TwitterApp is built on each tap; the result arrives through
			// mTwLoginDialogListener.
			mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
			mTwitter.setListener(mTwLoginDialogListener);
			mTwitter.authorize();
			break;
			
		}
	}

	void initGooglePlus()
	{
		signInWithGplus();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Without a resolution there is nothing to start, so Play Services' own error dialog is
		// shown instead.
		if (!result.hasResolution())
		{
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
			return;
		}

		if (!mIntentInProgress)
		{
			// Store the ConnectionResult for later usage
			mConnectionResult = result;
		}
	}

	private void getProfileInformation()
	{
		try
		{
			// onConnected also fires after the connect in onCreate, so the type 3 check keeps that
			// automatic connection from posting a login unless the Google route was chosen.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null)
			{
				google_email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				mSignInClicked = false;
				if (type == 3)
				{
					if (isLogin)
						new DownloadAppointments().execute();
					else
						registration();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		getProfileInformation();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// Reconnects after a suspension so a later onConnected can fetch the profile again.
		mGoogleApiClient.connect();
	}

	private void signInWithGplus()
	{
		if (!mGoogleApiClient.isConnected())
			resolveSignInError();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
			mGoogleApiClient.disconnect();
	}

	private void resolveSignInError()
	{
		try
		{
			if (mConnectionResult.hasResolution())
			{
				try
				{
					// The flag is raised before launching so onConnectionFailed leaves the stored
					// result alone while the user resolves it; if launching fails it is cleared
					// and a fresh connect is tried.
					mIntentInProgress = true;
					mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e)
				{
					mIntentInProgress = false;
					mGoogleApiClient.connect();
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * After getting the result from social login
	 */
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) 
	{
		// A Google resolution result clears the flag and reconnects unless a connect is already
		// running, which leads back to onConnected; codes other than RC_SIGN_IN and SOCIAL_CONST
		// go to the Facebook helper so its session can finish.
		if (requestCode == RC_SIGN_IN)
		{
			mIntentInProgress = false;

			if (!mGoogleApiClient.isConnecting())
				mGoogleApiClient.connect();

		} else if (requestCode == SOCIAL_CONST)
		{
			if (responseCode == RESULT_OK)
				new DownloadAppointments().execute();
		} else
			uiHelper.onActivityResult(requestCode, responseCode, intent, dialogCallback);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The Facebook helper and app-event logging are paused together with the activity.
		uiHelper.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	private PendingAction pendingAction = PendingAction.NONE;
	private final String PENDING_ACTION_BUNDLE_KEY = "com.fenvarix.hellogorgeous.integration:PendingAction";
	/**
	 * All identity fields start empty and are sent together on every login, whichever route filled
	 * them.
	 */
	String facebookId = "", twitter_name = "", gmail = "", emailStr = "", passwordStr = "";
	private Session.StatusCallback callback = new Session.StatusCallback()
	{
		@Override
		public void call(Session session, SessionState state,
				Exception exception)
		{
			onSessionStateChange(session, state, exception);
		}
	};

	private enum PendingAction
	{
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception)
	{
		// The cancelled dialog appears only when an action was pending and the failure was a
		// cancel or authorization error; updateUI runs in every case.
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException))
		{
			new AlertDialog.Builder(CustomLogin.this)
					.setTitle(R.string.cancelled)
					.setMessage(R.string.permission_not_granted)
					.setPositiveButton(R.string.ok, null).show();
			pendingAction = PendingAction.NONE;
		}
		updateUI();
	}

	private void updateUI()
	{
		// Runs from both the user-info callback and each session state change, so every call with
		// a known user posts a new login or opens registration.
		if (user != null)
		{
			facebookId = user.getId();
			if (type != 0)
			{
				if (isLogin)
					new DownloadAppointments().execute();
				else
					// registration
					registration();
			}
		}
	}

	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback()
	{
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data)
		{
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
		{
		}
	};

	void signOutFromGplus()
	{
		if (mGoogleApiClient.isConnected())
		{
			// Clearing the default account makes the next Google sign-in ask which account to use.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}

	boolean isLogin = true;
	int type = 1;
	/**
	 * Posts the login with a progress dialog, then closes any Facebook session and acts on the
	 * server's JSON reply.
	 */
	public class DownloadAppointments extends AsyncTask<Void, Integer, String>
	{
		ProgressDialog pd;
		String txt;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			pd = new ProgressDialog(CustomLogin.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		protected String doInBackground(Void... urls)
		{
			// Runs off the main thread; type travels with all identity fields.
			return new ServerMethod().IrisLogin(type, emailStr, passwordStr, facebookId, google_email, twitter_name);
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.cancel();
			
			try
			{
				// After any reply the open Facebook session is closed and its token cleared, so
				// the next Facebook tap starts a fresh login.
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened())
					session.closeAndClearTokenInformation();
				
				loginButton.setReadPermissions(Arrays.asList("basic_info"));
				
			} catch (Exception e )
			{
				e.printStackTrace();
			}
			
			// An empty reply is treated as no connection; a non-empty reply without "status" text
			// shows nothing.
			if (result.equals(""))
			{
				Utils.showIosAlert((Activity) ctx, "","Cannot connect to the server. Please try again later.");
			} else if (result.contains("status"))
			{
				Log.v("srinu", "mill list response : " + result);
				try
				{
					// getBoolean throws when status is missing or not a boolean, which lands in
					// the catch and shows the connection alert.
					JSONObject jsonObj = new JSONObject(result);
					boolean status = jsonObj.getBoolean("status");

					if (status)
					{
						// Client ids are kept both in ConfirmAppts' static fields for the next
						// screen and in preferences; the salon id is also stored under its own id
						// as the key.
						ConfirmAppts.clientId = jsonObj.getString("clientid");
						ConfirmAppts.client_slcid = jsonObj.getString("slc_id");
						Globals.savePreferences(ctx, "slc_id", jsonObj.getString("slc_id"));
						Globals.savePreferences(ctx, "client_id", jsonObj.getString("clientid"));
						Globals.savePreferences(ctx, Globals.SALON_ID+"", Globals.SALON_ID+"");
						
						// isMillorBiz is true only for "mill" or "biz", ignoring case.
						String apptType = jsonObj.getString("appt_type");
						if (apptType.equalsIgnoreCase("mill") || apptType.equalsIgnoreCase("biz"))
							ConfirmAppts.isMillorBiz = true;
						else
							ConfirmAppts.isMillorBiz = false;

						Intent intent = null;
						
						try 
						{
							// Finishes every registered screen, this one included; code after this
							// still runs, so the next activity can be started.
							for (Activity activity : Globals.savedActivities)
								activity.finish();
							
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						
						// Example: LOGIN_TYPE 2 opens ReferMain2, while 4 returns RESULT_OK to the
						// caller and 7 runs StaffProduct.pickAsync, both leaving intent null so
						// nothing is started; values outside 1, 2, 3, 4 and 7 open ConfirmAppts.
						if (Globals.LOGIN_TYPE == 1)
							intent = new Intent(CustomLogin.this, ConfirmAppts.class);
						else if (Globals.LOGIN_TYPE == 2)
							intent = new Intent(CustomLogin.this, ReferMain2.class);
						else if (Globals.LOGIN_TYPE == 3)
							intent = new Intent(CustomLogin.this, ScrollService.class);
						else if (Globals.LOGIN_TYPE == 4)
						{
							setResult(RESULT_OK);
							finish();
						}
						else if (Globals.LOGIN_TYPE == 7)
						{
							new StaffProduct.pickAsync().execute();
						} else
							intent = new Intent(CustomLogin.this, ConfirmAppts.class);

						if (intent != null)
							startActivity(intent);
					
					} else
					{
						// A false status offers registration; Cancel just closes the dialog.
						new CustomDialog(ctx).message("We are unable to find your credentials, please register").positiveButton("Register", new CustomDialog.OnPositiveButtonClick() {
							
							@Override
							public void positiveButtonClick(CustomDialog dialog)
							{
								registration();
							}
						}).negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick() {
							
							@Override
							public void negativeButtonClick(CustomDialog dialog)
							{
								
							}
						}).show();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					Utils.showIosAlert((Activity) ctx, "","Cannot connect to the server. Please try again later.");
				}
			}
		}
	}

	/**
	 * Get forgot password
	 */
	class getForgotPwd extends AsyncTask<Void, Integer, String>
	{
		ProgressDialog pd;
		String user_mail;

		public getForgotPwd(String str)
		{
			this.user_mail = str;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			pd = new ProgressDialog(CustomLogin.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		protected String doInBackground(Void... urls)
		{
			// Sends the entered email to the forgot-password endpoint off the main thread.
			return ServerMethod.getPassword(ctx, Globals.INTEGRATION_USERLOGIN_FORGOT_PWD, user_mail);
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.cancel();

			try
			{
				// A true status tells the user to check their mail; false shows the server's own
				// message; a reply that does not parse shows the connection alert.
				JSONObject jsonObj = new JSONObject(result);
				boolean status = jsonObj.getBoolean("status");

				if (status)
				{
					Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, "Please check your mail for password");
				} else
					Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, jsonObj.getString("message"));

			} catch (JSONException e)
			{
				e.printStackTrace();
				Utils.showIosAlert((Activity) ctx, "","Cannot connect to the server. Please try again later.");
			}
		}
	}

	/**
	 *  Twitter integration
	 */
	private TwitterApp mTwitter;
	/**
	 * Twitter route: on success the screen name is kept, the access token reset so the next
	 * authorize starts over, and the login posted with type 4.
	 */
	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener()
	{

		@Override
		public void onComplete(String name)
		{
			twitter_name = name;
			mTwitter.resetAccessToken();
			new DownloadAppointments().execute();
		}

		@Override
		public void onError(String error)
		{
			Toast.makeText(CustomLogin.this, "Twitter connection failed", Toast.LENGTH_LONG).show();
		}
	};
}
