package com.fenvarix.hellogorgeous.lottery;

import android.app.Activity;

public class ScratchOff extends Activity {
}
