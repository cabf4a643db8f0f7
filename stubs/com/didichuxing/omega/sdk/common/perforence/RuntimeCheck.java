// Replacement for the analytics SDK's runtime checks (its package came without files): the
// current process's name and whether it is the app's main process, through the SDK's ProcessUtil.
package com.didichuxing.omega.sdk.common.perforence;

import android.content.Context;

import com.didi.sdk.util.ProcessUtil;
import com.didi.sdk.util.SystemUtil;

public final class RuntimeCheck {

    private RuntimeCheck() {
    }

    /** The current process's name; "" before the app's context is known. */
    public static String getProcessName() {
        Context context = SystemUtil.getContext();
        if (context == null) {
            return "";
        }
        String name = ProcessUtil.getCurProcessName(context);
        return name == null ? "" : name;
    }

    /** Whether this is the app's main process; taken as true before the app's context is known. */
    public static boolean IsMainProcess() {
        Context context = SystemUtil.getContext();
        return context == null || ProcessUtil.isMainProcess(context);
    }
}
