/*
 * Holds the registered login ways and the one-key login as static state, with every access except
 * trackEvent guarded by the class lock. Each way is registered once, filterUnsupported prunes
 * those whose isSupport is false, getThirdPartyLogins hands out a copy, and clear resets both for
 * a fresh setup.
 */
package com.didi.thirdpartylogin.base;

import android.util.Log;

import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ways to log in through another party that the host registered, and its one-key login.
 */
public class ThirdPartyLoginManager {

    private static final String TAG = "ThirdPartyLoginManager";
    private static final List<AbsThirdPartyLoginBase> thirdPartyLogins = new ArrayList<>();
    private static AbsOneKeyLogin absOneKeyLogin;

    private ThirdPartyLoginManager() {
    }

    public static synchronized void register(AbsThirdPartyLoginBase login) {
        // Duplicates are found by equals, so registering the same way twice keeps one entry.
        if (login != null && !thirdPartyLogins.contains(login)) {
            thirdPartyLogins.add(login);
        }
    }

    public static synchronized void setOneKeyLogin(AbsOneKeyLogin oneKeyLogin) {
        absOneKeyLogin = oneKeyLogin;
    }

    public static synchronized AbsOneKeyLogin getAbsOneKeyLogin() {
        return absOneKeyLogin;
    }

    public static synchronized List<AbsThirdPartyLoginBase> getThirdPartyLogins() {
        // A copy, so callers can neither change the list nor be hit by a later prune.
        return new ArrayList<>(thirdPartyLogins);
    }

    /** Drops the ways this device can't use. */
    public static synchronized void filterUnsupported() {
        Iterator<AbsThirdPartyLoginBase> it = thirdPartyLogins.iterator();
        while (it.hasNext()) {
            // Removing through the iterator avoids a ConcurrentModificationException; a pruned way
            // stays gone until it is registered again.
            if (!it.next().isSupport()) {
                it.remove();
            }
        }
    }

    public static synchronized void clear() {
        thirdPartyLogins.clear();
        absOneKeyLogin = null;
    }

    /** Logs an event of a login way with its channel and parameters. */
    public static void trackEvent(AbsThirdPartyLoginBase loginBase, String eventId, String eventType, Map<String, Object> params) {
        // For example, eventId "tap", eventType "click" and a way on channel "wx" give "tap
        // [click] channel=wx".
        StringBuilder sb = new StringBuilder(eventId);
        if (eventType != null) {
            sb.append(" [").append(eventType).append(']');
        }
        if (loginBase != null) {
            sb.append(" channel=").append(loginBase.getChannel());
        }
        if (params != null && !params.isEmpty()) {
            sb.append(' ').append(params);
        }
        Log.i(TAG, sb.toString());
    }
}
