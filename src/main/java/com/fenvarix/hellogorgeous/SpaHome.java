/*
 * Runs the salon app's home screen: onCreate picks a layout by Globals.SALON_ID, arms the geofence
 * alarm, turns off an SDK alarm receiver, sends the push token to the server and starts
 * DownloadPhoneNumber. That task fills the Globals module lists and the preferences that onClick,
 * dyService and the other tile handlers later read. It then asks for location permission, re-arms
 * the geofence and replays the launch intent through onNewIntent into alertDialog, which turns a
 * notification type into a screen. The static helpers share the ctx field and the dyn lists, so
 * ctx must be set in onCreate before any of them runs.
 */
package com.fenvarix.hellogorgeous;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.estimote.coresdk.scanning.scheduling.SystemAlarmManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenvarix.beaconlib.BeaconTracker;
import com.fenvarix.hellogorgeous.appointments.AppointmentList;
import com.fenvarix.hellogorgeous.appointments.AvailableApptList;
import com.fenvarix.hellogorgeous.appointments.AvailableApptObj;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.constants.ModuleModel;
import com.fenvarix.hellogorgeous.constants.SocialModel;
import com.fenvarix.hellogorgeous.customviews.CustomDialog;
import com.fenvarix.hellogorgeous.customviews.CustomProgressDialog;
import com.fenvarix.hellogorgeous.events.EventsList;
import com.fenvarix.hellogorgeous.feedback.FeedbackMain;
import com.fenvarix.hellogorgeous.footer.HomeFooter;
import com.fenvarix.hellogorgeous.gallery.Gallery;
import com.fenvarix.hellogorgeous.gallery.GalleryUrlActivity;
import com.fenvarix.hellogorgeous.geofence.GeofenceReceiver;
import com.fenvarix.hellogorgeous.giftcards.GiftcardMain;
import com.fenvarix.hellogorgeous.helpers.LocationActivity;
import com.fenvarix.hellogorgeous.home.MultiSalonHome;
import com.fenvarix.hellogorgeous.imagegallery.ImageAlbum;
import com.fenvarix.hellogorgeous.integration.ConfirmAppts;
import com.fenvarix.hellogorgeous.integration.CustomLogin;
import com.fenvarix.hellogorgeous.integration.Login;
import com.fenvarix.hellogorgeous.integration.MillList;
import com.fenvarix.hellogorgeous.lottery.ScratchOff;
import com.fenvarix.hellogorgeous.loyalty.LoyaltyRegister;
import com.fenvarix.hellogorgeous.modules.Menu;
import com.fenvarix.hellogorgeous.modules.Specials;
import com.fenvarix.hellogorgeous.newbookonline.ScrollService;
import com.fenvarix.hellogorgeous.refer.ReferMain;
import com.fenvarix.hellogorgeous.refer.ReferMain2;
import com.fenvarix.hellogorgeous.reviews.ReviewDetail;
import com.fenvarix.hellogorgeous.reviews.ReviewsList;
import com.fenvarix.hellogorgeous.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LocationActivity; requestDynamicPermissions, called from DownloadPhoneNumber, comes from
 * that superclass chain. The class is its own click listener, and onClick dispatches on the
 * clicked view's id.
 */
public class SpaHome extends LocationActivity implements View.OnClickListener {
    /**
     * Set from config_phone when DownloadPhoneNumber finishes. It is null until then, and stays
     * null if parsing failed before that key was read.
     */
    public static String phonenumber;
    Handler handler;
    /**
     * Default coordinates, used until DownloadPhoneNumber overwrites both with salon_latitude and
     * salon_longitude. They are kept as the strings the server sends.
     */
    public static String lat = "39.7366553", lon = "-75.010327";
    /**
     * Set from config_emailid by DownloadPhoneNumber; the empty default stays if the download or
     * parse fails before that key.
     */
    public static String emailString = "";
    /**
     * Set from salon_code in the same download, after the coordinates, so a failure on an earlier
     * key leaves it empty.
     */
    public static String amexcode = "";

    public static int datePicker;

    String slcidStr = "";
    LinearLayout homebg, topbg, homebg1;
    ViewSwitcher switcher;
    ImageView dots, ic1, ic2, ic3, ic4, ic5, ic6, ic7, ic8, ic9, ic10, ic11, ic12;
    ImageButton imgButton, fbLink, twitter, instagram, shar, share, giftcards;
    List<String> list;
    List<Integer> listImg;

    VideoView vv;

    private GestureDetector gesturedetector = null;

    // RegisterTask
    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * Flag value 0 for PendingIntent.getBroadcast: with no FLAG_NO_CREATE or update flag, a
     * matching existing PendingIntent is returned, otherwise a new one is made.
     */
    private static final int NO_FLAGS = 0;
    /**
     * Request code for the geofence broadcast. setGeofenceSettings uses it both for the
     * FLAG_NO_CREATE lookup and to create the alarm's PendingIntent, and the lookup only finds the
     * alarm's intent while both codes match.
     */
    private static final int MULTI_ALARM_RC = 1;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION_ACCESS = 99;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Salons 560 and 1125 get the home2 layout. init and onClick test the same two ids for the
        // background, ic1 and ic6, so a new id added here must be added there too.
        if (Globals.SALON_ID == 560 || Globals.SALON_ID == 1125)
            setContentView(R.layout.home2);
        else
            setContentView(R.layout.home);

        // The VmPolicy builder has no detect calls, so this installs a VM policy that checks
        // nothing for the whole process. Any earlier VM policy is replaced.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The static ctx is the context that every static helper here uses (dyService,
        // startActivity(Class), callUs, the dialog listeners). It must be assigned before init,
        // because the download task started there reads it. The most recently created SpaHome
        // wins.
        ctx = this;

        // Called here on every launch and again from the permission-granted callback in
        // DownloadPhoneNumber. The 'start' flag and the FLAG_NO_CREATE lookup keep a second call
        // from arming an alarm that already exists.
        setGeofenceSettings(ctx);


        init();

        // Repeated on each launch; the component state set through PackageManager persists across
        // restarts, so the SDK's alarm receiver stays off.
        disableEstimoteBroadCastReceiver();

        // This listener is scoped to the activity, so the Tasks API drops it if the activity stops
        // first. On success the token goes into Globals.RegistrationId and, when online, is sent
        // in the URL path together with the device id as the uniqueAddress parameter.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                Utils.log(this, "newToken : " + newToken);
                Globals.RegistrationId = newToken;

