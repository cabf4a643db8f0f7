/*
 * Static helpers for the bike ride screens: reading flags from bundles, hiding the keyboard, and
 * opening pages through EbikeRouter and RideRouter with fixed bundle keys. They also handle going
 * back after an order and looking up the current order, business context and departure city. Each
 * helper reads shared singletons such as OrderManager, DepartureLocationStore, ActivityStack and
 * the history and trace services when called.
 */
package com.didi.bike.htw.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.history.HistoryService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.ebike.biz.router.EbikeRouter;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.PageContainer;
import com.didi.ride.base.RideRouter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.util.Base64Util;

import java.util.List;
import java.util.Random;

public class HtwHelper {

    private static boolean htwFlag = false;

    /**
     * False for a null bundle or when "flag_is_htw" is absent.
     */
    public static boolean isHtwFlag(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean("flag_is_htw");
    }


    /**
     * Does nothing when the fragment is detached or its window has no decor view yet.
     */
    public static void hideKeyboard(final Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) (activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns -1 when the current POI model, its POI or the POI's base info is missing.
     */
    public static int getDepartureCityId() {
        if (DepartureLocationStore.getInstance().getCurrentPoiModel() == null) {
            return -1;
        }
        if (DepartureLocationStore.getInstance().getCurrentPoiModel().getPoi() == null) {
            return -1;
        }
        if (DepartureLocationStore.getInstance().getCurrentPoiModel().getPoi().base_info == null) {
            return -1;
        }
        return DepartureLocationStore.getInstance().getCurrentPoiModel().getPoi().base_info.city_id;
    }

    /**
     * Opens "mainland_auth" without a map; replace is passed through as "BUNDLE_KEY_REPLACE_PAGE".
     */
    public static void openMainlandAuthWithReplace(PageContainer page, boolean replace) {
        if(page == null ) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", replace);
        EbikeRouter.getInstance().startPage(page, "mainland_auth", bundle);
    }

    public static void openMainlandAuth(PageContainer page) {
        openMainlandAuthWithReplace(page, false);
    }

    /**
     * Same page and flags as openMainlandAuth(page), with replace always false, but routed from a
     * business context.
     */
    public static void openMainlandAuth(BusinessContext businessContext) {
        if (businessContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", false);
        EbikeRouter.getInstance().startPage(businessContext, "mainland_auth", bundle);
    }

    /**
     * Both overloads open "ride_redirect" with the same arguments and do nothing for a null page
     * or context.
     */
    public static void openRideRedirect(PageContainer page, String scanData, String manualData, Bundle extraData) {
        if (page == null) {
            return;
        }
        RideRouter.getInstance().startPage(page, "ride_redirect", redirectArgs(scanData, manualData, extraData));
    }

    public static void openRideRedirect(BusinessContext businessContext, String scanData, String manualData,
                                        Bundle extraData) {
        if (businessContext == null) {
            return;
        }
        RideRouter.getInstance().startPage(businessContext, "ride_redirect",
                redirectArgs(scanData, manualData, extraData));
    }

    /**
     * Copies extraData first, so the five fixed keys override any entry with the same name; an
     * extra "key_sub_channel" of 5, for example, ends up as 99.
     */
    private static Bundle redirectArgs(String scanData, String manualData, Bundle extraData) {
        Bundle bundle = new Bundle();
        if (extraData != null) {
            bundle.putAll(extraData);
        }
        bundle.putString("key_scan_result", scanData);
        bundle.putString("key_input_bicycle_no", manualData);
        bundle.putInt("key_sub_channel", 99);
        bundle.putInt("key_redirect_behave", 2);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        return bundle;
    }

    /**
     * Callers reach here when the user is not logged in: starts the login flow. The context
     * argument is not used.
     */
    public static void resetBikeBiz(Context context) {
        BizServices.getShare().login();
    }

    /**
     * Returns false only for a null page. Otherwise it goes back one page when the history bundle
     * has "flag_from_history" set, else back to the root, and returns true.
     */
    public static boolean openOrderByHistory(PageContainer page, Bundle historyBundle) {
        if (page == null) {
            return false;
        }
        boolean fromHistory = false;
        if (historyBundle != null) {
            fromHistory = historyBundle.getBoolean("flag_from_history", false);
        }
        if (fromHistory && page != null) {
            RideRouter.goBack(page);
            return true;
        } else if (page != null) {
            RideRouter.goBackRoot(page);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The same through the business's navigation: one page back when opened from history, else
     * back to the first page. False without a business context or navigation.
     */
    public static boolean openOrderByHistory(BusinessContext businessContext, Bundle historyBundle) {
        if (businessContext == null || businessContext.getNavigation() == null) {
            return false;
        }
        boolean fromHistory = historyBundle != null && historyBundle.getBoolean("flag_from_history", false);
        if (fromHistory) {
            businessContext.getNavigation().popBackStack();
        } else {
            businessContext.getNavigation().popBackStack(1, null);
        }
        return true;
    }

    /**
     * Any Throwable from startActivity, such as a missing target activity, is printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public static void startActivity(Context context, Intent i) {
        try {
            context.startActivity(i);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes src with Base64Util, then puts one random digit after each encoded character. For
     * example "ab" could become "a3b7", which doubles the length. Returns null if anything throws,
     * including a null src.
     */
    public static String padWithRandomDigits(String src) {
        String result = null;
        try {
            Random random = new Random();
            // getBytes uses the platform default charset before encoding.
            String encodeSrc = Base64Util.encode(src.getBytes());
            int len = encodeSrc.length();

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < len; i++) {
                //\d [0-9]
                builder.append(encodeSrc.substring(i, i + 1)).append(random.nextInt(10));
            }
            result = builder.toString();
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * 根据业务名字寻找正在运行的业务
     *
     * @param string 业务名
     */
    public static BusinessContext findBusinessContext(String string) {
        // Checks the current business context first and then its sub-contexts. With no match it
        // returns the current context itself rather than null, and it returns null only when there
        // is no current context.
        BusinessContext businessContext = ActivityStack.getCurrentBusinessContext();
        if (businessContext == null) {
            return null;
        }
        if (businessContext.getBusinessInfo() != null
                && TextUtils.equals(businessContext.getBusinessInfo().getBusinessName(), string)) {
            return businessContext;
        }
        List<BusinessContext> businessContexts = businessContext.getSubContexts();
        // Only direct sub-contexts are searched, not deeper levels, and null entries are skipped.
        for (BusinessContext cxt : businessContexts) {
            if (cxt != null) {
                if (cxt.getBusinessInfo() != null && TextUtils.equals(cxt.getBusinessInfo().getBusinessName(), string)) {
                    return cxt;
                }
            }
        }
        return businessContext;
    }

    /**
     * True only when the current order has the whole deviceSpecific.services.ble chain and its
     * cancelUnlockUploadSwitch equals 1; any missing link gives false.
     */
    public static boolean isCancelUnlockUploadEnabled() {
        HTOrder htOrder = OrderManager.getInstance().getCurrentOrder();
        if (htOrder == null) {
            return false;
        }

        if (htOrder.deviceSpecific == null
                || htOrder.deviceSpecific.services == null
                || htOrder.deviceSpecific.services.ble == null) {
            return false;
        }

        return htOrder.deviceSpecific.services.ble.cancelUnlockUploadSwitch == 1;
    }

    /**
     * When history already has a "bike" item, the trace store records "ride_last_order_type" as 1
     * for "ofo" or 2 for "ebike" and "bike" is selected. Other values record nothing. Without that
     * item, bizNo itself is selected.
     */
    public static void setLastOrderType(String bizNo, Context context) {
        HistoryService historyService = AmmoxServiceManager.getInstance().loadService(HistoryService.class);
        if (historyService.hasItem("bike")) {
            DataStore dataStore = TechServices.getTraceService();
            if (dataStore != null) {
                if ("ofo".equals(bizNo)) {
                    dataStore.putInt("ride_last_order_type", 1);
                } else if ("ebike".equals(bizNo)) {
                    dataStore.putInt("ride_last_order_type", 2);
                }
            }
            historyService.select("bike");
        } else {
            historyService.select(bizNo);
        }

    }

    /**
     * True for order types 9 and 11 only.
     */
    public static boolean isBikeOrderType(int orderType) {
        return orderType == 9
                || orderType == 11;
    }
}
