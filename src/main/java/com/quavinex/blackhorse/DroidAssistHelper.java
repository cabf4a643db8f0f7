/*
 * Static helpers that log their call and return fixed results, plus a network check that reports a
 * connection only after privacy consent has been recorded.
 */
package com.quavinex.blackhorse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;

public class DroidAssistHelper {
    public static String disableSSWebViewPreload() {
        System.out.println("DroidA#disableSSWebViewPreload() called===");
        // Always returns an empty string after logging the call.
        return "";
    }

    public void emptyMethod() {
        System.out.println("DroidA#emptyMethod() called===");
    }
    
    public static void staticEmptyMethod() {
        System.out.println("DroidA#staticEmptyMethod() called===");
    }

    public static boolean isNetworkConnected() {
        final Context ctx = BlackHorseApplicationDelegate.getAppContext();
        System.out.println("DroidA#isNetworkConnected() called===");
        // 用户未同意隐私前不获取网络信息
        try {
            // Without consent no connectivity query is made and the result is false. Any exception
            // along the way, such as a missing service, is printed and also yields false.
            if (ServiceManager.getInstance().getService(ctx, StorageService.class).getBoolean("privacy_page_show", false)) {
                final ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace(System.out);
            return false;
        }
    }
}
