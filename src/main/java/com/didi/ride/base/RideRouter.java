/*
 * Central navigation entry for the ride pages, used through static helpers and a lazily built
 * singleton. A page name plus a Bundle of extras becomes a page start through one PageNavigator
 * delegate, which also holds the current business type. Several openers first offer the page to
 * the dimina service and use the delegate only when dimina declines. The two order routers record
 * the current order, map the order's state to a page name, and may hand off to face recognition or
 * the travel-end service. Back calls prefer the host's RideService when RideUtil.isDebug() holds
 * and that service reports ready; otherwise they use the caller's container or switcher.
 */
package com.didi.ride.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.travelend.TravelEndService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.onecar.base.PageAnimation;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PageContainer;
import com.didi.onecar.base.PageRouter;
import com.didi.ride.util.AppUtil;
import com.didi.ride.base.navigation.PageNavigator;
import com.didi.ride.biz.config.TravelEndConfig;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.recognition.RidePreRidingPresenter;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.navigation.INavigationService;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.service.RideService;
import com.didi.ride.util.RideUtil;
import com.didi.ride.util.WebUrls;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;
import com.didi.unifiedPay.component.model.PayParam;

import java.io.Serializable;
import java.util.HashMap;

public class RideRouter {

    private static RideRouter instance;
    /**
     * Business keys accepted by isBizEnabled; each is "en_" followed by a business name, in the
     * form toEnabledKey builds.
     */
    public static String[] enabledKeys = new String[]{
            "en_qrscan",
            "en_ride_redirect",
            "en_ride_on_service",
            "en_ride_unlock",
            "en_ride_end_service",
            "en_ride_ht_payment",
            "en_lock_fail_report",
    };

    /**
     * Every page start ends in this navigator, and it keeps the type set by setBizType, so all
     * callers of the singleton share that business type.
     */
    private PageNavigator delegate = new PageNavigator();

    private RideRouter() {
    }

    /**
     * Returns false inside the DidiTab app and for an empty name; otherwise the name is prefixed
     * and looked up in enabledKeys. So "qrscan" becomes "en_qrscan" and returns true, while
     * "en_qrscan" becomes "en_en_qrscan" and returns false.
     */
    public static boolean isBizEnabled(String biz) {
        if (AppUtil.isDidiTabApp()) {
            return false;
        }
        if (TextUtils.isEmpty(biz)) {
            return false;
        }
        String key = toEnabledKey(biz);
        for (String s : enabledKeys) {
            if (TextUtils.equals(key, s)) {
                return true;
            }
        }
        return false;
    }

    public static String toEnabledKey(String biz) {
        return "en_" + biz;
    }

    /**
     * The type is logged before it is stored, so every change shows up in the location service's
     * log; the order routers call this with "ebike" or "bike".
     */
    public void setBizType(String bizType) {
        TechServices.getLocationService().log("RideRouter", "setBizType, bizType: " + bizType);
        delegate.setBizType(bizType);
    }

    public String getBizType() {
        return delegate.getBizType();
    }

    public void startPage(PageContainer container, String pageName) {
        delegate.navigateTo(PageRouter.of(container), pageName);
    }

    public void startPage(PageContainer container, String pageName, Bundle bundle) {
        delegate.navigateTo(PageRouter.of(container), pageName, bundle);
    }

    public void startPage(BusinessContext businessContext, String pageName) {
        delegate.navigateTo(businessContext, pageName);
    }

    public void startPage(BusinessContext businessContext, String pageName, Bundle bundle) {
        delegate.navigateTo(businessContext, pageName, bundle);
    }

    public void showPage(IPageSwitcher pageSwitcher, String pageName) {
        showPage(pageSwitcher, pageName, null);
    }

    public void showPage(IPageSwitcher pageSwitcher, String pageName, Bundle bundle) {
        delegate.navigateTo(pageSwitcher, pageName, bundle);
    }

    /**
     * For a business context, showing a page and starting it are the same call.
     */
    public void showPage(BusinessContext businessContext, String pageName) {
        startPage(businessContext, pageName);
    }

