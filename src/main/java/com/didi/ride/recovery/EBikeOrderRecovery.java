/*
 * Restores an e-bike order. It marks the order as recovered, reports a trace event for recover
 * types 0 and 1, then routes to the e-bike order flow with biz type "ebike". When the Dimina
 * service is available it routes at once with no payment bundle. Otherwise
 * CheckoutHelper.checkAndPay runs first: it routes with the payment bundle, routes without one
 * when no payment is needed, or on error shows the message as a toast and does not route.
 */
package com.didi.ride.recovery;

import android.os.Bundle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ebike.data.checkout.CheckoutHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.dimina.DiminaService;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo
public class EBikeOrderRecovery extends RecoveryBase {
    public void recover(final BusinessContext context, final BHOrder order, final int recoverType) {
        // A null order skips the flag and the trace but still reaches routing with a null order.
        if (order != null) {
            order.mIsFromRecovery = true;
            if (recoverType == 0
                    || recoverType == 1) {
                RideTrace.createEvent("qj_ride_homepage_order_recover_bt")
                        .addParam("order_id", order.orderId)
                        .addParam("vehicle_id", order.bikeId)
                        .addParam("biz_type", 2)
                        .report();
            }
        }

        // Only recover type 3 forces a sync in the checkout check; it has no effect on the Dimina
        // path.
        final boolean isForceSync = (recoverType == 3);
        //Dimina 可用时直接路由，不做支付检查
        if (AmmoxServiceManager.getInstance().getService(DiminaService.class).isAvailable()) {
            RideRouter.getInstance().setBizType("ebike");
            RideRouter.getInstance().routeEbikeOrder(null, context, order, null, recoverType);
            return;
        }

        // Routing happens only inside these callbacks, so nothing is routed until the checkout
        // check answers.
        CheckoutHelper.getInstance().checkAndPay(context.getContext(), new CheckoutHelper.CheckoutCallback() {
            @Override
            public void onPayParam(Bundle bundle) {
                RideRouter.getInstance().setBizType("ebike");
                RideRouter.getInstance().routeEbikeOrder(null, context, order, bundle, recoverType);
            }

            @Override
            public void onNoPayNeeded() {
                RideRouter.getInstance().setBizType("ebike");
                RideRouter.getInstance().routeEbikeOrder(null, context, order, null, recoverType);
            }

            @Override
            public void onError(String msg) {
                ToastHelper.show(context.getContext(), msg);
            }
        }, isForceSync);
    }

}
