// Stand-in for the hot-patch manager (its package came without files), whose patch delivery
// service this build doesn't have, as ONEPatchFacade says: there is no patch server, no patch is
// loaded and none is waiting, so nothing restarts the process.
package com.didi.sdk.onehotpatch.commonstatic;

import android.content.Context;

import com.didi.sdk.onehotpatch.commonstatic.bean.PatchModule;

public final class PatchManager {

    private PatchManager() {
    }

    /** The patch server's host: none in this build. */
    public static String getHost(Context context) {
        return null;
    }

    /** The key the patch server knows the app by: its package name. */
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    /** The patch that is loaded, or null. */
    public static PatchModule getLoadPatch(Context context) {
        return null;
    }

    /** Restarts the process when a newer patch waits to be loaded; none ever does here. */
    public static void checkHasNewPatchAndKillProcess(Context context) {
    }
}
