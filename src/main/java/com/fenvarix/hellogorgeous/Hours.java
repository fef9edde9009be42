package com.fenvarix.hellogorgeous;

import android.app.Activity;

public class Hours extends Activity {
}
