package com.fenvarix.hellogorgeous.refer;

import android.app.Activity;

public class ReferMain2 extends Activity {
}
