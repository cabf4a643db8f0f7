/*
 * Process-wide entry point for ride pages: a lazily created singleton wrapping one BaseRouter, so
 * the biz type set once applies to every page opened through getInstance(). Most instance methods
 * delegate unchanged. The static helpers preset the map flag for the auth pages. openHtwOrder maps
 * an order's state to a page key, a payment page or the end-service page, then uses fragment
 * forwarding when a switcher is given and activity launch otherwise.
 */
package com.quavinex.blackhorse.biz.router;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.services.helper.LogHelper;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.app.BusinessContext;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeDidiTemplateApolloFeature;

public class RideRouter {

    /**
     * These strings are the keys passed to SpiUtil.findClass; a key that resolves to no class
     * makes the open call return without navigating.
     */
    public static final String mainlandAuthPage = "ride_mainland_auth";
    public static final String hkAuthPage = "ride_hk_auth";

    // old flow Fragment
    public static final String oldOnServicePage = "ride_old_on_service";
    public static final String oldUnlockPage = "ride_old_unlock";
    public static final String oldRedirectPage = "ride_old_redirect";
    public static final String oldLockFailReportPage = "ride_old_lock_fail_report";

    private static final String TAG = "RideRouter";
    /**
     * One router per singleton, so setBizType here affects every later open and launch.
     */
    private BaseRouter router = new BaseRouter();
    private static RideRouter instance;

    private RideRouter() {
    }

    public void setBizType(String bizType) {
        LogHelper.info(TAG, "setBizType, bizType: " + bizType);
        router.setBizType(bizType);
    }

    public String getBizType() {
        return router.getBizType();
    }

    public void openPage(IPageSwitcher pageSwitcher, String pageKey) {
        router.openPage(pageSwitcher, pageKey);
    }

    public void openPageWithBundle(IPageSwitcher pageSwitcher, String pageKey, Bundle bundle) {
        router.openPageWithBundle(pageSwitcher, pageKey, bundle);
    }

    public void openPageClass(IPageSwitcher pageSwitcher, Class<? extends Fragment> clazz, Bundle bundle) {
        router.openPageClass(pageSwitcher, clazz, bundle);
    }

    public void launchPage(BusinessContext context, String pageKey) {
        router.launchPage(context, pageKey);
    }

    public void launchPageWithBundle(BusinessContext context, String pageKey, Bundle bundle) {
        router.launchPageWithBundle(context, pageKey, bundle);
    }

    public void launchPageClass(BusinessContext context, Class<? extends Fragment> clazz, Bundle bundle) {
        router.launchPageClass(context, clazz, bundle);
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the locked check stops two threads from each creating an instance.
     */
    public static RideRouter getInstance() {
        if (instance == null) {
            synchronized (RideRouter.class) {
                if (instance == null) {
                    instance = new RideRouter();
                }
            }
        }
        return instance;
    }

    /**
     *  open mainland auth
     */
    public static void openMainlandAuth(IPageSwitcher switcher) {
        // Both flags are false: the auth page is shown without the map, overriding any @PageParam
        // value on its class.
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", false);

        getInstance().openPageWithBundle(switcher, mainlandAuthPage, bundle);
    }

    /**
     * open HK auth
     * @param pageSwitcher
     */
    public static void openHkAuth(IPageSwitcher pageSwitcher) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);

        getInstance().openPageWithBundle(pageSwitcher, hkAuthPage, bundle);
    }

    /**
     * open HTW order page
     * @param switcher
     * @param order
     */
    public void openHtwOrder(IPageSwitcher switcher, BusinessContext context, HTOrder order, Bundle bundle, boolean isFromScanner, boolean isFromHistory) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Runs before any branch, so the current order id is set even on the payment and
        // end-service paths; a null order throws here.
        RideOrderManager.getInstance().setCurrentOid(order.orderId, 1);
        bundle.putBoolean("flag_is_htw", true);
        // Forces the map flag on, overriding the target page's @PageParam; BaseRouter removes this
        // key from the bundle when it opens the page.
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        bundle.putBoolean("flag_from_history", isFromHistory);
        bundle.putBoolean("flag_from_scanner", isFromScanner);

        String pageKey = null;
        // Example: Riding with freeRidingOver false picks the old unlock page, which becomes
        // ride_unlock if the template feature allows it. States not listed leave pageKey null, and
        // that null is still passed to the router.
        switch (order.getState()) {
            case Unlocking:
                pageKey = oldUnlockPage;
                break;
            case Riding:
                if (!order.freeRidingOver) {
                    pageKey = oldUnlockPage;
                } else {
                    pageKey = oldOnServicePage;
                }
                break;
            case Pay:
                // Payment and end-service pages are shown through BizRouter and return early, so
                // the feature swap and switcher choice below never apply to them. The end-service
                // page gets a null Bundle, dropping the flags set above.
                PayParam payParam = new PayParam();
                payParam.outTradeId = order.outTradeId;
                bundle.putSerializable("pay_param", payParam);
                BizRouter.getInstance().showHTWPaymentPage(bundle);
                return;
            case Paid:
            case PayClose:
                BizRouter.getInstance().showHTWEndServicePage(null);
                return;
            default:
                break;

        }

        // The template feature swaps only the two old keys for their new pages; every other key is
        // kept.
        if (TextUtils.equals(oldUnlockPage, pageKey) && BikeApollo.getFeature(BikeDidiTemplateApolloFeature.class).allow()) {
            pageKey = "ride_unlock";
        }
        if (TextUtils.equals(oldOnServicePage, pageKey) && BikeApollo.getFeature(BikeDidiTemplateApolloFeature.class).allow()) {
            pageKey = "ride_on_service";
        }
        // A null switcher falls back to launching through the context; if that is null too,
        // nothing opens.
        if (switcher != null) {
            getInstance().openPageWithBundle(switcher, pageKey, bundle);
        } else {
           getInstance().launchPageWithBundle(context, pageKey, bundle);
        }
    }
}
