/*
 * Recovers an e-bike order either from an encoded recovery intent or from order history, and is
 * registered as the RecoverHelper implementation through the service-provider annotation. Both
 * entry points parse an order id, show a progress dialog, fetch the order detail, mark the order
 * as recovered, dismiss the dialog, and then let the pay manager choose how to route to the e-bike
 * order page. Entrance code 0 marks the in-progress path and 3 marks the history path. A failed
 * fetch shows a toast and dismisses the dialog, and only the in-progress path also re-arms
 * recovery.
 */
package com.didi.bike.ebike.biz.recover;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.components.recovery.BaseRecoverHelper;
import com.didi.bike.components.recovery.RecoverHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.pay.BHPayManager;
import com.didi.bike.htw.biz.recovery.RideRecoveryManager;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = RecoverHelper.class)
public class BHRecoverHelper extends BaseRecoverHelper {

    /**
     * 进行中订单恢复
     */
    @Override
    public void doRecovery(final BusinessContext context, final Intent intent) {
        // The id comes from the inherited parseEncodedOid, while the history path uses
        // parseOrderExtra.
        long orderId = parseEncodedOid(intent);
        showProgressDialog(context, R.string.ride_get_order_detail_recovery);
        BHOrderManager.getInstance().fetchOrderDetail(orderId, new BHOrderManager.OrderDetailListener() {

            @Override
            public void onSuccess(BHOrder order) {
                // A null order is still routed; only the recovery flag is skipped.
                if (order != null) {
                    order.mIsFromRecovery = true;
                }

                AmmoxTechService.getLogService().debug("devuser", "dismissProgressDialog is called 1");
                BHRecoverHelper.this.dismissProgressDialog(context);

                // Entrance 0 tells the router and the pay manager that this is in-progress
                // recovery, not history.
                routeAfterPayment(context, order, 0);
            }

            @Override
            public void onFail() {
                // 获取详情失败
                ToastUtil.show(context.getContext(), BikeResourceUtil.getString(context.getContext(),
                        R.string.ride_get_order_detail_recovery_fail));
                // Re-arming happens before the dialog is dismissed, so a later recovery attempt
                // can run again after this failed fetch.
                BHRecoverHelper.this.notifyRecoverFail();
                BHRecoverHelper.this.dismissProgressDialog(context);
            }

        });
    }

    @Override
    public void doHistoryRecovery(final BusinessContext context, final Intent intent) {
        long orderId = parseOrderExtra(intent);
        showProgressDialog(context, R.string.ride_get_order_detail_from_history);
        BHOrderManager.getInstance().fetchOrderDetail(orderId, new BHOrderManager.OrderDetailListener() {

            @Override
            public void onSuccess(BHOrder order) {
                if (order != null) {
                    order.mIsFromRecovery = true;
                }

                BHRecoverHelper.this.dismissProgressDialog(context);

                // Entrance 3 also makes the pay manager's final flag true in routeAfterPayment.
                routeAfterPayment(context, order, 3);
            }

            @Override
            public void onFail() {
                // 获取详情失败
                ToastUtil.show(context.getContext(), BikeResourceUtil.getString(context.getContext(),
                        R.string.ride_get_order_detail_recovery_fail));
                BHRecoverHelper.this.dismissProgressDialog(context);
            }
        });
    }

    @Override
    public void notifyRecoverFail() {
        // Setting shouldDoRecover to true on the shared recovery protocol lets recovery be
        // triggered again.
        RideRecoveryManager.getInstance().getRecoveryProtocol().setShouldDoRecover(true);
    }

    private void routeAfterPayment(final BusinessContext context, final BHOrder order, final int recoveryEntrance) {
        // The pay manager calls back in one of three ways. A pay-SDK jump passes its bundle into
        // the order route, a normal jump routes with no bundle, and a failure only shows its
        // message and does not route. The final argument is true only for entrance 3.
        BHPayManager.getInstance().handlPayEntrance(context.getContext(), new BHPayManager.PayEntranceCallback() {
            @Override
            public void onPaySDKJump(Bundle bundle) {
                // The biz type is set to "ebike" before each route call, so the router treats the
                // order as an e-bike order.
                RideRouter.getInstance().setBizType("ebike");
                RideRouter.getInstance().routeEbikeOrder(null, context, order, bundle, recoveryEntrance);
            }

            @Override
            public void onNormalPageJump() {
                RideRouter.getInstance().setBizType("ebike");
                RideRouter.getInstance().routeEbikeOrder(null, context, order, null, recoveryEntrance);
            }

            @Override
            public void onFail(String errorMsg) {
                ToastUtil.show(context.getContext(), errorMsg);
            }
        }, recoveryEntrance == 3);
    }
}
