package com.fenvarix.hellogorgeous;

import android.app.Activity;

public class DirectionsHome extends Activity {
}
