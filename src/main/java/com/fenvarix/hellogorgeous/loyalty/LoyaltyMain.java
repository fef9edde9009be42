package com.fenvarix.hellogorgeous.loyalty;

import android.app.Activity;

public class LoyaltyMain extends Activity {
}
