/*
 * Restores a ride order from the intent's "order" extra, showing a progress dialog while
 * OfoOrderRecoveryController fetches it. On success the dialog is dismissed and the controller
 * restores the order; history recovery first marks the order as history. On failure a toast is
 * shown and the dialog dismissed, and only normal recovery also sets the shared recovery
 * protocol's retry flag.
 */
package com.didi.ride.spi.recovery;

import android.content.Intent;

import com.didi.bike.components.recovery.RecoverHelper;
import com.didi.bike.htw.biz.recovery.RideRecoveryManager;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ofo.business.controller.OfoOrderRecoveryController;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ride.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Registered through the SPI annotation as an implementation of RecoverHelper.
 */
@ServiceProvider(value = RecoverHelper.class)
public class OfoOrderRecovery extends RideRecoverHelper {

    @Override
    public void doRecovery(final BusinessContext context, Intent intent) {
        // The id is read from the "order" extra and passed unchanged to requestOrder.
        final String bid = intent.getStringExtra("order");
        showProgressDialog(context, R.string.ride_get_order_detail_recovery);

        final OfoOrderRecoveryController controller = new OfoOrderRecoveryController();
        controller.requestOrder(context.getContext(), bid, new OfoOrderRecoveryController.Callback() {
            @Override
            public void onSuccess(OfoOrder order) {
                OfoOrderRecovery.this.dismissProgressDialog(context);
                controller.restoreOrder(context, order);
            }

            @Override
            public void onFailure() {
                ToastUtil.show(context.getContext(),
                        BikeResourceUtil.getString(context.getContext(), R.string.ride_get_order_detail_recovery_fail));
                // Sets the recovery protocol's retry flag before the dialog is dismissed.
                OfoOrderRecovery.this.notifyRecoverFail();
                OfoOrderRecovery.this.dismissProgressDialog(context);
            }
        });
    }

    @Override
    public void doHistoryRecovery(final BusinessContext context, Intent intent) {
        final String bid = intent.getStringExtra("order");
        showProgressDialog(context, R.string.ride_get_order_detail_from_history);

        final OfoOrderRecoveryController controller = new OfoOrderRecoveryController();
        controller.requestOrder(context.getContext(), bid, new OfoOrderRecoveryController.Callback() {
            @Override
            public void onSuccess(OfoOrder order) {
                OfoOrderRecovery.this.dismissProgressDialog(context);
                // Marking the order as history before restoring is the only difference from
                // doRecovery on success.
                order.setHistory(true);
                controller.restoreOrder(context, order);
            }

            @Override
            public void onFailure() {
                ToastUtil.show(context.getContext(),
                        BikeResourceUtil.getString(context.getContext(), R.string.ride_get_order_detail_recovery_fail));
                // Unlike doRecovery, a failure here does not call notifyRecoverFail, so the retry
                // flag is left unchanged.
                OfoOrderRecovery.this.dismissProgressDialog(context);
            }
        });
    }



    @Override
    public void notifyRecoverFail() {
        // Asks the shared recovery protocol to recover again, as the ofo twin
        // (com.didi.ofo.recovery.OfoOrderRecovery) does.
        RideRecoveryManager.getInstance().getRecoveryProtocol().setShouldDoRecover(true);
    }
}
