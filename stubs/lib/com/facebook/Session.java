// Stand-in for the Facebook SDK: Facebook sign-in is not available, so there is never an active session.
package com.facebook;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /**
     * Always null here. The Facebook SDK returns the current session when there is one.
     */
    public static Session getActiveSession() {
        return null;
    }

    public boolean isOpened() {
        return false;
    }

    public void closeAndClearTokenInformation() {
    }
}
