package com.didi.ride.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.utils.AppDebugUtils;
import com.quavinex.blackhorse.BlackHorseApplicationDelegate;

/**
 * Where the ride code runs (host tab or stand-alone app), whether the build is debuggable, and
 * two host jumps.
 */
public class AppUtil {

    private AppUtil() {
    }

    public static boolean isDidiTabApp() {
        return BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB;
    }

    public static boolean isIndependentApp() {
        return BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
    }

    public static boolean isDebug() {
        return AppDebugUtils.isDebuggable(BlackHorseApplicationDelegate.getAppContext());
    }

    /**
     * Height of the status bar in pixels, 0 when the system does not name one.
     */
    public static int a(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Opens the order list through the app's own link, which the main activity routes.
     */
    public static void gotoOrderList(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("blackhorse://orderList"));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
