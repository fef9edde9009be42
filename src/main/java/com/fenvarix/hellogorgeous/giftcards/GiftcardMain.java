/*
 * Collects card details, an amount and a recipient, checks them locally, then has the Stripe SDK
 * turn the card into a token. Only the token id, the amount times 100 and the recipient are posted
 * to the salon's payment endpoint. The JSON status in the reply chooses between a thank-you alert
 * and a failure alert.
 */
package com.fenvarix.hellogorgeous.giftcards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvarix.hellogorgeous.R;
import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Buys a gift card (amount and recipient) paid by card through Stripe. */
public class GiftcardMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftcard);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Gift Cards");
		findViewById(R.id.gc_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
	}

	/**
	 * Returns the trimmed text of the EditText with the given id; it throws if that view is
	 * missing or is not an EditText.
	 */
	String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	void buy() {
		String mmyy = text(R.id.gc_mmyy);
		// The expiry must be exactly two digits, a slash and two digits: 12/99 gives month 12 and
		// year 99. Any other shape leaves card null, and the next check rejects it before a parse
		// can fail.
		Card card = mmyy.matches("\\d\\d/\\d\\d") ? new Card(text(R.id.gc_number), Integer.valueOf(mmyy.substring(0, 2)),
				Integer.valueOf(mmyy.substring(3)), text(R.id.gc_cvc)) : null;
		// The amount must be one to four digits, so 9999 at most. The card's own validation covers
		// the number, expiry and CVC.
		if (card == null || !card.validateCard() || !text(R.id.gc_amount).matches("\\d{1,4}")
				|| text(R.id.gc_recipient).length() == 0) {
			Utils.showIosAlert(this, "Invalid Details", "Please fill all the fields with valid card details.");
			return;
		}
		new Stripe(this, "").createToken(card, new TokenCallback() {
			@Override
			public void onSuccess(Token token) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("stripeToken", token.getId());
				// The fields are read again here, when the token callback runs. The amount is
				// multiplied by 100, so 25 is sent as 2500.
				params.put("Total", Integer.parseInt(text(R.id.gc_amount)) * 100 + "");
				params.put("recipient", text(R.id.gc_recipient));
				Utils.makeServiceCall(GiftcardMain.this, Globals.PAYMENT_URL + "ws_stripe/" + Globals.SALON_ID, params,
						new ServiceResponseListener() {
							@Override
							public void onServiceResponse(String response) {
								boolean paid;
								try {
									// A reply that is not JSON, or that lacks status, counts as
									// unpaid.
									paid = new JSONObject(response).getBoolean("status");
								} catch (JSONException e) {
									paid = false;
								}
								if (paid)
									Utils.showIosAlertAndGoBack(GiftcardMain.this, "Gift Cards", "Thank you! Your gift card is on its way.");
								else
									Utils.showIosAlert(GiftcardMain.this, "Gift Cards", "Your payment was not completed.");
							}
						});
			}

			@Override
			public void onError(Exception error) {
				Utils.showIosAlert(GiftcardMain.this, "Gift Cards", error.getLocalizedMessage());
			}
		});
	}
}
