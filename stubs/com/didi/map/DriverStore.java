// Stand-in for the navigation engine's driver store (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back.
package com.didi.map;

import android.content.Context;

/**
 * The driver's data that the engine keeps: the application context and the phone number.
 */
public class DriverStore {
    private static Context context;
    private static String phoneNumber;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }
}
