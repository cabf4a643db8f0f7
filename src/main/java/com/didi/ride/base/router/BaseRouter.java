/*
 * Opens Fragment pages for the ride business, either by page name or by class. By-name calls map
 * the name through RideRouter, resolve the class with SpiUtil and may hand off to a mini-program
 * through IDMService. Otherwise an argument Bundle is built by createBundleFromAnnotation, the
 * caller's options are merged over it, and the page is opened. In the tab app with the new view
 * stack, navigation goes through INavigationService with a Destination; otherwise it goes through
 * the IPageSwitcher or the BusinessContext's INavigation. The instance's biz type is its only
 * state and feeds each argument Bundle. Static helpers pop back home and broadcast switch-business
 * or QR-result intents.
 */
package com.didi.ride.base.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.utils.SpiUtil;
import com.didi.onecar.base.Animations;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.ride.base.RideRouter;
import com.didi.ride.dimina.IDMService;
import com.didi.ride.navigation.Destination;
import com.didi.ride.navigation.INavigationService;
import com.didi.ride.util.AppUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

public class BaseRouter {
    /**
     * Defaults to "bike". It is copied into each page's arguments as key_biz_type and also picks
     * key_current_biz.
     */
    private String mBizType = "bike";

    public void setBizType(String biz_type) {
        this.mBizType = biz_type;
    }

    public String getBizType() {
        return mBizType;
    }

    /**
     * 跳转到一个页面，不带参数
     *
     * @param switcher 跳转的发起方
     * @param pageName 要跳转的页面
     */
    public void showPage(IPageSwitcher switcher, String pageName) {
        showPage(switcher, pageName, null);
    }

    /**
     * 跳转到一个页面，可以带参数
     *
     * @param switcher 跳转的发起方
     * @param pageName 要跳转的页面
     * @param options  参数
     */
    public void showPage(IPageSwitcher switcher, String pageName, Bundle options) {
        showPage(switcher, pageName, options, null);
    }


    /**
     * 跳转到一个页面，可以带参数
     *
     * @param switcher     跳转的发起方
     * @param pageName     要跳转的页面
     * @param options      参数
     * @param animatorsSet 带动画
     */
    public void showPage(IPageSwitcher switcher, String pageName, Bundle options, Animations
            animatorsSet) {
        // The mapped name is used only for the class lookup; the mini-program check below still
        // receives the original pageName.
        String realPageName = pageName;
        if (RideRouter.isBizEnabled(pageName)) {
            realPageName = RideRouter.toEnabledKey(pageName);
        }

        // A null switcher, or a name with no registered Fragment class below, ends the call
        // silently with no navigation.
        if (null == switcher) {
            return;
        }

        Class<? extends Fragment> page = SpiUtil.loadFirstType(Fragment.class, realPageName);
        if (null == page) {
            return;
        }

        Bundle param = createBundleFromAnnotation(page);
        if (null == options) {
            options = new Bundle();
        }
        // A map flag passed in options overrides the one from the page's annotation: showMap false
        // plus options true gives true. Removing the key also mutates the caller's Bundle.
        if (options.containsKey("BUNDLE_KEY_MAP_NEED")) {
            param.putBoolean("BUNDLE_KEY_MAP_NEED",
                    options.getBoolean("BUNDLE_KEY_MAP_NEED"));
            options.remove("BUNDLE_KEY_MAP_NEED");
        }

        // Only the presence of BUNDLE_KEY_TRASACTION_ADD is checked, not its value; without it,
        // new-stack navigation in the tab app is flagged as a soft replace.
        if (AppUtil.isDidiTabApp() && RideRouter.isNewViewStack() && !options.containsKey("BUNDLE_KEY_TRASACTION_ADD")) {
            options.putBoolean("bundle_key_transaction_soft_replace", true);
        }

        // 需要时以小程序方式打开页面
        IDMService dmService = AmmoxServiceManager.getInstance().getService(IDMService.class);
        // The mini-program service sees options after the map-flag removal and the soft-replace
        // flag; when it reports a launch, the page itself is not opened.
        if (switcher.getHost() != null && switcher.getHost().getContext() != null
                && dmService.launchMinAppIfNeed(switcher.getHost().getContext(), pageName, options, null)) {
            return;
        }

        // Options are merged last, so any caller key overrides the computed defaults: passing
        // key_biz_type "ebike" replaces the biz type, while key_current_biz keeps the value
        // computed from mBizType.
        param.putAll(options);
        // The Destination path needs the host's Context for the Intent; without it the call falls
        // back to switcher.forward even in the tab app.
        if (AppUtil.isDidiTabApp() && RideRouter.isNewViewStack() && switcher.getHost() != null
                && switcher.getHost().getContext() != null) {
            Destination.Builder builder = new Destination.Builder();
            Intent intent = new Intent();
            intent.putExtras(param);
            intent.setClass(switcher.getHost().getContext(), page);
            builder.setIntent(intent);

            if (animatorsSet != null) {
                // Animations map one-to-one in enter, exit, enter-pop, exit-pop order.
                INavigation.TransactionAnimation anim = new INavigation.TransactionAnimation(
                        animatorsSet.enterAnim(),
                        animatorsSet.exitAnim(),
                        animatorsSet.enterPopAnim(),
                        animatorsSet.exitPopAnim());
                builder.setTransactionAnimation(anim);
            }
            getNavigationService().navigate(builder.build());
        } else {
            switcher.forward(page, param, animatorsSet);
        }

    }

