/*
 * Installs the D6SDK render-process crash handler only when launch runs in a process whose name
 * starts with the package name plus ":sandboxed_process"; other processes are left alone.
 * getInstance returns one instance, created lazily by the holder class.
 */
package com.quavinex.blackhorse;

import android.app.Application;

import com.weltetor.d6.sdk.D6SDK;
import com.weltetor.web.sdk.ProcessUtil;

public class D6RenderProcLauncher {

    public void launch(Application app) {

        String processName = ProcessUtil.getCurrentProcessName(app);
        if (processName == null || "".equals(processName) || app.getPackageName() == null) {
            // 当前进程名为空
            return;
        }

        String mainProcess = app.getPackageName();

        if (processName.startsWith(mainProcess + ":sandboxed_process")) {
            D6SDK.initCrashHandlerInRenderPro(app);
        }
    }

    public static D6RenderProcLauncher getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static D6RenderProcLauncher instance = new D6RenderProcLauncher();
    }
}