                if (Globals.haveInternet(SpaHome.this)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uniqueAddress", Globals.getDeviceId(SpaHome.this));

                    Utils.makeServiceCall(SpaHome.this, Globals.PUSH_TOKEN + newToken + "/2/", params,
                            new ServiceResponseListener() {

                                @Override
                                public void onServiceResponse(String response) {
                                    // The response is only logged; a failed upload is not retried
                                    // here and has no effect on the screen.
                                    Utils.log(this, "onSuccess() :: response : " + response);
                                }
                            });
                }
            }
        });
    }

    private void disableEstimoteBroadCastReceiver() {
        PackageManager pm = getPackageManager();

        // Names the SDK's nested AlarmBroadcastReceiver class within this app's package, which is
        // the form setComponentEnabledSetting needs.
        ComponentName componentName =
                new ComponentName(this, SystemAlarmManager.AlarmBroadcastReceiver.class);

        // DONT_KILL_APP keeps the running process alive while the component state changes; without
        // it the platform may kill the app right after the call.
        pm.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Utils.log(this, "Cancelled SystemAlarmManager.AlarmBroadcastReceiver");
    }

    public static boolean isKindleFire() {
        // Exact, case-sensitive comparison with the manufacturer string. share uses the result to
        // pick Globals.AMAZON_SHARE instead of PLAY_STORE_SHARE.
        return Build.MANUFACTURER.equals("Amazon");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    void init() {

        // The launch intent's notification fields are handed to DownloadPhoneNumber. Routing
        // happens later, when onPostExecute calls pushmethod, which reads getIntent() again.
        String message = getIntent().getStringExtra("message");
        String type = getIntent().getStringExtra("type");

        // findViewById searches the layout set in onCreate, so init has to run after
        // setContentView.
        HomeFooter footer = (HomeFooter) findViewById(R.id.layoutFooter);
        footer.setActivity(this);

        homebg1 = (LinearLayout) findViewById(R.id.home_layout1);
        // For these four salons the literal brand prefix is removed from SALON_NAME, then the rest
        // is trimmed and uppercased. A name made of that prefix plus " Midtown" shows as
        // "MIDTOWN".
        if (Globals.SALON_ID == 289 || Globals.SALON_ID == 290 || Globals.SALON_ID == 292 || Globals.SALON_ID == 291) {
            String salonName = Globals.SALON_NAME.replace("Hello Gorgeous", "").trim().toUpperCase();
            TextView tvSalonName = (TextView) findViewById(R.id.location_name);
            tvSalonName.setText(salonName);
        } else if (Globals.SALON_ID == 560) {
            homebg1.setBackgroundResource(R.drawable.homecrosskeys);
        } else if (Globals.SALON_ID == 1125) {
            homebg1.setBackgroundResource(R.drawable.homedept);
        }

        // Only when online is the salon data loaded. Offline, the screen keeps its defaults, and
        // the Globals module lists are not refilled by this launch.
        if (Globals.haveInternet(this)) {
            new DownloadPhoneNumber(type, message).execute();
        } else {
            // The builder keeps its default cancelable setting, so a back press closes this dialog
            // without exiting and leaves the screen without downloaded data.
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Error");
            b.setMessage("Please check your internet connection and try again later.");
            b.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // System.exit ends the whole process, not just this activity.
                            System.exit(0);
                        }
                    });
            b.create().show();
        }

    }

    /**
     * Keeps a repeating broadcast to GeofenceReceiver in step with the "geo_value" setting.
     * "start" in the PlusApp preferences marks that the alarm must be armed; it is cleared after
     * arming and set again after cancelling, so switching the setting off and on arms the alarm
     * once more. Example: on first launch nothing is stored, so start=true and geo_value=true; the
     * alarm is set and start becomes false. A later call with geo_value=false cancels the alarm
     * and stores start=true.
     */
    public static void setGeofenceSettings(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("PlusApp", MODE_PRIVATE);
        Intent mIntent = new Intent(ctx, GeofenceReceiver.class);
        // The alarm is gone after a reboot or a force stop, so it is armed again then too.
        boolean first = prefs.getBoolean("start", true)
                || PendingIntent.getBroadcast(ctx, MULTI_ALARM_RC, mIntent, PendingIntent.FLAG_NO_CREATE) == null;

        // The same request code and receiver intent yield the same PendingIntent, so cancel
        // below removes the alarm set here.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(ctx, MULTI_ALARM_RC, mIntent, NO_FLAGS);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);

        boolean isSwitchOn = false;

        // geo_value defaults to true, so geofencing is on until the setting is saved as false. Any
        // exception while reading it counts as off, and that path cancels the alarm.
        try {
            prefs = ctx.getSharedPreferences("settings", MODE_PRIVATE);
            isSwitchOn = prefs.getBoolean("geo_value", true);
        } catch (Exception e) {
            isSwitchOn = false;
            e.printStackTrace();
        }

        if (isSwitchOn) {
            if (first) {
                // The trigger time 1000 is counted in milliseconds since boot, which has already
                // passed, so the first broadcast goes out at once. After that it repeats about
                // every 10000 ms; on newer platform levels setRepeating is inexact, and delivery
                // may be batched. The WAKEUP type wakes the device for each one.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, 10000,
                        mAlarmSender);
                SharedPreferences.Editor prefEditor = ctx.getSharedPreferences("PlusApp", MODE_PRIVATE).edit();
                prefEditor.putBoolean("start", false);
                // commit writes synchronously, so the flag is stored before this method returns.
                prefEditor.commit();
            }
        } else {
            // Cancel matches on the same request code and intent, so it removes the alarm set
            // above even when called from a fresh process.
            alarmManager.cancel(mAlarmSender);
            SharedPreferences.Editor prefEditor = ctx.getSharedPreferences("PlusApp", MODE_PRIVATE).edit();
            prefEditor.putBoolean("start", true);
            prefEditor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each home tile by view id. Ids not listed reach default and do nothing.
        switch (v.getId()) {

            case R.id.messages: {

                messages();

            }
            break;
            case R.id.finish: {
                onBackPressed();
            }
            break;
            case R.id.beforeafter: {

                beforeNAfter();

            }
            break;
            // With integration on, account checks for a stored slc_id first. Otherwise checkAppt
            // opens AppointmentList directly.
            case R.id.myaccount:

                if (Globals.IS_INTEGRATION_ENABLED == 1) {

                    account();

                } else {
                    checkAppt();
                }
                break;
            case R.id.ic1:

                // Salons 560 and 1125 go straight to Globals.appts when online. Every other salon
                // first sees bookPopup, whose OK button makes the same call.
                if (Globals.SALON_ID == 560 || Globals.SALON_ID == 1125) {
                    if (Globals.haveInternet(ctx))
                        Globals.appts(this, this, ctx, true, "", "", "");
                    else
                        Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
                } else
                    bookPopup();
                break;

            case R.id.ic2:

                dyService("Staff", Globals.staff2);

                break;

            case R.id.ic3:

                aboutUs();

                break;

            case R.id.ic4:

                dyService("Specials", Globals.specials);

                break;

            case R.id.ic5:

                // Fixed services page, opened through Globals.loadUrlInWebView rather than this
                // class's static method of the same name.
                Globals.loadUrlInWebView(ctx, "Services", "https://salon.example/services");
                break;

            case R.id.ic6:
                // For salons 560 and 1125 this tile shows the two web forms in Waiver. Other
                // salons get the Events modules loaded by DownloadPhoneNumber.
                if (Globals.SALON_ID == 560 || Globals.SALON_ID == 1125)
                    Waiver();
                else
                    dyService("Events", Globals.events);

                break;

            case R.id.ic7:

                // referFriend2 opens ReferMain2 only when an slc_id is stored; otherwise it sends
                // the user to login.
                referFriend2();

                break;

            case R.id.ic8:

                dyService("Gallery", Globals.gallery);

                break;

            case R.id.ic9:

                // giftCards is static and is given the static ctx, which onCreate set to this
                // activity.
                giftCards(ctx);
                break;

            case R.id.ic10:

                loyalty();
                break;

            case R.id.ic11:

                reviews();

                break;

            case R.id.ic12:

                lottery();
                break;

            case R.id.share:

                share(ctx);

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default. MultiSalonHome.navigate is then
        // called with this finishing activity and false.
        super.onBackPressed();
        MultiSalonHome.navigate(this, false);
    }

    /**
     * Opens Gallery for one module, passing its name, the fromgal flag and the module id. Offline
     * it shows an alert instead. The alert casts ctx to Activity, so ctx must be one.
     */
    static void gallery(String name, Context ctx, int module_id) {
        if (Globals.haveInternet(ctx)) {
            Intent intent = new Intent(ctx, Gallery.class);
            intent.putExtra("galName", name);
            intent.putExtra("fromgal", true);
            intent.putExtra("module_id", module_id);
            ctx.startActivity(intent);
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * Loads the last-minute appointments into the static AvailableApptList.availableApt list, then
     * opens AvailableApptList or explains why it cannot. It is started from availableAppts.
     */
    class getAvailableAppts extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(SpaHome.this);
            pd.setMessage("Please wait...");
            // A failed show is only logged, so the download still runs without a visible dialog.
            try {
                pd.show();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        protected String doInBackground(Void... params) {

            // Runs off the main thread and keeps the raw body as the task's result; onPostExecute
            // checks that result only for null.
            String ret = ServerMethod.postGetAvailableAppts(Globals.LASTMIN_APPTS);

            try {

                // Cleared before parsing, so entries from an earlier run are never shown with this
                // result, even when parsing fails.
                AvailableApptList.availableApt.clear();

                JSONObject jObj = new JSONObject(ret);
                JSONArray jArr = jObj.getJSONArray("appt_list");

                String msg = jObj.getString("msg");

                // The list is filled only when msg equals "true", ignoring case. Any other value
                // leaves it empty, and onPostExecute then reports that no appointments were found.
                if (msg.equalsIgnoreCase("true")) {

                    for (int i = 0; i < jArr.length(); i++) {

                        AvailableApptObj obj = new AvailableApptObj();

                        JSONObject jObjAppt = jArr.getJSONObject(i);
                        obj.setAppt_id(jObjAppt.getString("avail_appts_id"));
                        obj.setDate(jObjAppt.getString("date"));
                        obj.setTime(jObjAppt.getString("time"));
                        obj.setService(jObjAppt.getString("service"));
                        obj.setWith(jObjAppt.getString("with"));
                        obj.setNotes(jObjAppt.getString("notes"));

                        // A JSONException part way through the array keeps the entries added
                        // before it, so the list can be partial.
                        AvailableApptList.availableApt.add(obj);
                    }
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }

            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();

            }

            // Three outcomes: a null body gives an error alert, an empty list gives the
            // no-appointments alert, and anything else opens AvailableApptList, which reads the
            // static list.
            if (result == null) {
                Utils.showIosAlert((Activity) ctx, "Error", "Please try again later");
            } else {

                if (AvailableApptList.availableApt.size() == 0) {
                    Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, "No Last Minute Appts Found");
                } else {

                    startActivity(new Intent(SpaHome.this,
                            AvailableApptList.class));

                }
            }
        }
    }

    /**
     * Turns one Globals module list into navigation. No entries gives a "Not found" alert titled
     * with the type. One entry opens its screen at once. Several entries show a chooser whose
     * selected index picks the name and id. Callers pass the type strings "Staff", "Specials",
     * "Events" and "Gallery"; a type none of the branches matches does nothing.
     */
    public static void dyService(String t, List<ModuleModel> moduleList) {
        moduleType = t;
        Globals.fromApptorMenu = true;
        dynListItems.clear();
        dynListvalues.clear();
        // Reset so a chooser from an earlier call is never built from a stale array.
        dynCharSequenceItems = null;

        for (int i = 0; i < moduleList.size(); i++) {

            String moduleName = moduleList.get(i).getModule_name();
            int moduleId = moduleList.get(i).getModule_id();

            dynListItems.add(moduleName);
            dynListvalues.add(moduleId);
        }
        if (dynListItems.size() > 0) {
            dynCharSequenceItems = dynListItems
                    .toArray(new CharSequence[dynListItems.size()]);
            Log.d("size", dynCharSequenceItems.length + "");
            // More than one entry needs the chooser. Example: Globals.staff2 holding ("Team A",
            // 12) and ("Team B", 15) shows both names, and picking index 1 calls staff(ctx, 15,
            // 0).
            if (dynCharSequenceItems.length > 1) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Choose an option to continue");
                // The listener reads the static lists when it is clicked, not when it is built, so
                // another dyService call before the click changes what an index maps to.
                builder.setItems(dynCharSequenceItems,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (moduleType.equals("Service")) {

                                    ctx.startActivity(new Intent(ctx, Menu.class)
                                            .putExtra("title", dynListItems.get(which).toString())
                                            .putExtra("module_id", dynListvalues.get(which)));

                                } else if (moduleType.equals("Gallery")) {

                                    gallery(dynListItems.get(which).toString(), ctx, dynListvalues.get(which));

                                } else if (moduleType.equals("Events")) {

                                    ctx.startActivity(new Intent(ctx, EventsList.class).putExtra("title", dynListItems.get(which).toString())
                                            .putExtra("module_id", dynListvalues.get(which))
                                            .putExtra("salon_id", Globals.SALON_ID));


                                } else if (moduleType.equals("Staff")) {

                                    Log.d("size", "" + dynListvalues.get(which).toString());
                                    // Staff screens get the module id and a fixed slc id of 0 in
                                    // this call.
                                    staff(ctx, dynListvalues.get(which), 0);

                                } else if (moduleType.equals("Specials")) {
                                    ctx.startActivity(new Intent(ctx, Specials.class)
                                            .putExtra("title", dynListItems.get(which).toString())
                                            .putExtra("module_id", dynListvalues.get(which))
                                            .putExtra("salon_id", Globals.SALON_ID));

                                }

                            }
                        });
                builder.create().show();
            } else {
                if (moduleType.equals("Service")) {

                    ctx.startActivity(new Intent(ctx, Menu.class)
                            .putExtra("title", dynListItems.get(0).toString())
                            .putExtra("module_id", dynListvalues.get(0)));

                } else if (moduleType.equals("Gallery")) {

                    gallery(dynListItems.get(0).toString(), ctx, dynListvalues.get(0));

                } else if (moduleType.equals("Events")) {

                    ctx.startActivity(new Intent(ctx, EventsList.class)
                            .putExtra("title", dynListItems.get(0).toString())
                            .putExtra("module_id", dynListvalues.get(0)).putExtra("salon_id", Globals.SALON_ID));


                } else if (moduleType.equals("Staff")) {

                    Log.d("size", "" + dynListvalues.get(0).toString());
                    staff(ctx, dynListvalues.get(0), 0);

                } else if (moduleType.equals("Specials")) {
                    ctx.startActivity(new Intent(ctx, Specials.class)
                            .putExtra("title", dynListItems.get(0).toString())
                            .putExtra("module_id", dynListvalues.get(0)).putExtra("salon_id", Globals.SALON_ID));

                }
            }

        } else {
            // Reached when the module list is empty, for example before DownloadPhoneNumber has
            // filled it or after its modules block failed to parse.
            Utils.showIosAlert((Activity) ctx, moduleType, "Not found");
        }
    }


    /**
     * Module type of the most recent dyService call, compared in both its chooser and its direct
     * branches.
     */
    static String moduleType = "";
    static Context ctx;
    static CharSequence[] dynCharSequenceItems;
    /**
     * Parallel lists: index i of the names matches index i of the module ids. dyService rebuilds
     * both on each call.
     */
    static List<String> dynListItems = new ArrayList<String>();
    static List<Integer> dynListvalues = new ArrayList<Integer>();

    /**
     * Sets the Globals login flags before branching, so they are in place whichever screen opens.
     * A non-blank stored slc_id goes to ConfirmAppts; otherwise Appts opens CustomLogin.
     */
    void account() {
        Globals.LOGIN_TYPE = 1;
        Globals.isAccorReferorCheckin = 1;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        Globals.log("slcidStr : " + slcidStr);

        if (slcidStr.trim().length() > 0) {
            confirmAppts();
        } else {
            Appts();
        }
    }

    void confirmAppts() {
        startActivity(ConfirmAppts.class);
    }

    /**
     * Static overload: instance calls that pass a Class, such as confirmAppts, land here rather
     * than on Activity.startActivity(Intent). It checks connectivity against the static ctx and
     * shows an alert when offline.
     */
    static void startActivity(Class activityClass) {
        if (Globals.haveInternet(ctx)) {
            Intent intent = new Intent(ctx, activityClass);
            ctx.startActivity(intent);
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * Sets LOGIN_TYPE 3 and the book flag, then opens ScrollService when an slc_id is stored, or
     * CustomLogin otherwise. Unlike the static overload, this uses Activity.startActivity and
     * makes no connectivity check.
     */
    void bookOnline() {
        Globals.isAccorReferorBook = 3;
        Globals.LOGIN_TYPE = 3;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            startActivity(new Intent(ctx, ScrollService.class));

        } else {

            startActivity(new Intent(ctx, CustomLogin.class));

        }
    }

    void messages() {
        Intent intent = new Intent(this, Messages.class);
        startActivity(intent);
    }

    void lottery() {
        Intent intent = new Intent(this, ScratchOff.class);
        startActivity(intent);
    }

    void loyalty() {
        Intent intent = new Intent(this, LoyaltyRegister.class);
        startActivity(intent);
    }

    void events() {
        Intent intent = new Intent(this, EventsList.class);
        startActivity(intent);
    }

    void Appts() {
        Intent intent = new Intent(this, CustomLogin.class);
        startActivity(intent);
    }

    void beforeNAfter() {
        Intent intent = new Intent(this, ImageAlbum.class);
        startActivity(intent);
    }

    void specials() {
        Intent intent = new Intent(this, Specials.class);
        startActivity(intent);
    }

    void services() {
        Intent intent = new Intent(this, Menu.class);
        startActivity(intent);
    }

    /**
     * Uses the context it is given, not the static ctx, so it can be called from other screens.
     */
    public static void addAppt(Context c) {
        Intent intent = new Intent(c, Reservation.class);
        c.startActivity(intent);
    }

    void checkAppt() {
        // The static flag is set before the start, so AppointmentList already sees it when it is
        // created.
        AppointmentList.shouldShowAlert = 1;
        Intent intent = new Intent(this, AppointmentList.class);
        startActivity(intent);
    }

    void aboutUs() {

        Intent intent = new Intent(this, AboutUs.class);
        startActivity(intent);
    }

    void contactUs() {
        Intent intent = new Intent(this, ContactUs.class);
        startActivity(intent);
    }

    public static void callUs() {

        // Uses the static ctx, so it acts on the most recently created SpaHome.
        new Call().call(ctx);

    }

    /**
     * Maps the chosen index to Globals.currentMenuId as index plus one, then opens Menu. Choosing
     * "Relax", index 1, sets menu id 2.
     */
    void multiServices1() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose a menu to continue");
        CharSequence[] items = {"Float", "Relax", "Beautify", "Enhance"};
        alertDialog.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0: {

                                Globals.currentMenuId = 1;
                                services();

                            }
                            break;
                            case 1: {

                                Globals.currentMenuId = 2;
                                services();

                            }
                            break;
                            case 2: {
                                Globals.currentMenuId = 3;
                                services();

                            }
                            break;
                            case 3: {
                                Globals.currentMenuId = 4;
                                services();

                            }
                            break;
                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Back and outside touches cannot close this dialog, because it is not cancelable. OK books
     * through Globals.appts when online, and Cancel only closes it.
     */
    void bookPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Please call any of our 4 Locations to Book any service that you may be interested in booking, but do not see as an option." +
                "Some services are not available to book online." +
                "Thank you!").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Globals.haveInternet(ctx)) {
                            Globals.appts(SpaHome.this, SpaHome.this, ctx, true, "", "", "");
                        } else {
                            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Same scheme as multiServices1 with nine items: index i sets currentMenuId i+1, so "Hydro
     * Massage", index 4, sets 5.
     */
    void multiServices() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose a menu to continue");
        CharSequence[] items = {"Chair Massage", "Ionic Foot Bath",
                "Infrared Sauna", "Float Therapy", "Hydro Massage", "Enhance", "Beautify", "Relax", "Float"};
        alertDialog.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0: {

                                Globals.currentMenuId = 1;
                                services();

                            }
                            break;
                            case 1: {

                                Globals.currentMenuId = 2;
                                services();

                            }
                            break;
                            case 2: {
                                Globals.currentMenuId = 3;
                                services();

                            }
                            break;
                            case 3: {
                                Globals.currentMenuId = 4;
                                services();

                            }
                            break;
                            case 4: {
                                Globals.currentMenuId = 5;
                                services();

                            }
                            break;
                            case 5: {
                                Globals.currentMenuId = 6;
                                services();

                            }
                            break;
                            case 6: {
                                Globals.currentMenuId = 7;
                                services();

                            }
                            break;
                            case 7: {
                                Globals.currentMenuId = 8;
                                services();

                            }
                            break;
                            case 8: {
                                Globals.currentMenuId = 9;
                                services();

                            }
                            break;

                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Indexes 0 to 3 open the salon's Facebook, Twitter, Instagram and website URLs from Globals
     * in the in-app web view.
     */
    void multiSocial() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Choose an option to continue");
        String[] types = {"Facebook", "Twitter", "Instagram", "Website"};
        builder.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        loadUrlInWebView(ctx, "Facebook", Globals.SALON_FB_URL);
                    }
                    break;
                    case 1: {
                        loadUrlInWebView(ctx, "Twitter", Globals.SALON_TWITTER_URL);
                    }
                    break;
                    case 2: {
                        loadUrlInWebView(ctx, "Instagram", Globals.SALON_INSTAGRAM_URL);
                    }
                    break;
                    case 3: {
                        loadUrlInWebView(ctx, "Website", Globals.SALON_URL);
                    }
                    break;
                    case 4: {
                        loadUrlInWebView(ctx, "Instagram", Globals.SALON_INSTAGRAM_URL);
                    }
                    break;
                    case 5: {
                        loadUrlInWebView(ctx, "Website", Globals.SALON_URL);
                    }
                    break;
                }
            }
        });
        builder.create().show();
    }

    void availableAppts() {
        // The task shows its own progress dialog and decides between the list screen and an alert.
        new getAvailableAppts().execute();
    }

    void gallery(int id) {
        // Stored in Globals before the download task starts, so the id is in place when the task
        // runs.
        Globals.GALLERY_ID = id;
        new DownloadFilesImages().execute();
    }

    /**
     * Unlike the static gallery, this one makes no connectivity check and passes no module_id. The
     * caller sets Globals.GALLERY_ID first.
     */
    void gallery(String name) {

        Intent intent = new Intent(this, Gallery.class);
        intent.putExtra("galName", name);
        intent.putExtra("fromgal", true);
        startActivity(intent);
    }

    /**
     * Opens Staff2List as "Team" with the given module id and the fromTeamMenu flag, sending an
     * empty slc_id extra. Offline it shows an alert; c must be an Activity for that cast.
     */
    static void staff(Context c, int module_id, int slc_id) {

        if (Globals.haveInternet(c)) {
            Intent intent = new Intent(c, Staff2List.class);
            intent.putExtra("title", "Team");
            intent.putExtra("slc_id", "");
            intent.putExtra("module_id", module_id);
            intent.putExtra("fromTeamMenu", true);
            c.startActivity(intent);
        } else {
            Utils.showIosAlert((Activity) c, "", "Please check your internet connection.");
        }
    }

    /**
     * Instance variant titled "Staff", with no module_id or fromTeamMenu extra and no connectivity
     * check.
     */
    void staff() {
        Intent intent = new Intent(this, Staff2List.class);
        intent.putExtra("title", "Staff");
        intent.putExtra("slc_id", "");
        startActivity(intent);
    }

    /**
     * The chosen index i sets Globals.GALLERY_ID to GALLERY_ID_(i+1) before the gallery opens.
     * Choosing "Color", index 4, stores GALLERY_ID_5.
     */
    void multiGallery() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose the gallery to continue");
        CharSequence[] items = {"New Hairstyles", "Featured Guests", "Salon Gallery", "Products", "Color"};
        alertDialog.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_1;
                                gallery("New Hairstyles");
                            }
                            break;
                            case 1: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_2;
                                gallery("Featured Guests");
                            }
                            break;
                            case 2: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_3;
                                gallery("Salon Gallery");
                            }
                            break;
                            case 3: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_4;
                                gallery("Products");
                            }
                            break;
                            case 4: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_5;
                                gallery("Color");
                            }
                            break;
                            case 5: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_6;
                                gallery("Bridal");
                            }
                            break;
                            case 6: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_7;
                                gallery("Home Gallery");
                            }
                            break;

                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Six items mapped to GALLERY_ID_1 to GALLERY_ID_6 in order, so "Our Gallery", index 3, stores
     * GALLERY_ID_4.
     */
    void multiGallery1() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose the gallery to continue");
        CharSequence[] items = {"Spa", "Gallery Hydro massage", "Gallery Chair Massage", "Our Gallery", "Cosmetics", "Products"};
        alertDialog.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_1;
                                gallery("Spa");
                            }
                            break;
                            case 1: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_2;
                                gallery("Gallery Hydro massage");
                            }
                            break;
                            case 2: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_3;
                                gallery("Gallery Chair Massage");
                            }
                            break;
                            case 3: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_4;
                                gallery("Our Gallery");
                            }
                            break;
                            case 4: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_5;
                                gallery("Cosmetics");
                            }
                            break;
                            case 5: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_6;
                                gallery("Products");
                            }
                            break;

                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Three items mapped to GALLERY_ID_1 to GALLERY_ID_3 in order.
     */
    void multiGallery2() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose the gallery to continue");
        CharSequence[] items = {"Spa", "Cosmetics", "Products"};
        alertDialog.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_1;
                                gallery("Spa");
                            }
                            break;
                            case 1: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_2;
                                gallery("Cosmetics");
                            }
                            break;
                            case 2: {
                                Globals.GALLERY_ID = Globals.GALLERY_ID_3;
                                gallery("Products");
                            }
                            break;
                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Lets the user pick online booking, which may route through login, or the last-minute list,
     * which downloads first.
     */
    void multiAppts() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose to continue");
        CharSequence[] items = {"Book Online", "Last Minute Appts"};
        alertDialog.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0: {
                                bookOnline();
                            }
                            break;
                            case 1: {
                                availableAppts();
                            }
                            break;

                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Both items open fixed form pages in the in-app web view through the static loadUrlInWebView
     * and the static ctx.
     */
    void Waiver() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose to continue");
        CharSequence[] items = {"New Client Form", "Apply Now!"};
        alertDialog.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0: {
                                loadUrlInWebView(ctx, "New Client Form", "https://form.jotform.com/80184071315146");
                            }
                            break;
                            case 1: {
                                loadUrlInWebView(ctx, "Apply Now", "https://docs.google.com/forms/d/e/1FAIpQLSc7nhTyuOXREzYqbHG7LBmQmsAhs8-mgR3MCbsvyFwfXbomxA/viewform");
                            }
                            break;

                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * "About Us" opens AboutUs; "Staff" opens the instance staff screen with no module id.
     */
    void multiAboutUs() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Choose to continue");
        CharSequence[] items = {"About Us", "Staff"};
        alertDialog.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0: {
                                aboutUs();
                            }
                            break;
                            case 1: {
                                staff();
                            }
                            break;

                        }
                    }
                });
        alertDialog.create().show();
    }


    /**
     * Opens WebviewLoad inside the app, passing the title and the URL as extras.
     */
    public static void loadUrlInWebView(Context ctx, String str, String url) {
        Intent intent = new Intent(ctx, WebviewLoad.class);
        intent.putExtra("title", str);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW, so the title and url extras are only
     * seen if that app reads them. If no app can handle the URI, startActivity throws
     * ActivityNotFoundException.
     */
    public static void loadUrlInWebView1(Context ctx, String str, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                Uri.parse(url));
        intent.putExtra("title", str);
        intent.putExtra("url", url);
        ctx.startActivity(intent);

    }

    void directions() {
        Intent intent = new Intent(this, DirectionsHome.class);
        startActivity(intent);
    }

    void hours() {
        Intent intent = new Intent(this, Hours.class);
        startActivity(intent);
    }

    void reviews() {
        Intent intent = new Intent(this, ReviewsList.class);
        startActivity(intent);
    }

    /**
     * Reads the giftcard_url that DownloadPhoneNumber saves. An empty value opens the in-app
     * GiftcardMain screen. A value with the marker prefix is shown as a message, and any other
     * value opens as a web page.
     */
    static void giftCards(Context ctx) {
        String url = Globals.loadPreferences(ctx, "giftcard_url");
        if (url.length() > 0) {
            // a value with this prefix is a message to show instead of a link
            if (url.startsWith("#$*$#")) {
                // replace removes every occurrence of the marker, not only the leading one. A
                // stored value of the marker plus "Coming soon" shows the alert text "Coming
                // soon".
                String msg = url.replace("#$*$#", "");
                Utils.showIosAlert((Activity) ctx, "Gift Card", msg);
            } else {
                loadUrlInWebView(ctx, "Gift Cards", url);
            }
        } else {
            ctx.startActivity(new Intent(ctx, GiftcardMain.class));
        }
    }

    void feedback() {
        Intent intent = new Intent(this, FeedbackMain.class);
        startActivity(intent);
    }

    void referFriend() {
        Intent intent = new Intent(this, ReferMain.class);
        startActivity(intent);
    }

    void referFriend2() {
        // Sets LOGIN_TYPE 2 and the refer flag before branching, so login sees them when no slc_id
        // is stored.
        Globals.LOGIN_TYPE = 2;
        Globals.isAccorReferorBook = 2;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            Intent intent = new Intent(this, ReferMain2.class);
            startActivity(intent);
        } else {
            Appts();
        }

    }

    /**
     * Builds the share text from the salon name, a store prefix and this package's name, then
     * shows the system chooser. The store prefix depends on isKindleFire.
     */
    public static void share(Context ctx) {

        String downloadUrl = "Hi,\n\n" + "Check out the " + Globals.SALON_NAME + " mobile app!"
                + "\n\n You can download it from\n\n" + Globals.PLAY_STORE_SHARE + ctx.getPackageName();


        if (isKindleFire()) {
            downloadUrl = "Hi,\n\n" + "Check out the " + Globals.SALON_NAME + " mobile app!"
                    + "\n\n You can download it from\n\n" + Globals.AMAZON_SHARE + ctx.getPackageName();
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, downloadUrl);
        ctx.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    void loadExternalLink(String link) {
        // Like website, facebook, twitter and instagram below, this sends a plain ACTION_VIEW.
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    void website() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Globals.SALON_URL));
        startActivity(intent);
    }

    void facebook() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Globals.SALON_FB_URL));
        startActivity(intent);
    }

    void twitter() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Globals.SALON_TWITTER_URL));
        startActivity(intent);
    }

    void instagram() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Globals.SALON_INSTAGRAM_URL));
        startActivity(intent);
    }

    void millenniumAppt() {
        // Opens the integration Login screen directly, with no LOGIN_TYPE or slc_id check.
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
    }

    /**
     * Fills moduleModel from the array under name in the modules object, clearing it first so
     * entries never pile up across downloads. For "Last_min_appointments" and "Appointments", each
     * entry's id is also written to Globals and preferences, so the last entry's id wins. Example:
     * Appointments ids 4 then 9 leave APPT_ID 9 and "apptid" "9". Any exception ends the loop
     * silently, leaving the list empty or partial.
     */
    public void modulesmethod(JSONObject job, String name, List<ModuleModel> moduleModel) {

        try {
            moduleModel.clear();
            JSONArray array = job.getJSONArray(name);
            Log.d("StringValue", array.toString());
            for (int i = 0; i < array.length(); i++) {
                ModuleModel model = new ModuleModel();
                int id = array.getJSONObject(i).getInt("module_id");
                String module_name = array.getJSONObject(i).getString("module_name");
                model.setModule_id(id);
                model.setModule_name(module_name);

                if (name.equals("Last_min_appointments"))

                {
                    Globals.LASTMIN_APPT_ID = id;
                    Globals.savePreferences(ctx, "lma", id + "");
                }

                if (name.equals("Appointments"))

                {
                    Globals.APPT_ID = id;
                    Globals.savePreferences(ctx, "apptid", id + "");
                }

                Log.d("StringValue", id + "  " + module_name);

                moduleModel.add(model);
            }
            Log.d("Lastimin", Globals.LASTMIN_APPT_ID + "");
        } catch (Exception e) {
        }

    }

    /**
     * Downloads the salon configuration, fills the Globals lists and the preferences that the rest
     * of the screen uses, then finishes the launch flow on the main thread. It is started by init
     * only when online.
     */
    public class DownloadPhoneNumber extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog pd;
        String txt;
        String type;
        String msg;
        boolean callLastMinWs;

        DownloadPhoneNumber(String type, String msg) {
            this.type = type;
            this.msg = msg;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // cancel is wrapped because pd stays null if onPreExecute failed before creating it.
            try {
                pd.cancel();

            } catch (Exception e) {
                e.printStackTrace();

            }


            // Runs after doInBackground has refilled Globals.specials, so a launch with
            // GOTO_SPECIALS opens the freshly loaded specials.
            if (getIntent().getBooleanExtra("GOTO_SPECIALS", false)) {
                dyService("Specials", Globals.specials);
            }

            // Enables the special-beacon mode of the tracker for this salon id once the
            // configuration has loaded.
            BeaconTracker.getInstance(SpaHome.this, String.valueOf(Globals.SALON_ID))
                    .enableSpecialBeacon(true);

            // The geofence alarm is set only once location permission is granted.
            phonenumber = txt;
            // The permission callback calls setGeofenceSettings with the static ctx. Because of
            // the start flag and the FLAG_NO_CREATE lookup, an alarm that already exists is not
            // set again.
            requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                @Override
                public void addRequiredPermissions(LinkedHashSet requiredPermissions) {
                    requiredPermissions.add("android.permission.ACCESS_FINE_LOCATION");
                    requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
                }

                @Override
                public void onRequestedPermissionsGranted() {
                    setGeofenceSettings(ctx);
                }
            });

            // Replays the launch intent as if it had just arrived, so a notification that started
            // the app is handled only after the data has loaded.
            pushmethod();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The dialog cannot be dismissed while loading. The two lists are cleared here on
                // the main thread, before doInBackground adds to them, so reloads never duplicate
                // entries.
                pd = new CustomProgressDialog(ctx);
                pd.setCancelable(false);
                pd.setMessage("Loading...");
                pd.show();

                Globals.socialmodels.clear();
                Globals.reviewsmodels.clear();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread, and everything below, including the preference writes,
            // happens on that thread.
            String rest = ServerMethod.getSourceCode(Globals.ALL_SALON_DATA);
            JSONObject jObject;

            try {
                jObject = new JSONObject(rest);

                // These keys are required: the first missing one throws JSONException, which skips
                // every step after it, including the modules and the preferences at the end. txt
                // then stays null.
                txt = jObject.getString("config_phone");
                emailString = jObject.getString("config_emailid");
                Globals.savePreferences(ctx, "hours", jObject.getString("config_hours"));

                lat = jObject.getString("salon_latitude");
                lon = jObject.getString("salon_longitude");

                amexcode = jObject.getString("salon_code");

                try {
                    // The nested value is read as text and parsed again. Each key becomes a
                    // SocialModel title with its value as the URL. A failure here is swallowed so
                    // reviews and modules still load.
                    JSONObject jobNew = new JSONObject(jObject.getString("social_media"));

                    Iterator iterator = jobNew.keys();
                    while (iterator.hasNext()) {
                        SocialModel smd = new SocialModel();
                        String key = (String) iterator.next();
                        String value = jobNew.getString(key);

                        smd.setTitle(key);
                        smd.setUrl(value);

                        Globals.socialmodels.add(smd);
                    }
                } catch (Exception e) {
                }

                try {
                    // Same key-to-URL parsing as social_media, into Globals.reviewsmodels, with
                    // its own swallowed failure.
                    JSONObject jobNew = new JSONObject(jObject.getString("Reviews"));

                    Iterator iterator = jobNew.keys();
                    while (iterator.hasNext()) {
                        SocialModel smd = new SocialModel();
                        String key = (String) iterator.next();
                        String value = jobNew.getString(key);

                        smd.setTitle(key);
                        smd.setUrl(value);

                        Globals.reviewsmodels.add(smd);
                    }
                } catch (Exception e) {
                }

                try {
                    // Each modulesmethod call clears and refills its own list. A failure in one
                    // call is caught inside it, so the calls after it still run.
                    JSONObject job = new JSONObject(jObject.get("modules").toString());

                    modulesmethod(job, "Menu", Globals.menu);
                    modulesmethod(job, "Gallery", Globals.gallery);
                    modulesmethod(job, "Events", Globals.events);
                    modulesmethod(job, "Staff2", Globals.staff2);
                    modulesmethod(job, "Last_min_appointments", Globals.last_min_appointment);
                    modulesmethod(job, "Specials", Globals.specials);
                    // Appointments only keeps its module id; its entries go to a list of their own so
                    // the last-minute entries stay.
                    modulesmethod(job, "Appointments", new ArrayList<ModuleModel>());
                } catch (Exception e) {
                }

                // Saved last and in this order, so a missing online_booking_url also leaves
                // beacons, giftcard_url, booking_types and app_myaccount_settings unsaved.
                Globals.savePreferences(ctx, "appt_url", jObject.getString("online_booking_url"));
                Globals.savePreferences(ctx, "beacons", jObject.getString("beacons"));
                Globals.savePreferences(ctx, "giftcard_url", jObject.getString("gift_card_url"));
                Globals.savePreferences(ctx, "booking_types", jObject.getString("appointment_booking_types"));
                Utils.savePreferences(ctx, "app_myaccount_settings", jObject.getString("app_myaccount_settings"));
            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("tester" + e.getMessage());
            }
            // The result is not used; onPostExecute reads the fields and Globals instead.
            return null;
        }

    }

    public void pushmethod() {
        // Sends the current intent through onNewIntent, so a launch notification and one delivered
        // to a running instance take the same path.
        onNewIntent(getIntent());
    }

    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before alertDialog, whose OK handler rereads getIntent() rather than
        // the values passed in.
        setIntent(intent);
        final String message = intent.getStringExtra("message");

        final String type = intent.getStringExtra("type");

        Globals.log(this, " type :: " + type);
        Globals.log(this, " msg :: " + message);

        System.out.print(type);
        // Without a type extra nothing is shown, so an ordinary launch produces no dialog.
        if (type != null) {
            alertDialog(message, type);
        }
    }

    /**
     * Shows the message with one OK button. Only after OK does the code pick a screen from the
     * type extra of the current intent. Types "1" and "4" build notificationIntent for the shared
     * start at the end, while the other branches start their screens or tasks themselves.
     */
    public void alertDialog(String message, final String type) {

        new CustomDialog(ctx).message(message).positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
            @Override
            public void positiveButtonClick(CustomDialog dialog) {
                setResult(RESULT_OK);


                // The branch reads the activity's current intent, which onNewIntent sets to the
                // latest notification.
                String message = getIntent().getStringExtra("message");

                String type = getIntent().getStringExtra("type");
                Globals.log(this, " type :: " + type);
                Globals.log(this, " msg :: " + message);

                // Both default to 0 when the extra is absent, so a special or event notification
                // without them passes 0 for both.
                int salonId = getIntent().getIntExtra("salon_id", 0);
                int moduleId = getIntent().getIntExtra("module_id", 0);
                if (type != null) {

                    Intent notificationIntent = null;

                    if (type.equals("1")) {

                        // Opens ReviewDetail with no extras from the notification.
                        notificationIntent = new Intent(ctx, ReviewDetail.class);
                    }
                    // Special
                    else if (type.equals("2")) {
                        Intent in = new Intent(ctx, Specials.class);
                        in.putExtra("module_id", moduleId);
                        in.putExtra("salon_id", salonId);
                        in.putExtra("title", "Special");
                        startActivity(in);
                    }

                    // Appointments
                    else if (type.equals("3")) {

                        Utils.log(this, "AppointmentList :: type :" + type);
                        // When AppointmentList is already on top, a local broadcast whose action
                        // is that class's canonical name is sent rather than starting a second
                        // copy of the screen.
                        if (Globals.isTopActivity(ctx, AppointmentList.class)) {
                            Utils.log(this, "AppointmentList :: isTopActivity()");
                            Intent intentToRefresh = new Intent(AppointmentList.class.getCanonicalName());
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intentToRefresh);
                        } else {
                            // Not on top: with integration, appointmentList first checks for a
                            // stored slc_id; without it, checkAppt opens the list directly.
                            if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                appointmentList();
                            } else {
                                checkAppt();
                            }
                        }
                    }

                    // Confirmed appointments
                    else if (type.equals("4")) {
                        notificationIntent = new Intent(ctx, MillList.class);
                        notificationIntent.putExtra("title", "My Confirmed Appointments");
                    }

                    // Customer Alert: nothing to open
                    else if (type.equals("Customer alert") || type.equals("5")) {
                    }

                    // Lottery
                    else if (type.equals("6")) {

                        lottery();


                    }

                    // Events
                    else if (type.equals("7")) {

                        Intent in = new Intent(ctx, EventsList.class);
                        in.putExtra("module_id", moduleId);
                        in.putExtra("salon_id", salonId);
                        in.putExtra("title", "Events");
                        startActivity(in);
                    }

                    // Last Minute Appointment List
                    else if (type.equals("10")) {

                        // Globals.GetAvailableAppts loads and shows the last-minute appointments
                        // on its own, outside this activity's own loader.
                        new Globals.GetAvailableAppts(ctx).execute();

                    }

                    // Refer a Friend
                    else if (type.equals("11")) {
                        // Same scheme as type "3": if ReferMain2 is on top it gets a local
                        // broadcast named after its canonical class name; otherwise the refer
                        // screen matching the integration setting opens.
                        if (Globals.isTopActivity(ctx, ReferMain2.class)) {
                            Intent intentToRefresh = new Intent(ReferMain2.class.getCanonicalName());
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intentToRefresh);
                        } else {
                            if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                referFriend2();
                            } else {
                                referFriend();
                            }
                        }
                    }

                    // Gift Cards
                    else if (type.equals("12")) {
                        giftCards(SpaHome.this);
                    }

                    // Loyalty
                    else if (type.equals("13")) {

                        loyalty();

                    }

                    // Book Online Appointment List
                    else if (type.equals("17")) {

                        bookOnline();

                    }

                    // nothing to open
                    else if (type.equals("18")) {
                    }

                    // Generic Notification
                    else {
                        // Unknown types fall through to a plain alert, shown only when the message
                        // is non-empty.
                        if (message != null && message.length() > 0)
                            Utils.showIosAlert((Activity) ctx, "Alert", message);
                    }

                    Globals.log(this, "notificationIntent : " + notificationIntent);
                    // Only the branches that set notificationIntent ("1" and "4") start it here.
                    if (notificationIntent != null)
                        startActivity(notificationIntent);

                }
            }
        }).show();

    }

    /**
     * Fetches the appointments for the stored slc_id, sets the static ConfirmAppts flags from the
     * reply, then opens ConfirmAppts. slcidStr must have been loaded by one of the methods that
     * read "slc_id".
     */
    public class DownloadAppointments extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;
        String txt;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();

            // An empty reply means the server could not be reached. A reply without the text
            // "status" causes no alert and no screen.
            if (result.equals("")) {
                Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
            } else if (result.contains("status")) {
                try {

                    JSONObject jobj = new JSONObject(result);

                    jobj.getBoolean("status");
                    JSONArray jarr = jobj.getJSONArray("appointments");

                    // isMillorBiz is changed only when appt_type is present; then it is true for
                    // "mill" or "biz", ignoring case, and false for any other value.
                    if (result.contains("appt_type")) {

                        String apptType = jobj.getString("appt_type");

                        if (apptType.equalsIgnoreCase("mill") ||
                                apptType.equalsIgnoreCase("biz"))
                            ConfirmAppts.isMillorBiz = true;
                        else
                            ConfirmAppts.isMillorBiz = false;
                    }
                    // hasAppts follows the array length, so an empty appointments array still
                    // opens ConfirmAppts with hasAppts false.
                    if (jarr.length() == 0)
                        ConfirmAppts.hasAppts = false;
                    else
                        ConfirmAppts.hasAppts = true;

                    SpaHome.this.startActivity(new Intent(SpaHome.this, ConfirmAppts.class));

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // slcidStr is read on the background thread when the task runs.
            return new ServerMethod().getSlcAppts(Globals.URL_SLC_APPTS, slcidStr);
        }

    }

    /**
     * Downloads the gallery selected by Globals.GALLERY_ID, via Globals.getGalleryURL(), and hands
     * it to GalleryUrlActivity through that class's static lists.
     */
    private class DownloadFilesImages extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pd.cancel();

            try {

                // A body that cannot be parsed as an array, including a missing body, lands in the
                // catch and is only logged, so neither an alert nor a screen appears.
                JSONArray jarr = new JSONArray(s);

                if (jarr.length() == 0) {
                    Utils.showIosAlert(SpaHome.this, "Gallery", "No images found.");

                } else {
                    // New lists are assigned, not cleared, so each index i of items, itemNames and
                    // itemdesc describes the same image.
                    GalleryUrlActivity.items = new ArrayList<String>();
                    GalleryUrlActivity.itemNames = new ArrayList<String>();
                    GalleryUrlActivity.itemdesc = new ArrayList<String>();
                    for (int i = 0; i < jarr.length(); i++) {
                        GalleryUrlActivity.items.add(jarr.getJSONObject(i).getString("gallery_image"));
                        GalleryUrlActivity.itemNames.add(jarr.getJSONObject(i).getString("gallery_title"));
                        GalleryUrlActivity.itemdesc.add(jarr.getJSONObject(i).getString("gallery_description"));
                    }

                    Intent intent = new Intent(SpaHome.this, GalleryUrlActivity.class);
                    startActivity(intent);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            return ServerMethod.getSourceCode(Globals.getGalleryURL());
        }


    }

    /**
     * Compares the server's current_version with the installed version as floats and points the
     * user to the store when the server's is higher. Example: "2.1" against an installed 2.05
     * gives 2.1 > 2.05, so the prompt shows.
     */
    class CheckVersion extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            return ServerMethod.getSourceCode(Globals.URL_CHECK_VERSION);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.getBoolean("status");
                // A false status, a malformed body or a version that is not a number only logs, so
                // no prompt is shown.
                if (status) {

                    String apiVersion = jsonObject.getString("current_version");
                    try {

                        if (Float.parseFloat(apiVersion) > Globals.getVersionFloat(ctx)) {
                            Globals.goPlayStore(ctx, Globals.SALON_NAME,
                                    "Please download latest " + Globals.SALON_NAME + " app from google playstore.");
                        }
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    void appointmentList() {
        // Sets LOGIN_TYPE 6 before branching, so login sees it when no slc_id is stored. With a
        // stored id, checkAppt opens AppointmentList.
        Globals.LOGIN_TYPE = 6;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            checkAppt();
        } else {
            Appts();
        }
    }

    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };

    GeofenceReceiver geoReceiver;

}
