package com.fenvarix.hellogorgeous.reviews;

import android.app.Activity;

public class ReviewDetail extends Activity {
}
