/*
 * Keeps one lazily created instance that starts the D6 crash reporter only when the process name
 * begins with the package name plus ":sandboxed_process". A null or empty name does nothing.
 */
package com.quavinex.blackhorse;

import android.app.Application;

import com.weltetor.d6.core.D6Manager;
import com.weltetor.web.core.ProcessUtils;

public class SandboxManager {

    public void initSandboxProcess(Application application) {
        String processName = ProcessUtils.getProcessName(application);
        if (processName != null && !"".equals(processName) && application.getPackageName() != null && processName.startsWith(application.getPackageName() + ":sandboxed_process")) {
            D6Manager.initCrashReporter(application);
        }
    }

    /**
     * The holder class loads on the first getInstance call.
     */
    private static class Holder {
        private static SandboxManager INSTANCE = new SandboxManager();
    }

    public static SandboxManager getInstance() {
        return Holder.INSTANCE;
    }

}
