/*
 * Stores one flag in the private "mapbusiness_sp" preferences file that records whether the depart
 * notification has loaded. The flag starts false and can only be set to true. A null context reads
 * as false and makes the setter do nothing.
 */
package com.didi.sdk.map.mapbusiness;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalModelHelper {
    private static LocalModelHelper sInstance;
    private final String SP_NAME = "mapbusiness_sp";
    private final String HAS_LOADDEPART_NOTICATION = "hasLoadDepartNotication";

    private LocalModelHelper() {

    }

    /**
     * Creates the shared instance on the first call; it holds no context, so each method takes
     * one.
     */
    public static LocalModelHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LocalModelHelper();
        }
        return sInstance;
    }

    private SharedPreferences getSharedPreferences(Context ctx) {
        if (ctx == null) {
            return null;
        }
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isHasLoadDepartNotication(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        if (sp == null) {
            return false;
        }
        boolean isload = sp.getBoolean(HAS_LOADDEPART_NOTICATION, false);
        return isload;
    }

    public void setHasLoadDepartNotication(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        if (sp == null) {
            return;
        }
        // commit writes synchronously, so the flag is on disk once this returns.
        sp.edit().putBoolean(HAS_LOADDEPART_NOTICATION, true).commit();
    }
}
