// Stand-in for Google+ sign-in: there is never a signed-in person or account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {

    public static final Object API = new Object();
    public static final Object SCOPE_PLUS_LOGIN = new Object();

    public static class PeopleApi {
        /**
         * Play services returns the signed-in person; this always gives null.
         */
        public static Object getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    public static class AccountApi {
        public static String getAccountName(GoogleApiClient client) {
            return "";
        }

        public static void clearDefaultAccount(GoogleApiClient client) {
        }
    }
}
