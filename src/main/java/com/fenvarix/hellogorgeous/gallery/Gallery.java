package com.fenvarix.hellogorgeous.gallery;

import android.app.Activity;

public class Gallery extends Activity {
}
