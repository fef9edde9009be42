package com.fenvarix.hellogorgeous.reviews;

import android.app.Activity;

public class ReviewsList extends Activity {
}
