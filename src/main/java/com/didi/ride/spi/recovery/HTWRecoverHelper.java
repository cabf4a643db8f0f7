/*
 * Restores an order fetched from RideOrderManager with business code 1 and routes to it with
 * routeHtOrder. The intent path decodes a Base64 oid and the history path reads a plain one, and
 * both stop on a non-positive id. Visitors are redirected on the intent path and ignored on the
 * history path. After the asynchronous fetch the dialog is dismissed and goPageWithOrder picks the
 * route. Orders in a pay-related state first need an out-trade id from BikeOrderManager; other
 * orders become the current order and are routed at once.
 */
package com.didi.ride.spi.recovery;

import android.content.Intent;
import android.net.Uri;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.components.recovery.RecoverHelper;
import com.didi.bike.htw.biz.recovery.RideRecoveryManager;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.navigation.INavigationService;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(RecoverHelper.class)
public class HTWRecoverHelper extends RideRecoverHelper {

    private static final String TAG = "HTWRecoverHelper";

    @Override
    public void doRecovery(final BusinessContext context, Intent intent) {
        // A visitor's intent is rewritten into a context-switch broadcast and sent through the
        // navigation service instead of fetching an order.
        if(AmmoxBizService.getUserInfoService().isVisitor()) {
            intent.setAction("com.garmetro.action.SWITCH_CONTEXT");
            intent.setData(Uri.parse("OneReceiver://bike/entrance"));
            intent.putExtra("flag_from_history", true);
            AmmoxServiceManager.getInstance().getService(INavigationService.class).navigateCompatBroadcast(intent);
            return;
        }
        long oid = parseOidDecode(intent);
        // Zero, negative ids and the -1 failure value from parseOidDecode all end recovery here,
        // before any dialog is shown.
        if (oid <= 0){
            return;
        }
        doRecovery(context, oid, 0);
    }

    @Override
    public void doHistoryRecovery(final BusinessContext context, Intent intent) {
        if(AmmoxBizService.getUserInfoService().isVisitor()) {
            return;
        }
        long oid = parseOid(intent);
        if (oid <= 0){
            return;
        }
        // History recovery fetches directly rather than through doRecovery. It therefore sends no
        // trace, and a failed fetch does not call notifyRecoverFail.
        showProgressDialog(context, R.string.ride_get_order_detail_from_history);
        RideOrderManager.getInstance().fetchOrderDetail(1, oid, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder order) {
                dismissProgressDialog(context);
                // From-type 3 is what the router receives for history recovery.
                goPageWithOrder((HTOrder) order, context, 3);
            }

            @Override
            public void onDetailFailed(int code, String msg) {
                ToastUtil.show(context.getContext(), BikeResourceUtil.getString(context.getContext(), R.string.ride_get_order_detail_recovery_fail));
                dismissProgressDialog(context);
            }
        });
    }

    /**
     * From-types 0 and 1 send the homepage recover trace after routing starts; any other value
     * only routes.
     */
    public void doRecovery(final BusinessContext context, long oid, final int fromType) {
        showProgressDialog(context, R.string.ride_get_order_detail_recovery);
        RideOrderManager.getInstance().fetchOrderDetail(1, oid, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder order) {
                dismissProgressDialog(context);
                goPageWithOrder((HTOrder) order, context, fromType);
                // A null order makes goPageWithOrder do nothing and also skips the trace.
                if (order != null) {
                    // 首页恢复埋点
                    if (fromType == 1 || fromType == 0) {
                        RideTrace.newBuilder("qj_ride_homepage_order_recover_bt")
                            .addParams("order_id", order.orderId)
                            .addParams("vehicle_id", order.bikeId)
                            .addParams("biz_type", 1)
                            .send();
                    }
                }
            }

            @Override
            public void onDetailFailed(int code, String msg) {
                ToastUtil.show(context.getContext(), BikeResourceUtil.getString(context.getContext(), R.string.ride_get_order_detail_recovery_fail));
                // A failed fetch sets the recovery protocol's flag back to true before the dialog
                // closes.
                notifyRecoverFail();
                dismissProgressDialog(context);
            }
        });
    }

    /**
     * A null order is ignored, and nothing is routed.
     */
    public void goPageWithOrder(final HTOrder order, final BusinessContext context, final int fromType){
        if (order != null) {
            State stated = order.getState();
            // Orders in Pay, Paid or PayClose first request the out-trade id. The returned id is
            // not used; only success decides whether routing happens. On failure the user sees a
            // toast and no page opens.
            if (stated == State.Pay || stated == State.Paid || stated == State.PayClose) {
                BikeOrderManager.getInstance().getOutTradeId(order.orderId,
                        new BikeOrderManager.OutTradeIdCallBack() {
                            @Override
                            public void onSuccess(String outTradeId) {
                                // The recovery flag and the current order are set only after the
                                // id lookup succeeds. This branch does not change the router's biz
                                // type.
                                order.mIsFromRecovery = true;
                                BikeOrderManager.getInstance().setCurrentOrder(order);
                                RideRouter.getInstance().routeHtOrder(null,context, order, null, fromType);
                            }
                            @Override
                            public void onFail(int ecode, String message) {
                                ToastUtil.show(context.getContext(), BikeResourceUtil.getString(context.getContext(), R.string.ride_get_order_detail_recovery_fail));
                                dismissProgressDialog(context);
                            }
                        });
            } else {
                // Any other state routes immediately with biz type "bike", and this branch does
                // not set mIsFromRecovery.
                BikeOrderManager.getInstance().setCurrentOrder(order);
                RideRouter.getInstance().setBizType("bike");
                RideRouter.getInstance().routeHtOrder(null, context, order, null, fromType);
            }
        }
    }

    @Override
    public void notifyRecoverFail() {
        RideRecoveryManager.getInstance().getRecoveryProtocol().setShouldDoRecover(true);
    }

}
