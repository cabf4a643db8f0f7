/*
 * Hands the signed-in user's id, phone and ticket from DAQUtils to the native layer via
 * SecurityLib.nativeUpdate; both init methods are empty.
 */
package com.didi.security.wireless;

import android.content.Context;

public class Region {

    public static void initOne(Context context) {

    }

    public static void initTwo(Context context) {

    }

    public static void updateInfo() {
        String phone = "";
        String id = "";
        String ticket = "";
        // A failing lookup is swallowed, so later fields keep their initial values and
        // nativeUpdate still runs.
        try {
            phone = DAQUtils.getUserPhone();
            id = DAQUtils.getUserId();
            ticket = DAQUtils.getTicket();
        } catch(Exception e) {}
        SecurityLib.nativeUpdate(id, phone, ticket, null);
    }

}
