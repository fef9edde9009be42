package com.fenvarix.hellogorgeous.modules;

import android.app.Activity;

public class MenuSubCategory extends Activity {
}
