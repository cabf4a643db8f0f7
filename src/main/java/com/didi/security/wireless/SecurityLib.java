// Stand-in for the security SDK's native library (a host: the library is not in this build). It
// keeps what the app hands it (the user, the last location, the events) and answers that it could
// not start, with CODE_NO_LIBRARY; it collects no device environment and signs nothing.
package com.didi.security.wireless;

import android.util.Log;

public final class SecurityLib {

    /** The answer of init: the native library is not there. */
    public static final int CODE_NO_LIBRARY = -1;

    private static final String TAG = "SecurityLib";

    private static String sUserId;
    private static String sPhone;
    private static String sTicket;
    private static String sLocation;

    private SecurityLib() {
    }

    /** Starts the library; the code tells how it went. */
    public static int init() {
        Log.w(TAG, "no security library in this build");
        return CODE_NO_LIBRARY;
    }

    public static synchronized void nativeUpdate(String userId, String phone, String ticket, String extra) {
        sUserId = userId;
        sPhone = phone;
        sTicket = ticket;
    }

    public static synchronized void updateLocation(String location) {
        sLocation = location;
    }

    public static void report(int msgType, int eventType, String eventData) {
        Log.d(TAG, "event " + msgType + "/" + eventType + ": " + eventData);
    }

    /** The device environment for a request to url; empty, as no library collects it. */
    public static String collect(String url) {
        return "";
    }

    static synchronized String userId() {
        return sUserId;
    }

    static synchronized String location() {
        return sLocation;
    }
}
