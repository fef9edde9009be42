package com.fenvarix.hellogorgeous.refer;

import android.app.Activity;

public class ReferMain extends Activity {
}