    /**
     * 跳转到一个页面，不带参数
     *
     * @param bizContext BusinessContext固定的格式
     * @param pageName   要跳转的页面
     */
    public void showPage(BusinessContext bizContext, String pageName) {
        showPage(bizContext, pageName, null);
    }

    /**
     * 跳转到一个页面，可以带参数
     *
     * @param bizContext BusinessContext固定的格式
     * @param pageName   要跳转的页面
     * @param options    参数
     */
    public void showPage(BusinessContext bizContext, String pageName, Bundle options) {
        String realPageName = pageName;
        if (RideRouter.isBizEnabled(pageName)) {
            realPageName = RideRouter.toEnabledKey(pageName);
        }

        if (null == bizContext) {
            return;
        }

        INavigation nav = bizContext.getNavigation();
        if (null == nav) {
            return;
        }

        Class<? extends Fragment> cls = SpiUtil.loadFirstType(Fragment.class, realPageName);
        if (null == cls) {
            return;
        }

        // 需要时以小程序方式打开页面
        IDMService dmService = AmmoxServiceManager.getInstance().getService(IDMService.class);
        // Unlike the switcher overload, this check runs before any Bundle edits and may receive
        // null options.
        if (dmService.launchMinAppIfNeed(bizContext.getContext(), pageName, options, null)) {
            return;
        }
        forward(bizContext, cls, options, null);
    }

    /**
     * 跳转到一个页面
     *
     * @param bizContext BusinessContext固定的格式
     * @param cls        要跳转的页面
     */
    public void showPage(BusinessContext bizContext, Class<? extends Fragment> cls) {
        showPage(bizContext, cls, null, null);
    }

    /**
     * 跳转到一个页面
     *
     * @param bizContext   BusinessContext固定的格式
     * @param cls          要跳转的页面
     * @param options      参数
     * @param animatorsSet 带动画
     */
    public void showPage(BusinessContext bizContext, Class<? extends Fragment> cls, Bundle options, Animations
            animatorsSet) {

        // Opening by class skips name mapping and the mini-program check, and goes straight to
        // forward.
        if (null == bizContext || null == cls) {
            return;
        }

        INavigation nav = bizContext.getNavigation();
        if (null == nav) {
            return;
        }
        forward(bizContext, cls, options, animatorsSet);
    }

