package com.fenvarix.hellogorgeous.giftcards;

import android.app.Activity;

public class GiftcardMain extends Activity {
}
