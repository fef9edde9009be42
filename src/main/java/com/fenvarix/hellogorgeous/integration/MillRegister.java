package com.fenvarix.hellogorgeous.integration;

import android.app.Activity;

public class MillRegister extends Activity {
}
