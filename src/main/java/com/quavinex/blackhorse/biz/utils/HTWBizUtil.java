/*
 * Static helpers for HTW pages covering Bundle flags, back navigation, the soft keyboard, starting
 * activities, string encoding, and lock-type and order-state codes. The v6 switch is process-wide
 * static state: setV6Default changes it, and isV6Enabled reads it unless the Bundle carries its
 * own "v6" key. Order-based checks read the current order from BikeOrderManager at call time.
 */
package com.quavinex.blackhorse.biz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.utils.SystemUtil;
import com.didi.onecar.base.IPageSwitcher;
import com.quavinex.blackhorse.biz.router.BizRouter;

import java.util.Random;

public class HTWBizUtil {
    
    private static boolean v6Default = false;

    /**
     * is bundle is HTW bundle or not
     *
     * @param bundle
     * @return
     */
    public static boolean isHtwBundle(Bundle bundle) {
        // A null bundle and a missing key both read as false.
        return bundle != null && bundle.getBoolean("flag_is_htw");
    }

    public static Bundle buildHtwBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_htw", true);
        return bundle;
    }


    public static String getVersionTag(Context context) {
        String versionTag = SystemUtil.getVersionName(context);
        if (TextUtils.isEmpty(versionTag)) {
            return "";
        }
        // Example: version name "1.2.3" gives "123"; an empty or null name gives "".
        return versionTag.replace(".", "");
    }

    public static void showSoftInput2(Context context, View etInput) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(etInput, 0);
    }


    public static void hideSoftInput(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // peekDecorView returns null when the window has no decor yet; then there is no keyboard
        // to hide and nothing is done.
        View decorView = activity.getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }


    public static void returnToHome(Context context) {
        BizRouter.getInstance().showHomePage();
    }

    /**
     * 根据来源决定页面切换方式
     *
     * @param switcher
     */
    public static boolean goBackOrNext(IPageSwitcher switcher, Bundle bundle) {
        if (switcher == null) {
            return false;
        }
        // Goes back when opened from history, otherwise back to the root page; returns false only
        // for a null switcher.
        boolean isFromHistory = bundle == null ? false : bundle.getBoolean("flag_from_history", false);
        if (isFromHistory && switcher != null) {
            switcher.goBack();
            return true;
        } else {
            if (switcher != null) {
                switcher.goBackRoot();
                return true;
            }
        }
        return false;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            // Any Throwable from startActivity, such as no matching activity, is printed and
            // dropped, so the caller cannot tell whether the start happened.
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static String encodeWithRandomDigits(String str) {
        try {
            Random random = new Random();
            // Base64.DEFAULT wraps long output and ends it with a newline, and those characters
            // get a digit too. Each encoded char is followed by one random digit 0-9, so the
            // output is twice the encoded length. A null input throws inside the try and yields
            // null.
            String qrCode = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
            int length = qrCode.length();
            StringBuilder stringBuffer = new StringBuilder();
            for (int i = 0; i < length; i++) {
                stringBuffer.append(qrCode.substring(i, i + 1));
                stringBuffer.append(random.nextInt(10));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isSpecialLock() {
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return false;
        }
        return BikeOrderManager.getInstance().getCurrentOrder().lockType == 3 || BikeOrderManager.getInstance().getCurrentOrder().lockType == 4;

    }

    /**
     * 是否采用v6逻辑
     *
     * @param args
     * @return
     */
    public static boolean isV6Enabled(Bundle args) {
        // Example: {v6:true} gives true whatever the default; a null or v6-less Bundle gives the
        // last value passed to setV6Default, initially false.
        if (args == null) {
            return v6Default;
        }
        if (args.containsKey("v6")) {
            return args.getBoolean("v6", false);
        }
        return v6Default;
    }

    public static void setV6Default(boolean v6) {
        v6Default = v6;
    }

    public static boolean isUnlockingState(int orderType) {
        return orderType == 7;
    }

    public static boolean isEndingState(int orderType) {
        return orderType == 11 || orderType == 9;
    }

    /**
     * Whether the lock is told, after the unlock report reached the server, to stop its own unlock
     * upload: the current order's BLE service switch (cancelUnlockUploadSwitch == 1) decides, as
     * in bike's HTWBizUtil.needCancelUnlockUpload.
     */
    public static boolean shouldNotifyReported() {
        return com.didi.bike.htw.util.HTWBizUtil.needCancelUnlockUpload();
    }
}
