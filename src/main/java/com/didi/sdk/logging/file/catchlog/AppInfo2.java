/*
 * Holds the Application in a static field that the other classes read for a Context, the appname
 * form value and the login token. setApplication must run before any of them, since each one reads
 * this field.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.DeviceInfoUtils;
import com.quavinex.blackhorse.baseservice.account.LoginService;

public class AppInfo2 {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppInfo2.application = application;
    }

    public static String getAppName() {
        return DeviceInfoUtils.getSafeCarrier(application);
    }

    public static String getToken() {
        return ServiceManager.getInstance().getService(application, LoginService.class).getToken();
    }
}
