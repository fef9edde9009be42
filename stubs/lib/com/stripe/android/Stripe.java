// Stand-in for the Stripe SDK: payments are not available, so createToken declines unless a test turns tokens on.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

    private static volatile boolean issueTokens = false;

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void issueTokensForTests(boolean on) {
        issueTokens = on;
    }

    /**
     * Stripe's SDK sends cards to its API; this ignores the card and declines unless tests enable
     * tokens.
     */
    public void createToken(Card card, final TokenCallback callback) {
        final boolean issue = issueTokens;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (issue) {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID()));
                } else {
                    callback.onError(new Exception("Your card was declined: payments are not available."));
                }
            }
        });
    }
}
