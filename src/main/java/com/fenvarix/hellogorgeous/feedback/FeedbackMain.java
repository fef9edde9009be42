package com.fenvarix.hellogorgeous.feedback;

import android.app.Activity;

public class FeedbackMain extends Activity {
}