    public void showPage(BusinessContext businessContext, String pageName, Bundle bundle) {
        startPage(businessContext, pageName, bundle);
    }

    /**
     * Unlike the other showPage forms, this opens a Fragment class rather than a named page, with
     * a null animation.
     */
    public void showPage(BusinessContext businessContext, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        startFragment(businessContext, fragmentClass, bundle);
    }

    /**
     * Leaves the ride pages for the host's home page.
     */
    public void goHome(BusinessContext businessContext, Bundle bundle) {
        exitToHost(businessContext, bundle);
    }

    public void startFragment(BusinessContext businessContext, Class<? extends Fragment> fragmentClass) {
        delegate.navigateTo(businessContext, fragmentClass);
    }

    public void startFragment(BusinessContext businessContext, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        startFragment(businessContext, fragmentClass, bundle, null);
    }

    public void startFragment(BusinessContext businessContext, Class<? extends Fragment> fragmentClass, Bundle bundle, PageAnimation animation) {
        delegate.navigateTo(businessContext, fragmentClass, bundle, animation);
    }

    /**
     * Double-checked lazy creation: the class lock is taken only while no instance exists yet.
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
     * The title, url and page type reach the confirm page under fixed bundle keys; null strings
     * are stored as given.
     */
    public static void openWebConfirm(PageContainer container, String title, String url, int pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putString("key_url", url);
        bundle.putInt("key_page_type", pageType);
        getInstance().startPage(container, "ride_web_confirm", bundle);
    }

    public static void openNfcScan(PageContainer container) {
        getInstance().startPage(container, "ride_nfc_scan");
    }

    /**
     * The map is switched off for the redirect page through BUNDLE_KEY_MAP_NEED set to false.
     */
    public static void openRedirect(PageContainer container, String bikeId, int bicycleType, int subChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("key_input_bicycle_no", bikeId);
        bundle.putInt("key_input_bicycle_type", bicycleType);
        bundle.putInt("key_sub_channel", subChannel);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        RideRouter.getInstance().startPage(container, "ride_redirect", bundle);
    }

    public static void openH5Root(PageContainer container) {
        // Does nothing when the container or its fragment is missing; the H5 root url opens from
        // the fragment's context.
        if (container != null && container.getFragment() != null) {
            OpenH5Utils.openH5Url(container.getFragment().getContext(), WebUrls.getRootUrl());
        }
    }

    public static void openH5Root(BusinessContext businessContext) {
        if (businessContext != null && businessContext.getContext() != null) {
            OpenH5Utils.openH5Url(businessContext.getContext(), WebUrls.getRootUrl());
        }
    }

    /**
     * The book page ("ride_book"), where a vehicle is booked; dimina is asked first, as the host
     * does when it opens that page.
     */
    public static void openBookPage(PageContainer container, Bundle extras) {
        if (tryOpenDimina(container, null, "ride_book", extras, null)) {
            return;
        }
        getInstance().startPage(container, "ride_book", extras);
    }

    public static void openPoorExpReduction(PageContainer container, Bundle extras) {
        getInstance().startPage(container, "ride_poor_exp_reduction", extras);
    }

    public static void openPoorExpReduction(BusinessContext businessContext, Bundle extras) {
        getInstance().startPage(businessContext, "ride_poor_exp_reduction", extras);
    }

    public static void showVehicles(PageContainer container) {
        showVehicles(container, null);
    }

    /**
     * A null bundle is replaced by an empty one, so dimina and the navigator both receive a
     * non-null Bundle.
     */
    public static void showVehicles(PageContainer container, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (tryOpenDimina(container, null, "ride_show_vehicles", bundle, null)) {
            return;
        }
        getInstance().startPage(container, "ride_show_vehicles", bundle);
    }

