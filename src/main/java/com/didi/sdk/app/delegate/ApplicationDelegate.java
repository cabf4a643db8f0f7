/*
 * Base for application-level start-up delegates: onCreate stores the Application, and menuID
 * carries the ServiceInfo name that ApplicationDelegateManager assigns and checks against its
 * block set.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.util.ProcessUtil;

/**
 * 全局Application生命周期委托。
 *
 */
public abstract class ApplicationDelegate {

    private String menuID;

    protected Application mDIDIBaseApplication;

    public boolean isMainProcess(Context ctx) {
        int pid = android.os.Process.myPid();
        return isMainProcess(ctx, pid);
    }

    public static String getCurProcessName(Context context) {
        return ProcessUtil.getCurProcessName(context);
    }

    /**
     * The pid argument is not passed on; the result comes from ProcessUtil using the context
     * alone.
     */
    public static boolean isMainProcess(Context ctx, int pid) {
        return ProcessUtil.isMainProcess(ctx);
    }

    /**
     * Application on create
     *
     * @param application app
     */
    public void onCreate(Application application) {
        this.mDIDIBaseApplication = application;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }
}
