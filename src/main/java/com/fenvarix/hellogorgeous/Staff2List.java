package com.fenvarix.hellogorgeous;

import android.app.Activity;

public class Staff2List extends Activity {
}
