package com.fenvarix.hellogorgeous;

import android.app.Activity;

public class AboutUs extends Activity {
}