    /**
     * As showVehicles(PageContainer, Bundle), opened from the business context.
     */
    public static void showVehicles(BusinessContext businessContext) {
        Bundle bundle = new Bundle();
        if (tryOpenDimina(null, businessContext, "ride_show_vehicles", bundle, null)) {
            return;
        }
        getInstance().startPage(businessContext, "ride_show_vehicles", bundle);
    }

    /**
     * Dimina is tried only through the container, since the business context is not passed to
     * tryOpenDimina. With no container, the page starts from the business context directly.
     */
    public static void openBooking(PageContainer container, BusinessContext businessContext, Bundle extras) {
        if (tryOpenDimina(container, null, "ride_booking", extras, null)) {
            return;
        }
        if (container != null) {
            getInstance().startPage(container, "ride_booking", extras);
        } else {
            getInstance().startPage(businessContext, "ride_booking", extras);
        }
    }

    /**
     * extras must be non-null, because the transaction flag is written into it before any page
     * start; the container is used when present, else the business context.
     */
    public static void openBookRule(PageContainer container, BusinessContext businessContext, Bundle extras) {
        extras.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
        if (container != null) {
            getInstance().startPage(container, "ride_book_rule", extras);
        } else {
            getInstance().startPage(businessContext, "ride_book_rule", extras);
        }
    }

