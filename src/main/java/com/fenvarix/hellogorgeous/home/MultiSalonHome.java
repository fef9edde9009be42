/*
 * Shows the initial layout, then after two seconds swaps in a picker with two collapsible location
 * lists filled from one JSON download. Locationlist fetches the text on a worker thread and parses
 * the first state under "helloGorgeous_states" and under "floatTherapy_states". Each group goes
 * into a pair of index-aligned lists: display names and LocationsModel entries. It then attaches
 * LocationAdapter and LocationAdapter1, whose rows write the chosen salon id and name into
 * Globals, call Globals.refreshStaticVariables and start SpaHome. startSalon is a separate static
 * path that fills Globals and the SpaHome coordinates from a fixed table keyed by a number.
 */
package com.fenvarix.hellogorgeous.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.ServerMethod;
import com.fenvarix.hellogorgeous.SpaHome;
import com.fenvarix.hellogorgeous.constants.Globals;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSalonHome extends Activity {
    /**
     * Set to the newest instance in onCreate; the task's dialog, both adapters and every row click
     * use this static to inflate views and start activities.
     */
    public static Context ctx;
    ListView locationListView,locationListView1;
    ImageButton b1, b2, b3;
    ImageView dropDownImage,dropDownImage1;
    String salonsInfoStr;
    View lineView,lineView1;
    /**
     * Set true in onResume and false in onPause, so other classes can read whether this screen is
     * in the foreground.
     */
    public static boolean is_multilocation = false;
    String msg;
    RelativeLayout pickLocation,pickLocation1;
    /**
     * Starts this activity with the given flag stored as the boolean extra "SHOW_SPLASH".
     */
    public static void navigate(Context ctx, boolean SHOW_SPLASH) {
        ctx.startActivity(new Intent(ctx, MultiSalonHome.class).putExtra("SHOW_SPLASH", SHOW_SPLASH));
    }
    List<String> locationsData;
    /**
     * Entries for the first group, index-aligned with allLocations; a tap on row i reads
     * localist.get(i). localist2 pairs the same way with allLocations1.
     */
    List<LocationsModel> localist = new ArrayList<LocationsModel>();
    List<LocationsModel> localist2 = new ArrayList<LocationsModel>();
    LocationAdapter adapter;
    LocationAdapter1 adapter1;
    /**
     * Display names that the adapters count and show; the allLocations1 list serves the second
     * group.
     */
    List<String> allLocations;
    List<String> allLocations1;
    /**
     * Created on the main thread in onCreate, so runnables posted to it run on the UI thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ctx = this;
        // Keep the initial layout on screen for two seconds before loading the location picker.
        Timer timer = new Timer();
        handler = new Handler();
        // Timer runs this task on its own background thread, so init is posted through the handler
        // because it replaces the layout and touches views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                });
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        is_multilocation = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        is_multilocation = false;
    }

    /**
     * Replaces the layout, binds the two headers, lists and divider lines, wires the toggles and
     * starts the download; it relies on onCreate having set ctx and handler.
     */
    void init() {
        setContentView(R.layout.multisalon_home);
        // Stores the "message" extra; msg is null when the intent carries none.
        msg = getIntent().getStringExtra("message");

        locationListView = (ListView) findViewById(R.id.location_list);
        locationListView1 = (ListView) findViewById(R.id.location_list1);
        dropDownImage = (ImageView) findViewById(R.id.downarrow);
        dropDownImage1 = (ImageView) findViewById(R.id.downarrow1);
        pickLocation = (RelativeLayout) findViewById(R.id.pick_layout);
        pickLocation1 = (RelativeLayout) findViewById(R.id.pick_layout1);
        lineView = findViewById(R.id.lineview);
        lineView1 = findViewById(R.id.lineview1);




        // Each header toggles its list and its divider line together, so the line is shown exactly
        // when the list is.
        pickLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locationListView.getVisibility() == View.VISIBLE){
                    locationListView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                }else{
                    lineView.setVisibility(View.VISIBLE);
                    locationListView.setVisibility(View.VISIBLE);
                }
            }
        });

        pickLocation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (locationListView1.getVisibility()==View.VISIBLE){
                    locationListView1.setVisibility(View.GONE);
                    lineView1.setVisibility(View.GONE);
                }else{
                    lineView1.setVisibility(View.VISIBLE);
                    locationListView1.setVisibility(View.VISIBLE);
                }
            }
        });


        // Both name lists must exist before execute, because onPreExecute clears them and the
        // adapters read their sizes; running the task first would hit null lists.
        allLocations = new ArrayList<>();
        allLocations1 = new ArrayList<>();
        new Locationlist().execute();




    }

    /**
     * Turns dropDownImage about its centre to the given angle at once; zero duration plus
     * setFillAfter keeps the final angle, so 180 leaves the arrow flipped.
     */
    private void rotate(float degree) {
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(0);
        rotateAnim.setFillAfter(true);
        dropDownImage.startAnimation(rotateAnim);
    }


    /**
     * Sets Globals ids, SpaHome coordinates and the salon name from a fixed table for ids 1 to 6.
     * Any other id changes none of them but still refreshes and launches SpaHome. Ids 1 to 4 set
     * MENU_ID and MENU_ID_2 but not MENU_ID_3 to MENU_ID_9 or GALLERY_ID_6, so after calling with
     * 5 and then 1, MENU_ID_3 still holds 7431.
     */
    public static void startSalon(Context ctx, int salonId) {
        if (salonId == 1) {
            Globals.APPT_ID = 3113;
            Globals.SPECIALS_ID = 3173;
            Globals.MENU_ID = 3174;
            Globals.MENU_ID_2 = 2726;
            Globals.GALLERY_ID_1 = 5742;
            Globals.GALLERY_ID_2 = 5744;
            Globals.GALLERY_ID_3 = 3175;
            Globals.GALLERY_ID_4 = 3285;
            Globals.GALLERY_ID_5 = 5743;
            Globals.EVENTS_ID = 3287;
            Globals.STAFF_ID_2 = 3172;
            Globals.LASTMIN_APPT_ID = 3176;
            SpaHome.lat = "39.7366553";
            SpaHome.lon = "-75.010327";
            Globals.SALON_NAME = "Sample Salon Cross Keys";
            Globals.IS_INTEGRATION_ENABLED = 1;
        } else if (salonId == 2) {
            Globals.APPT_ID = 3114;
            Globals.SPECIALS_ID = 3178;
            Globals.MENU_ID = 3179;
            Globals.MENU_ID_2 = 2729;
            Globals.GALLERY_ID_1 = 5741;
            Globals.GALLERY_ID_2 = 5740;
            Globals.GALLERY_ID_3 = 3180;
            Globals.GALLERY_ID_4 = 5738;
            Globals.GALLERY_ID_5 = 5739;
            Globals.EVENTS_ID = 6054;
            Globals.STAFF_ID_2 = 3177;
            Globals.LASTMIN_APPT_ID = 3181;
            SpaHome.lat = "39.8314568";
            SpaHome.lon = "-75.113135";
            Globals.SALON_NAME = "Sample Salon Deptford";
            Globals.IS_INTEGRATION_ENABLED = 1;
        } else if (salonId == 3) {
            Globals.APPT_ID = 3115;
            Globals.SPECIALS_ID = 3188;
            Globals.MENU_ID = 3189;
            Globals.MENU_ID_2 = 2729;
            Globals.GALLERY_ID_1 = 5732;
            Globals.GALLERY_ID_2 = 5731;
            Globals.GALLERY_ID_3 = 3190;
            Globals.GALLERY_ID_4 = 5730;
            Globals.GALLERY_ID_5 = 5733;
            Globals.EVENTS_ID = 6056;
            Globals.STAFF_ID_2 = 3187;
            Globals.LASTMIN_APPT_ID = 3191;
            SpaHome.lat = "39.8692939";
            SpaHome.lon = "-75.0255001";
            Globals.SALON_NAME = "Sample Salon Marlton";
            Globals.IS_INTEGRATION_ENABLED = 1;

        } else if (salonId == 4) {
            Globals.APPT_ID = 3116;
            Globals.SPECIALS_ID = 3183;
            Globals.MENU_ID = 3184;
            Globals.MENU_ID_2 = 2729;
            Globals.GALLERY_ID_1 = 5735;
            Globals.GALLERY_ID_2 = 5736;
            Globals.GALLERY_ID_3 = 3185;
            Globals.GALLERY_ID_4 = 5737;
            Globals.GALLERY_ID_5 = 5734;
            Globals.EVENTS_ID = 6055;
            Globals.STAFF_ID_2 = 3182;
            Globals.LASTMIN_APPT_ID = 3186;
            SpaHome.lat = "39.7218112";
            SpaHome.lon = "-75.2184481";
            Globals.SALON_NAME = "Sample Salon Mullica Hill";
            Globals.IS_INTEGRATION_ENABLED = 1;

        }
        else if (salonId == 5) {
            Globals.APPT_ID = 13718;
            Globals.SPECIALS_ID = 7813;
            Globals.MENU_ID = 7429;
            Globals.MENU_ID_2 = 7430;
            Globals.MENU_ID_3 = 7431;
            Globals.MENU_ID_4 = 7432;
            Globals.MENU_ID_5 = 7433;
            Globals.MENU_ID_6 = 13668;
            Globals.MENU_ID_7 = 13667;
            Globals.MENU_ID_8 = 13666;
            Globals.MENU_ID_9 = 13619;
            Globals.GALLERY_ID_1 = 13702;
            Globals.GALLERY_ID_2 = 8524;
            Globals.GALLERY_ID_3 = 8522;
            Globals.GALLERY_ID_4 = 7435;
            Globals.GALLERY_ID_5 = 13703;
            Globals.GALLERY_ID_6 = 13704;
            Globals.EVENTS_ID = 13618;
            Globals.STAFF_ID_2 = 13620;
            Globals.LASTMIN_APPT_ID = 13719;
            SpaHome.lat = "39.735719";
            SpaHome.lon = "-75.008346";
            Globals.SALON_NAME = "Sample Spa - Cross Keys";
            Globals.IS_INTEGRATION_ENABLED = 1;
        }
        else if (salonId==6 ){
            Globals.APPT_ID = 13720;
            Globals.SPECIALS_ID = 13623;
            Globals.MENU_ID = 13622;
            Globals.MENU_ID_2 = 13699;
            Globals.MENU_ID_3 = 13700;
            Globals.MENU_ID_4 = 13701;
            Globals.MENU_ID_5 = 13699;
            Globals.GALLERY_ID_1 = 13613;
            Globals.GALLERY_ID_2 = 13615;
            Globals.GALLERY_ID_3 = 13614;
            Globals.EVENTS_ID = 13625;
            Globals.STAFF_ID_2 = 13624;
            Globals.LASTMIN_APPT_ID = 13721;
            SpaHome.lat = "39.831449";
            SpaHome.lon = "-75.111011";
            Globals.SALON_NAME = "Sample Spa - Deptford";
            Globals.IS_INTEGRATION_ENABLED = 1;
        }



        // Runs after every field for the chosen id is written, so the refresh sees the new values
        // before SpaHome starts.
        Globals.refreshStaticVariables();
        ctx.startActivity(new Intent(ctx, SpaHome.class));
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker; the
     * dialog is built when the task object is created, using the static ctx.
     */
    class Locationlist extends AsyncTask<String, String, String> {
        ProgressDialog pd = new ProgressDialog(ctx);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            // The dialog is shown only while the activity is not finishing, since showing a dialog
            // on a closing window can throw.
            if (!isFinishing())
                pd.show();
            // Clearing all four lists on every run keeps names and models index-aligned and
            // prevents duplicates if the task runs again.
            allLocations.clear();
            allLocations1.clear();
            localist.clear();
            localist2.clear();

        }

        @Override
        protected String doInBackground(String... strings) {

            // The raw response text is passed unchanged to onPostExecute, which turns null into an
            // empty string.
            return ServerMethod.getSourceCode("https://api.salonapp.example/wssaloninfo_states/hello_state_locations/290");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }


            try {
                // An empty string makes the JSONObject constructor throw JSONException, which the
                // catch below absorbs, so both lists stay empty and the adapters show zero rows.
                JSONObject jObject = new JSONObject(s == null ? "" : s);
                JSONArray statesData = jObject.getJSONArray("helloGorgeous_states");
                // Only index 0 of each states array is read; any further states in the response
                // are ignored.
                JSONObject state = statesData.getJSONObject(0);
                JSONArray allLocs = state.getJSONArray("locations");

                for (int i = 0; i < allLocs.length(); i++) {
                    LocationsModel lm = new LocationsModel();
                    JSONObject singleData = allLocs.getJSONObject(i);
                    lm.location_name = singleData.getString("location_name");
                    lm.salon_id = singleData.getString("salon_id");
                    // Latitude uses optString, so a missing key gives "" instead of throwing. The
                    // other fields use getString, which throws on a missing key. If entry 3 lacks
                    // salon_zip, entries 0 to 2 are kept and parsing stops there.
                    lm.salon_latitude = singleData.optString("salon_latitude");
                    lm.salon_longitude = singleData.getString("salon_longitude");
                    lm.salon_zip = singleData.getString("salon_zip");

                    // The model and its name are added in the same pass, so index i means the same
                    // location in both lists.
                    localist.add(lm);
                    allLocations.add(singleData.getString("location_name"));
                }


                // Both groups share one try, so the second group is parsed only if the first group
                // parsed without an exception.
                JSONArray statesData1 = jObject.getJSONArray("floatTherapy_states");
                JSONObject state1 = statesData1.getJSONObject(0);
                JSONArray allLocs1 = state1.getJSONArray("locations");

                for (int i = 0; i<allLocs1.length();i++){
                    LocationsModel lm1 = new LocationsModel();
                    JSONObject singleData1 = allLocs1.getJSONObject(i);
                    lm1.location_name = singleData1.getString("location_name");
                    lm1.salon_id = singleData1.getString("salon_id");
                    lm1.salon_latitude = singleData1.optString("salon_latitude");
                    lm1.salon_longitude = singleData1.getString("salon_longitude");
                    lm1.salon_zip = singleData1.getString("salon_zip");
                    localist2.add(lm1);

                    allLocations1.add(singleData1.getString("location_name"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Adapters are attached after the try/catch, so the lists appear even when parsing
            // failed, holding whatever was added before the exception.
            adapter = new LocationAdapter(ctx);
            locationListView.setAdapter(adapter);
            adapter1 = new LocationAdapter1(ctx);
            locationListView1.setAdapter(adapter1);

        }
    }

    /**
     * Rows for the second group; getItem and getItemId return the position itself rather than a
     * model.
     */
    class LocationAdapter1 extends BaseAdapter{
        TextView locationName1;
        LayoutInflater li;
        LinearLayout linearLayout;
        public LocationAdapter1(Context ctx){
            li = LayoutInflater.from(ctx);
        }
        @Override
        public int getCount() {
            return allLocations1.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view argument is not reused.
            View row = li.inflate(R.layout.locationlistitem1, null);
            locationName1 = (TextView) row.findViewById(R.id.location_name);
            linearLayout=(LinearLayout)row.findViewById(R.id.locationlist);
            // The second group's rows get a fixed dark background to tell them apart from the
            // first group's rows, which use the same layout.
            linearLayout.setBackgroundColor(Color.parseColor("#1b384c"));
            locationName1.setText(allLocations1.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // salon_id is parsed at tap time, so "12" becomes 12, and a non-numeric id
                    // throws NumberFormatException inside the click handler.
                    Globals.SALON_ID = Integer.parseInt(localist2.get(i).salon_id);
                    Globals.SALON_NAME = localist2.get(i).location_name;
                    // Runs after SALON_ID and SALON_NAME are set, so the refresh works from the
                    // tapped location.
                    Globals.refreshStaticVariables();
                    ctx.startActivity(new Intent(ctx,SpaHome.class));
                }
            });


            return row;
        }
    }


    /**
     * Rows for the first group, built the same way as LocationAdapter1 but without the background
     * override.
     */
    class LocationAdapter extends BaseAdapter {
        TextView locationName;
        LayoutInflater li;

        public LocationAdapter(Context ctx) {
            li = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return allLocations.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View row = li.inflate(R.layout.locationlistitem1, null);
            locationName = (TextView) row.findViewById(R.id.location_name);

            locationName.setText(allLocations.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the model at the same index as the displayed name, relying on the
                    // alignment kept in onPostExecute.
                    Globals.SALON_ID = Integer.parseInt(localist.get(i).salon_id);
                    Globals.SALON_NAME = localist.get(i).location_name;
                    Globals.refreshStaticVariables();
                    ctx.startActivity(new Intent(ctx,SpaHome.class));


                }
            });
            return row;
        }
    }
}
