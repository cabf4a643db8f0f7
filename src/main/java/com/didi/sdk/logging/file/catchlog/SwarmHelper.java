/*
 * Static holder for the Application that the catch-log code reads, plus two lookups that need it:
 * the package name and the signed-in user's phone number from PassportService. setApplication must
 * run before any getter and before CatchLogManager.Instance is created.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.SystemUtil;
import com.quavinex.blackhorse.baseservice.passport.PassportService;

public class SwarmHelper {

    private static final String BundleName = "com.didichuxing.afanty.catchlog";

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        SwarmHelper.application = application;
    }

    public static String getAppPackageName() {
        return SystemUtil.getPackageName(application);
    }


    /**
     * CatchLogManager treats an empty value as no signed-in user and drops the task.
     */
    public static String getUserPhoneNumber() {
        PassportService passportService = ServiceManager.getInstance().getService(application,PassportService.class);
        return passportService.getPhone();
    }
}
