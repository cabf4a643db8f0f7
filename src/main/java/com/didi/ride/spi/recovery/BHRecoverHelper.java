/*
 * Restores an order fetched from RideOrderManager with business code 2 and routes to it through
 * RideRouter with biz type "ebike". Visitors are redirected or ignored instead of having an order
 * fetched. Otherwise each path shows a progress dialog, fetches the order detail asynchronously,
 * dismisses the dialog and hands the order to doRecoverForPay. doRecoverForPay sends a homepage
 * trace for from-types 0 and 1, then either routes directly or lets BHPayManager choose the route.
 */
package com.didi.ride.spi.recovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.components.recovery.RecoverHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.pay.BHPayManager;
import com.didi.bike.htw.biz.recovery.RideRecoveryManager;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.dimina.IDMService;
import com.didi.ride.navigation.INavigationService;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Registered as a RecoverHelper service provider, so the service loader can supply it for that
 * interface.
 */
@ServiceProvider(RecoverHelper.class)
public class BHRecoverHelper extends RideRecoverHelper {

    @Override
    public void doRecovery(final BusinessContext context, Intent intent) {
        // A visitor triggers no order fetch. The same intent is rewritten into a context-switch
        // broadcast with flag_from_history set and passed to the navigation service.
        if(AmmoxBizService.getUserInfoService().isVisitor()) {
            intent.setAction("com.garmetro.action.SWITCH_CONTEXT");
            intent.setData(Uri.parse("OneReceiver://bike/entrance"));
            intent.putExtra("flag_from_history", true);
            AmmoxServiceManager.getInstance().getService(INavigationService.class).navigateCompatBroadcast(intent);
            return;
        }
        final long oid = parseOidDecode(intent);
        showProgressDialog(context, R.string.ride_get_order_detail_recovery);
        // The fetch result arrives through this listener. From-type 0 identifies this
        // intent-driven path in doRecoverForPay and in its trace.
        RideOrderManager.getInstance().fetchOrderDetail(2, oid, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder order) {
                final BHOrder bhOrder = (BHOrder) order;
                // A null order skips the flag but is still passed on to doRecoverForPay.
                if (bhOrder != null){
                    bhOrder.mIsFromRecovery = true;
                }
                AmmoxTechService.getLogService().logd("morning", "dismissProgressDialog is called 1");
                dismissProgressDialog(context);
                doRecoverForPay(context, bhOrder, 0);
            }

            @Override
            public void onDetailFailed(int code, String msg) {
                ToastUtil.show(context.getContext(), BikeResourceUtil.getString(context.getContext(), R.string.ride_get_order_detail_recovery_fail));
                // Unlike the overload that takes an oid, a failure here also calls
                // notifyRecoverFail, which sets the recovery protocol's flag back to true.
                notifyRecoverFail();
                dismissProgressDialog(context);
            }
        });
    }

    @Override
    public void doHistoryRecovery(final BusinessContext context, Intent intent) {
        // Visitors are ignored here, with no redirect.
        if(AmmoxBizService.getUserInfoService().isVisitor()) {
            return;
        }
        long oid = parseOid(intent);
        showProgressDialog(context, R.string.ride_get_order_detail_from_history);
        // Delegates with from-type 3, and fromType == 3 later becomes the boolean argument to
        // handlPayEntrance. The overload shows its own dialog, which replaces this one because
        // showProgressDialog dismisses any current dialog first.
        doRecovery(context, oid, 3);
    }

    /**
     * Fetches and recovers a known order id without decoding an intent. A failed fetch only shows
     * a toast and dismisses the dialog; it does not touch the recovery flag.
     */
    public void doRecovery(final BusinessContext context, final long oid, final int fromType) {
        showProgressDialog(context, R.string.ride_get_order_detail_recovery);
        RideOrderManager.getInstance().fetchOrderDetail(2, oid, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder order) {
                BHOrder bhOrder = (BHOrder) order;
                AmmoxTechService.getLogService().logd("morning", "dismissProgressDialog is called 1");
                dismissProgressDialog(context);
                doRecoverForPay(context, bhOrder, fromType);
            }

            @Override
            public void onDetailFailed(int code, String msg) {
                ToastUtil.show(context.getContext(), BikeResourceUtil.getString(context.getContext(), R.string.ride_get_order_detail_recovery_fail));
                dismissProgressDialog(context);
            }
        });
    }

    @Override
    public void notifyRecoverFail() {
        RideRecoveryManager.getInstance().getRecoveryProtocol().setShouldDoRecover(true);
    }

    /**
     * A null order is accepted. Marking and tracing are skipped, but routing still runs with the
     * null order.
     */
    public void doRecoverForPay(final BusinessContext context, final BHOrder order, final int fromType) {
        if (order != null){
            order.mIsFromRecovery = true;
            // 首页恢复埋点
            if(fromType == 0 || fromType == 1) {
                RideTrace.newBuilder("qj_ride_homepage_order_recover_bt")
                        .addParams("order_id", order.orderId)
                        .addParams("vehicle_id", order.bikeId)
                        .addParams("biz_type", 2)
                        .send();
            }
        }
        // When shouldUseMinApp() returns true, the order is routed at once with no pay bundle and
        // BHPayManager is not consulted.
        IDMService service = AmmoxServiceManager.getInstance().getService(IDMService.class);
        if (service.shouldUseMinApp()) {
            RideRouter.getInstance().setBizType("ebike");
            RideRouter.getInstance().routeEbikeOrder(null, context, order, null, fromType);
            return;
        }
        // BHPayManager picks the route through callbacks. A pay-SDK jump forwards its bundle to
        // routeEbikeOrder, a normal jump passes null, and a failure only shows the error message.
        // The final argument is true only for from-type 3.
        BHPayManager.getInstance().handlPayEntrance(context.getContext(), new BHPayManager.PayEntranceCallback() {
            @Override
            public void onPaySDKJump(Bundle bundle) {
                RideRouter.getInstance().setBizType("ebike");
                RideRouter.getInstance().routeEbikeOrder(null, context, order, bundle, fromType);
            }

            @Override
            public void onNormalPageJump() {
                RideRouter.getInstance().setBizType("ebike");
                RideRouter.getInstance().routeEbikeOrder(null, context, order, null, fromType);
            }

            @Override
            public void onFail(String err) {
                ToastUtil.show(context.getContext(), err);
            }
        }, fromType == 3);
    }

}