    /**
     * Shared by the BusinessContext overloads. It applies the same map-flag override, soft-replace
     * flag and options-last merge as the switcher overload, with the result placed in the Intent
     * extras.
     */
    private void forward(BusinessContext bizContext, Class<? extends Fragment> cls, Bundle options, Animations
            animations) {
        Intent intent = new Intent();
        intent.setClass(bizContext.getContext(), cls);
        Bundle param = createBundleFromAnnotation(cls);
        if (null == options) {
            options = new Bundle();
        }
        if (options.containsKey("BUNDLE_KEY_MAP_NEED")) {
            param.putBoolean("BUNDLE_KEY_MAP_NEED",
                    options.getBoolean("BUNDLE_KEY_MAP_NEED"));
            options.remove("BUNDLE_KEY_MAP_NEED");
        }

        if (AppUtil.isDidiTabApp() && RideRouter.isNewViewStack() && !options.containsKey("BUNDLE_KEY_TRASACTION_ADD")) {
            options.putBoolean("bundle_key_transaction_soft_replace", true);
        }

        param.putAll(options);
        intent.putExtras(param);
        INavigation.TransactionAnimation tAnimation = null;
        if (animations != null) {
            tAnimation = new INavigation.TransactionAnimation(animations.enterAnim(),
                    animations.exitAnim(),
                    animations.enterPopAnim(),
                    animations.exitPopAnim());
        }

        if (AppUtil.isDidiTabApp() && RideRouter.isNewViewStack()) {
            Destination destination = new Destination.Builder()
                    .setIntent(intent)
                    .setTransactionAnimation(tAnimation)
                    .build();
            getNavigationService().navigate(destination);
        } else {
            // Animations take effect only through the Destination path above.
            bizContext.getNavigation().transition(bizContext, intent);
        }
    }

    /**
     * key_current_biz is 2 only when mBizType equals "ebike" and 1 otherwise, null included
     * through TextUtils.equals. A page without the annotation read here,
     * com.didi.bike.base.router.PageParam, gets the map shown by default.
     */
    private Bundle createBundleFromAnnotation(Class<? extends Fragment> cls) {
        Bundle bundle = new Bundle();
        bundle.putString("key_biz_type", mBizType);
        bundle.putInt("key_current_biz", TextUtils.equals(mBizType,
                "ebike")
                ? 2 : 1);

        com.didi.bike.base.router.PageParam pageParam = cls.getAnnotation(com.didi.bike.base.router.PageParam.class);
        if (null != pageParam) {
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", pageParam.showMap());
        } else {
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        }

        return bundle;
    }

    public static void goHome(BusinessContext bizContext) {
        goHome(bizContext, null);
    }

    /**
     * A non-null INavigation is needed even when the new view stack pops through the navigation
     * service. Independent apps and the new stack pass 1 to popBackStack; the legacy stack passes
     * 2.
     */
    public static void goHome(BusinessContext bizContext, Bundle bundle) {
        if (null == bizContext) {
            return;
        }

        INavigation navigation = bizContext.getNavigation();
        if (null == navigation) {
            return;
        }
        if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {// 判断是否在独立App环境
            navigation.popBackStack(1, bundle);
        } else {
            if (RideRouter.isNewViewStack()) {
                getNavigationService().popBackStack(1, bundle);
            } else {
                navigation.popBackStack(2, bundle);
            }
        }
    }


    public static void switchBiz(Context context, String bizType) {
        Intent intent = new Intent("com.garmetro.action.SWITCH_CONTEXT");
        intent.setData(Uri.parse("OneTravel://" + bizType + "/entrance"));
        getNavigationService().navigateCompatBroadcast(intent);
    }


    public static void dispatchQrResult(Context context, String bizType, String text) {
        Intent intent = new Intent();
        intent.setAction("com.garmetro.action.X_NOTIFICATION");
        intent.setData(Uri.parse("OneTravel://" + bizType + "/entrance"));
        // The scanned text travels as the qrcode extra; only the action differs from switchBiz.
        intent.putExtra("qrcode", text);

        getNavigationService().navigateCompatBroadcast(intent);
    }

    private static INavigationService getNavigationService() {
        // Looked up from AmmoxServiceManager on each call rather than cached.
        return AmmoxServiceManager.getInstance().getService(INavigationService.class);
    }
}
