/*
 * Base for application lifecycle helpers: onCreate stores the Application in a protected field for
 * subclasses, process checks delegate to ApplicationCompat, and a menu ID string is kept as plain
 * settable state.
 */
package com.didi.sdk.app.initialize.temp;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.util.ApplicationCompat;

/**
 * 原应用生命周期辅助类
 */
public abstract class TempApplicationListener {
    protected Application mDIDIBaseApplication;
    private String menuID;

    public void onCreate(Application application) {
        mDIDIBaseApplication = application;
    }

    public boolean isMainProcess(Context context) {
        return isMainProcess(context, android.os.Process.myPid());
    }

    public static String getCurProcessName(Context context) {
        return ApplicationCompat.currentProcessName(context);
    }

    public static boolean isMainProcess(Context context, int pid) {
        // The pid argument is not passed on, so the result depends only on the context.
        return ApplicationCompat.isMainProcess(context);
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }
}
