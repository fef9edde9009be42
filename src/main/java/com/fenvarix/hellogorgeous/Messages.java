package com.fenvarix.hellogorgeous;

import android.app.Activity;

public class Messages extends Activity {
}
