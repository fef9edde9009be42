package com.fenvarix.hellogorgeous;

import android.app.Activity;

public class ContactUs extends Activity {
}
