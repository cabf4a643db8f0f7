/*
 * Static helpers for the bike ride flow. They tag bundles with the "flag_is_htw" marker, map an
 * order State to the page that opens, and route to certification, redirect and login pages. They
 * also read small pieces of order, location and build data. Page changes go either through a
 * BusinessContext's navigation with an explicit Intent naming a fragment class, or through
 * BHRouter or RideRouter showPage calls keyed by page name. A single static flag is shared by
 * setIsV6_0 and isV6_0, and the latter falls back to it when the opening bundle lacks a "v6" key.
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
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.ridecomps.tabstore.HomeTabStore;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.ebike.biz.router.BHRouter;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.utils.SystemUtil;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.ride.base.RideRouter;
import com.didi.ride.component.unlock.RideUnlockRedirectFragment;
import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.didi.ride.dimina.IDMService;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.util.Base64Util;
import com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment;
import com.quavinex.blackhorse.ui.didipayment.DidiHTWPaymentFragment;

import java.util.Random;

public class HTWBizUtil {
    /**
     * Process-wide default written by setIsV6_0 and read by isV6_0 whenever the bundle gives no
     * "v6" value.
     */
    private static boolean isInV6 = false;

    public static boolean isHTWBiz(Bundle bundle) {
        // A missing key reads as false, so only a bundle built with the flag set, as by
        // createBikeParam or jumpPage, counts.
        return (bundle != null && bundle.getBoolean("flag_is_htw"));
    }

    public static Bundle createBikeParam() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_htw", true);
        return bundle;
    }

    public static String getAppVersion(Context context) {
        String appname = SystemUtil.getVersionName(context);
        if (TextUtils.isEmpty(appname)) {
            return "";
        }
        // String.replace removes every dot, so a version name such as "6.2.10" becomes "6210"; a
        // null or empty name gives "".
        return appname.replace(".", "");
    }

    // 显示软键盘
    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, 0);
    }

    // 隐藏软键盘
    public static void closeKeyboard(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // peekDecorView returns null before the window's decor exists, and in that case no
        // keyboard is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getDepartureCityId() {
        // -1 is returned whenever any link in the departure address chain is null.
        int cityId = -1;
        if (DepartureLocationStore.getInstance().getDepartureAddress() == null) {
            return cityId;
        }

        if (DepartureLocationStore.getInstance().getDepartureAddress().getAddress() == null) {
            return cityId;
        }

        if (DepartureLocationStore.getInstance().getDepartureAddress().getAddress().base_info == null) {
            return cityId;
        }

        return DepartureLocationStore.getInstance().getDepartureAddress().getAddress().base_info.city_id;
    }

    public static void jumpPage(State newState, BusinessContext bizContext) {
        // Both short overloads default the missing flags to false.
        jumpPage(newState, bizContext, false, false);
    }

    public static void jumpPage(State newState, BusinessContext bizContext, boolean fromScanner) {
        jumpPage(newState, bizContext, fromScanner, false);
    }

    public static void jumpPage(State newState, BusinessContext bizContext, boolean fromScanner, boolean fromHistory) {
        // Without a business context there is no navigation to use, so nothing opens.
        if (bizContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_htw", true);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        // goBackHomeOrHistory later reads flag_from_history from the opened page's bundle to
        // choose between one step back and going to root.
        bundle.putBoolean("flag_from_history", fromHistory);
        bundle.putBoolean("flag_from_scanner", fromScanner);
        BikeOrderManager.getInstance().getCurrentOrder();
        // The page of each state is the one RideRouter.routeHtOrder opens for a bike order; a state
        // without a page there (None, Timeout) opens nothing.
        Class<? extends Fragment> clazz = null;
        switch (newState) {
            case Unlocking:
                clazz = RideUnlockFragment.class;
                break;
            case Riding:
                clazz = RideOnServiceFragment.class;
                break;
            case Pay:
            case PayClose:
                clazz = DidiHTWPaymentFragment.class;
                break;
            case Paid:
                clazz = DidiEndServiceFragment.class;
                break;
        }
        if (clazz == null) {
            return;
        }
        Intent intent = new Intent();
        // The Intent names a fragment class rather than an activity; the navigation's transition
        // uses it, and the bundle travels as its extras.
        intent.setClass(bizContext.getContext(), clazz);
        intent.putExtras(bundle);
        bizContext.getNavigation().transition(bizContext, intent);
    }

    public static void gotoCertPage(BusinessContext bizContext) {
        gotoCertPage(bizContext, false);
    }

    public static void gotoCertPage(final BusinessContext bizContext, boolean isReplace) {
        if (bizContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        // The replace choice is passed to BHRouter under BUNDLE_KEY_REPLACE_PAGE; the one-argument
        // overload passes false.
        bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", isReplace);
        BHRouter.getInstance().showPage(bizContext, "mainland_auth", bundle);
    }

    /**
     * @param bizContext
     * @param isReplace  true替换页面，false addToBackstack
     */
    public static void gotoCertPage(final IPageSwitcher bizContext, boolean isReplace) {
        if (bizContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", isReplace);
        // Same bundle as the BusinessContext overload, so both switcher types open "mainland_auth"
        // identically.
        BHRouter.getInstance().showPage(bizContext, "mainland_auth", bundle);
    }

    public static void gotoCertPage(final IPageSwitcher bizContext) {
        gotoCertPage(bizContext, false);
    }

    public static void gotoHKCertPage(final IPageSwitcher bizContext) {
        if (bizContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        // Unlike the mainland page, no replace flag is set here.
        BHRouter.getInstance().showPage(bizContext, "hk_auth", bundle);
    }

    public static void gotoPreRedirectPage(final IPageSwitcher bizContext, String msgType, String content) {
        // The text is wrapped in an inner bundle under "interrupt_content_1", so both overloads
        // hand "preunlock_redirect" the same shape: a message type plus a data bundle.
        Bundle bundle = new Bundle();
        bundle.putString("interrupt_content_1", content);
        Bundle extra = new Bundle();
        extra.putString("key_msg_type", msgType);
        extra.putBundle("key_msg_data", bundle);
        BHRouter.getInstance().showPage(bizContext, "preunlock_redirect", extra);
    }

    public static void gotoPreRedirectPage(final BusinessContext bizContext, String msgType, Bundle data) {
        Bundle extra = new Bundle();
        extra.putString("key_msg_type", msgType);
        // The caller's bundle is passed through as is, so its keys must already match what the
        // redirect page reads.
        extra.putBundle("key_msg_data", data);
        BHRouter.getInstance().showPage(bizContext, "preunlock_redirect", extra);
    }

    public static void gotoRedirectPage(BusinessContext bizContext, String result, boolean fromCommonEntrance) {
        if (bizContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_scan_result", result);
        // The sub-channel records the entrance: 100 for the common entrance and 99 otherwise.
        if (fromCommonEntrance) {
            bundle.putInt("key_sub_channel", 100);
        } else {
            bundle.putInt("key_sub_channel", 99);
        }
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        IDMService service = AmmoxServiceManager.getInstance().getService(IDMService.class);
        // The mini app is tried only when the result is non-empty and shouldUseMinApp is true.
        // Because of short-circuiting, the launch runs only if both hold, and the main redirect
        // page opens only when the launch returns false or is skipped.
        if (!TextUtils.isEmpty(result) && service.shouldUseMinApp() && service.launchMinAppIfNeed(bizContext.getContext(), "ride_scanner", bundle, null)) {
            // 走高扫小程序以后不走主业务处理扫码流程
        } else {
            if (RideRouter.isNewViewStack()) {
                // Under the new view stack the redirect page is asked to add itself to the
                // transaction.
                bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            }
            Intent intent = new Intent();
            intent.setClass(bizContext.getContext(), RideUnlockRedirectFragment.class);
            intent.putExtras(bundle);
            bizContext.getNavigation().transition(bizContext, intent);
        }
    }

    public static void gotoRedirectPageFromConfirm(IPageSwitcher bizContext, String result, String inputCode, Bundle data) {
        if (bizContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (data != null) {
            // The caller's data is copied first, so the keys set below override any same-named
            // keys in it.
            bundle.putAll(data);
        }
        bundle.putString("key_scan_result", result);
        bundle.putString("key_input_bicycle_no", inputCode);
        bundle.putInt("key_sub_channel", 99);
        // Unlike gotoRedirectPage, this path always uses sub-channel 99 and redirect behaviour 2,
        // and it routes by page name through RideRouter.
        bundle.putInt("key_redirect_behave", 2);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        RideRouter.getInstance().showPage(bizContext, "ride_redirect", bundle);
    }

    public static void gotoLogin(Context context) {
        AmmoxBizService.getUserInfoService().login();
    }

    public static boolean goBackHomeOrHistory(IPageSwitcher switcher, Bundle bundle) {
        // False is returned only for a null switcher; any other call navigates and returns true.
        if (switcher == null) {
            return false;
        }
        // A null bundle or a missing flag means go to root, e.g. a bundle from jumpPage(...,
        // fromHistory=true) goes back one step.
        boolean isFromHistory = bundle == null ? false : bundle.getBoolean("flag_from_history", false);
        if (isFromHistory && switcher != null) {
            RideRouter.goBack(switcher);
            return true;
        } else if (switcher != null) {
            RideRouter.goBackRoot(switcher);
            return true;
        }

        return false;
    }

    public static void startActivity(Context context, Intent intent) {
        // Any Throwable from startActivity is printed and swallowed, so callers cannot tell that
        // nothing started.
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String signFusionInfo(String originInfo) {
        try {
            Random random = new Random();
            // getBytes uses the platform default charset, and a null input throws here, which the
            // catch turns into a null result.
            String baseSource = Base64Util.encode(originInfo.getBytes());
            int size = baseSource.length();
            StringBuffer builder = new StringBuffer();
            // A random digit from 0 to 9 follows each Base64 character, doubling the length, e.g.
            // an encoded "ab" could become "a4b9"; the same input gives a different output on each
            // call.
            for (int i = 0; i < size; i++) {
                builder.append(baseSource.substring(i, i + 1)).append(random.nextInt(10));
            }
            return builder.toString();

        } catch (Exception e) {
            return null;
        }
    }

    public static BusinessContext getBizContext(String businessId) {
        // With no global context the result is null; when the global context already has the
        // requested business id it is returned without scanning.
        BusinessContext businessContext = GlobalContext.getBusinessContext();
        if (businessContext == null) {
            return null;
        }
        if (businessContext.getBusinessInfo() == null || !TextUtils.equals(businessContext.getBusinessInfo().getBusinessId(), businessId)) {
            // Only on a mismatch are all contexts scanned, and the first one whose id matches
            // wins; if none matches, the global context is still returned.
            for (BusinessContext context : businessContext.getAllBizContexts()) {
                if (context != null && context.getBusinessInfo() != null && TextUtils.equals(context.getBusinessInfo().getBusinessId(), businessId)) {
                    return context;
                }
            }
        }

        return businessContext;
    }

    public static boolean isB15Lock(int lockModel) {
        return lockModel == 7;
    }

    public static boolean isSplitLock(int lockModel) {
        return lockModel == 9 || lockModel == 11;
    }

    public static boolean needCancelUnlockUpload() {
        // False when there is no current order or any link down to the BLE settings is null; true
        // only when the switch equals 1.
        HTOrder currentOrder = BikeOrderManager.getInstance().getCurrentOrder();
        if (currentOrder == null) {
            return false;
        }

        return (null != currentOrder.deviceSpecific && null != currentOrder.deviceSpecific.services &&
                null != currentOrder.deviceSpecific.services.ble && currentOrder.deviceSpecific.services.ble.cancelUnlockUploadSwitch == 1);
    }

    public static boolean isV6_0(Bundle openBundle) {
        if (openBundle == null) {
            return isInV6;
        }
        // A present "v6" key wins even when its value is false, so the static default applies only
        // when the key is absent or the bundle is null.
        if (openBundle.containsKey("v6")) {
            return openBundle.getBoolean("v6", false);
        }
        return isInV6;
    }

    public static void setIsV6_0(boolean isV6_0) {
        isInV6 = isV6_0;
    }

    public static void setLastOrderTab(String bizId, Context context) {
        HomeTabStore hts = AmmoxServiceManager.getInstance().getNewService(HomeTabStore.class);
        // When a "bike" tab exists, the stored last-order type is 1 for "ofo" and 2 for "ebike",
        // and "bike" is saved as the biz id whatever bizId was passed. Other ids store no type,
        // and a null storage service skips only the type.
        if (hts.isBizExist("bike")) {
            StorageService sto = AmmoxTechService.getStorageService();
            if (sto != null) {
                if ("ofo".equals(bizId)) {
                    sto.putInt("ride_last_order_type", 1);
                } else if ("ebike".equals(bizId)) {
                    sto.putInt("ride_last_order_type", 2);
                }
            }
            hts.savSendOrderBizId("bike");
        } else {
            // Without a "bike" tab the given biz id is saved directly and no last-order type is
            // written.
            hts.savSendOrderBizId(bizId);
        }
    }
}
