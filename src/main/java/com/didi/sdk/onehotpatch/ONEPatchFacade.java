package com.didi.sdk.onehotpatch;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the hot-patch loader, whose patch delivery service this build doesn't have: no
 * patch is ever installed, so launch finds none to load and the app runs as built.
 */
public final class ONEPatchFacade {
    private static final String TAG = "ONEPatch";

    private ONEPatchFacade() {
    }

    public static void launch(Context context) {
        Log.i(TAG, "no patch installed for " + (context == null ? "?" : context.getPackageName()));
    }
}