    /**
     * Always sets flag_is_htw and the caller's fromType, overwriting any values the bundle already
     * held under those keys.
     */
    public static void openOnService(PageContainer container, Bundle bundle, int fromType) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("flag_is_htw", true);
        bundle.putInt("key_from_type", fromType);
        getInstance().startPage(container, "ride_on_service", bundle);
    }

    /**
     * The end-check result reaches the return page as a serializable bundle entry.
     */
    public static void returnBike(PageContainer container, RideServiceEndCheckResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_ready_return_result", result);
        getInstance().startPage(container, "ride_return_bike", bundle);
    }

    public static void openStudyReduction(PageContainer container, EducationProps educationProps) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_study_content", educationProps);
        bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
        getInstance().startPage(container, "ride_study_reduction", bundle);
    }

    public static void openHtPayment(PageContainer container, Bundle bundle, int fromType) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("key_from_type", fromType);
        getInstance().startPage(container, "ride_ht_payment", bundle);
    }

    /**
     * Inside the DidiTab app, a TravelEndConfig switch loaded through ApolloFeatureLoader decides
     * whether the travel-end service takes over. That call gets no business context and a false
     * history flag. Elsewhere, or when the switch is off, the ride_end_service page opens.
     */
    public static void openEndService(PageContainer container) {
        if (AppUtil.isDidiTabApp()) {
            TravelEndConfig config = ApolloFeatureLoader.loadFeature(TravelEndConfig.class);
            if (config.isEnabled()) {
                AmmoxServiceManager.getInstance().getService(TravelEndService.class)
                        .onTravelEnd(container, null, false);
            } else {
                getInstance().startPage(container, "ride_end_service");
            }
        } else {
            getInstance().startPage(container, "ride_end_service");
        }
    }

    /**
     * Opens the identity certification page ("mainland_auth"), without the map.
     */
    public static void goToCertPage(IPageSwitcher pageSwitcher) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        getInstance().showPage(pageSwitcher, "mainland_auth", bundle);
    }

    /**
     * Same bundle rules as openUnlock, but the page is shown through a page switcher instead of a
     * container.
     */
    public static void gotoUnlockPage(IPageSwitcher pageSwitcher, Bundle bundle, int fromType) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("key_from_type", fromType);
        getInstance().showPage(pageSwitcher, "ride_unlock", bundle);
    }

    public static void openUnlock(PageContainer container, Bundle bundle, int fromType) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("key_from_type", fromType);
        getInstance().startPage(container, "ride_unlock", bundle);
    }

    /**
     * The order-recovery form: routes an ebike order from a page switcher, whose host fragment is
     * the page the order page opens from and whose back calls are the container's.
     */
    public void routeToOrderPage(final IPageSwitcher pageSwitcher, BusinessContext businessContext, BHOrder order, Bundle bundle, int fromType) {
        // Wraps the switcher as a PageContainer so the ebike router needs one code path. A null
        // switcher gives a null container, and routing then falls back to the business context.
        PageContainer container = pageSwitcher == null ? null : new PageContainer() {
            @Override
            public Fragment getFragment() {
                return pageSwitcher.getHost();
            }

            @Override
            public void goBack(Bundle result) {
                pageSwitcher.goBack(result);
            }

            @Override
            public void goBackRoot(Bundle result) {
                pageSwitcher.goBackRoot(result);
            }
        };
        routeEbikeOrder(container, businessContext, order, bundle, fromType);
    }

    /**
     * Does nothing for a null order. Otherwise it sets the ebike business type, records the order
     * as current with type 2, and maps the order's state to a page. It then tries dimina, face
     * recognition, travel end and finally the navigator, in that order.
     */
    public void routeEbikeOrder(PageContainer container, BusinessContext businessContext, BHOrder order, Bundle bundle, int fromType) {
        if (order == null) {
            return;
        }
        getInstance().setBizType("ebike");
        RideOrderManager.getInstance().setCurrentOrder(order.orderId, 2);
        String page = null;
        if (bundle == null) {
            bundle = new Bundle();
        }
        // fromType 3 marks an order opened from history; the same value later sets the travel-end
        // history flag.
        bundle.putBoolean("flag_from_history", fromType == 3);
        bundle.putInt("key_from_type", fromType);
        // States not listed here leave page null, and that null is still passed on below.
        switch (order.toBhState()) {
            case Booking:
                page = "ride_booking";
                break;
            case TempLock:
            case Locking:
                page = "ride_on_service";
                break;
            case Unlocking: {
                page = "ride_unlock";
                break;
            }
            case Riding:
                // With free riding switched off, or once this order's free riding is over, the
                // on-service page is chosen; otherwise the unlock page is chosen.
                if (!BizServices.getEnv().isFreeRidingEnabled() || order.freeRidingOver) {
                    page = "ride_on_service";
                } else {
                    page = "ride_unlock";
                }
                break;
            case Pay:
            case Closed:
                page = "ride_bh_payment";
                break;
            case Paid:
                page = "ride_end_service";
                break;
        }
        // The context comes from the container's fragment first and the business context second;
        // without either, nothing opens.
        Context context = null;
        if (container != null && container.getFragment() != null) {
            context = container.getFragment().getContext();
        } else if (businessContext != null) {
            context = businessContext.getContext();
        }
        if (context == null) {
            return;
        }
        // Unlike tryOpenDimina, this asks dimina directly, without checking isAvailable, and
        // passes the fragment's context rather than its activity.
        if (AmmoxServiceManager.getInstance().getService(DiminaService.class).openPage(context, page, bundle, null)) {
            return;
        }

        if (TextUtils.equals(page, "ride_on_service")) {
            // When the order carries face-recognition info that still needs checking, that flow
            // runs first. Its callback starts the on-service page through the business context,
            // even when a container was given.
            if (null != order.faceRecognitionInfo && RidePreRidingPresenter.needsFaceRecognition(order.faceRecognitionInfo)) {
                RidePreRidingPresenter.launchFlow(order.faceRecognitionInfo,
                        input -> startOnServiceInHost(businessContext, input));
                return;
            }
        }
        // Same travel-end switch as openEndService, but here the business context and the history
        // flag are handed over too.
        if (TextUtils.equals(page, "ride_end_service") && AppUtil.isDidiTabApp()) {
            TravelEndConfig config = ApolloFeatureLoader.loadFeature(TravelEndConfig.class);
            if (config.isEnabled()) {
                AmmoxServiceManager.getInstance().getService(TravelEndService.class)
                        .onTravelEnd(container, businessContext, fromType == 3);
                return;
            }
        }

        if (container != null) {
            getInstance().startPage(container, page, bundle);
        } else {
            getInstance().startPage(businessContext, page, bundle);
        }
    }

    /**
     * Target of the face-recognition callback; the callback's Bundle replaces the one built by
     * routeEbikeOrder.
     */
    private static void startOnServiceInHost(BusinessContext businessContext, Bundle bundle) {
        getInstance().startPage(businessContext, "ride_on_service", bundle);
    }

    /**
     * Bike counterpart of routeEbikeOrder: business type "bike", order type 1, extra bundle flags,
     * no face-recognition step, and a PayParam for the payment states.
     */
    public void routeHtOrder(PageContainer container, BusinessContext businessContext, HTOrder order, Bundle bundle, int fromType) {
        if (order == null) {
            return;
        }
        getInstance().setBizType("bike");
        RideOrderManager.getInstance().setCurrentOrder(order.orderId, 1);
        String page = null;
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("flag_is_htw", true);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        bundle.putBoolean("flag_from_history", fromType == 3);
        // fromType 5 marks an order opened from the scanner and 3 one from history; both flags are
        // always written, true or false.
        bundle.putBoolean("flag_from_scanner", fromType == 5);
        bundle.putInt("key_from_type", fromType);
        switch (order.getRideState()) {
            case Unlocking:
                page = "ride_unlock";
                break;
            case Riding:
                if (!BizServices.getEnv().isFreeRidingEnabled() || order.freeRidingOver) {
                    page = "ride_on_service";
                } else {
                    page = "ride_unlock";
                }
                break;
            case Pay:
            case PayClose:
                page = "ride_ht_payment";
                // The order's outTradeId is passed on to the payment page inside a PayParam stored
                // under "pay_param".
                PayParam payParam = new PayParam();
                payParam.outTradeId = order.outTradeId;
                bundle.putSerializable("pay_param", payParam);
                break;
            case Paid:
                page = "ride_end_service";
                break;
        }
        Context context = null;
        if (container != null && container.getFragment() != null) {
            context = container.getFragment().getContext();
        } else if (businessContext != null) {
            context = businessContext.getContext();
        }
        // Routing ends here both when no context is found and when dimina opens the page.
        if (context == null || AmmoxServiceManager.getInstance().getService(DiminaService.class).openPage(context, page, bundle, null)) {
            return;
        }
        if (TextUtils.equals(page, "ride_end_service") && AppUtil.isDidiTabApp()) {
            TravelEndConfig config = ApolloFeatureLoader.loadFeature(TravelEndConfig.class);
            if (config.isEnabled()) {
                AmmoxServiceManager.getInstance().getService(TravelEndService.class)
                        .onTravelEnd(container, businessContext, fromType == 3);
                return;
            }
        }
        if (container != null) {
            getInstance().startPage(container, page, bundle);
        } else {
            getInstance().startPage(businessContext, page, bundle);
        }
    }

    /**
     * In the independent app, the navigation is asked for result page 1. In any other host, a
     * ready RideService exits instead, and otherwise result page 2 is requested. Nothing happens
     * without a business context or navigation.
     */
    public void exitToHost(BusinessContext businessContext, Bundle bundle) {
        if (businessContext != null) {
            INavigation navigation = businessContext.getNavigation();
            if (navigation != null) {
                if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                    navigation.startPageForResult(1, bundle);
                } else {
                    if (isRideServiceReady()) {
                        getRideService().exit();
                    } else {
                        navigation.startPageForResult(2, bundle);
                    }
                }
            }
        }
    }

    /**
     * Pops the current page off the business's navigation stack; nothing happens without a
     * business context or navigation.
     */
    public static void popBackStack(BusinessContext businessContext) {
        if (businessContext == null || businessContext.getNavigation() == null) {
            return;
        }
        businessContext.getNavigation().popBackStack();
    }

    public static void goBack(PageContainer container) {
        goBack(container, null);
    }

    /**
     * When RideUtil.isDebug() holds and the ride service is ready, the service goes back and the
     * bundle is dropped; otherwise the container goes back with the bundle. With neither, test
     * mode throws, and otherwise nothing happens.
     */
    public static void goBack(PageContainer container, Bundle bundle) {
        RideService service = getRideService();
        if (RideUtil.isDebug() && isRideServiceReady()) {
            service.goBack();
        } else if (container != null) {
            container.goBack(bundle);
        } else if (RideUtil.isTestMode()) {
            throw new RuntimeException("【RideRouter->goBack】cannot execute1");
        }
    }

    public static void goBack(IPageSwitcher pageSwitcher) {
        goBack(pageSwitcher, null);
    }

    /**
     * As goBack(PageContainer, Bundle), going back through the host's page switcher.
     */
    public static void goBack(IPageSwitcher pageSwitcher, Bundle bundle) {
        RideService service = getRideService();
        if (RideUtil.isDebug() && isRideServiceReady()) {
            service.goBack();
        } else if (pageSwitcher != null) {
            pageSwitcher.goBack(bundle);
        } else if (RideUtil.isTestMode()) {
            throw new RuntimeException("【RideRouter->goBack】cannot execute2");
        }
    }

    public static void goBackRoot(IPageSwitcher pageSwitcher) {
        goBackRoot(pageSwitcher, null);
    }

    /**
     * As goBackRoot(PageContainer, Bundle), going back through the host's page switcher.
     */
    public static void goBackRoot(IPageSwitcher pageSwitcher, Bundle bundle) {
        // Unlike goBack, the ride-service branch here forwards the bundle.
        RideService service = getRideService();
        if (RideUtil.isDebug() && isRideServiceReady()) {
            service.goBackRoot(bundle);
        } else if (pageSwitcher != null) {
            pageSwitcher.goBackRoot(bundle);
        } else if (RideUtil.isTestMode()) {
            throw new RuntimeException("【RideRouter->goBackRoot】cannot execute2");
        }
    }

    public static void goBackRoot(PageContainer container) {
        goBackRoot(container, null);
    }

    /**
     * Same order of choices as goBack(PageContainer, Bundle), but the bundle is forwarded in every
     * branch.
     */
    public static void goBackRoot(PageContainer container, Bundle bundle) {
        RideService service = getRideService();
        if (RideUtil.isDebug() && isRideServiceReady()) {
            service.goBackRoot(bundle);
        } else if (container != null) {
            container.goBackRoot(bundle);
        } else if (RideUtil.isTestMode()) {
            throw new RuntimeException("【RideRouter->goBackRoot】cannot execute");
        }
    }

    // Lets the dimina container open the page when it is available; returns true if it did.
    private static boolean tryOpenDimina(PageContainer container, BusinessContext businessContext, String pageName, Bundle bundle, HashMap<String, Serializable> map) {
        // Every caller in this class passes a null map. The context is the fragment's activity
        // when the container has a fragment, else the business context's context. A false result
        // lets the caller fall back to the navigator.
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.isAvailable()) {
            Context context = null;
            if (container != null && container.getFragment() != null) {
                context = container.getFragment().getActivity();
            } else if (businessContext != null && businessContext.getContext() != null) {
                context = businessContext.getContext();
            }
            if (context != null && diminaService.openPage(context, pageName, bundle, map)) {
                return true;
            }
        }
        return false;
    }

    /** The host's ride container, or null where none is registered (this independent app), as the callers check. */
    private static RideService getRideService() {
        // The SPI lookup runs on each call; when it finds no RideService implementation, null is
        // returned before the service manager is asked.
        if (!com.didichuxing.foundation.spi.ServiceLoader.load(RideService.class).iterator().hasNext()) {
            return null;
        }
        return AmmoxServiceManager.getInstance().getService(RideService.class);
    }

    /**
     * Whether the host's navigation service stacks pages itself (soft replace instead of the
     * ride pages' own fragment transactions).
     */
    public static boolean isNewViewStack() {
        return AmmoxServiceManager.getInstance().getService(INavigationService.class).isNewViewStack();
    }

    /**
     * Calls getRideService twice, so the SPI lookup runs twice; a null service counts as not
     * ready.
     */
    public static boolean isRideServiceReady() {
        return getRideService() != null && getRideService().isReady();
    }
}
