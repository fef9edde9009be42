package com.fenvarix.hellogorgeous;

import android.app.Activity;

public class Reservation extends Activity {
}
