package com.fenvarix.hellogorgeous.events;

import android.app.Activity;

public class EventsList extends Activity {
}
