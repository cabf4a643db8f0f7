/*
 * Restores a ride order, either in the normal recovery path or from order history, and is
 * registered as a RecoverHelper through the service-provider annotation. Both paths read the order
 * id from the "order" intent extra, show a progress dialog and ask OfoOrderRecoveryController to
 * fetch the order. On success the dialog is dismissed and the same controller restores the order.
 * On failure a toast is shown, and only doRecovery also calls notifyRecoverFail.
 */
package com.didi.ofo.recovery;

import android.content.Intent;

import com.didi.bike.components.recovery.BaseRecoverHelper;
import com.didi.bike.components.recovery.RecoverHelper;
import com.didi.bike.htw.biz.recovery.RideRecoveryManager;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ofo.business.controller.OfoOrderRecoveryController;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ride.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = RecoverHelper.class)
public class OfoOrderRecovery extends BaseRecoverHelper {

    @Override
    public void doRecovery(final BusinessContext businessContext, Intent intent) {
        // A missing extra gives a null id, which is passed to requestOrder unchanged.
        final String orderId = intent.getStringExtra("order");
        showProgressDialog(businessContext, R.string.ride_get_order_detail_recovery);
        // Held in a final local so the callback restores through the same controller that made the
        // request.
        final OfoOrderRecoveryController controller = new OfoOrderRecoveryController();
        controller.requestOrder(businessContext.getContext(), orderId, new OfoOrderRecoveryController.Callback() {
            @Override
            public void onSuccess(OfoOrder order) {
                dismissProgressDialog(businessContext);
                controller.restoreOrder(businessContext, order);
            }

            @Override
            public void onFailure() {
                ToastUtil.show(businessContext.getContext(), BikeResourceUtil.getString(businessContext
                        .getContext(), R.string.ride_get_order_detail_recovery_fail));
                OfoOrderRecovery.this.notifyRecoverFail();
                dismissProgressDialog(businessContext);
            }
        });

    }

    @Override
    public void doHistoryRecovery(final BusinessContext businessContext, Intent intent) {
        final String orderId = intent.getStringExtra("order");
        showProgressDialog(businessContext, R.string.ride_get_order_detail_from_history);
        final OfoOrderRecoveryController controller = new OfoOrderRecoveryController();
        controller.requestOrder(businessContext.getContext(), orderId, new OfoOrderRecoveryController.Callback() {
            @Override
            public void onSuccess(OfoOrder order) {
                dismissProgressDialog(businessContext);
                // Marked as history before restoring, so restoreOrder receives the flag.
                order.setHistory(true);
                controller.restoreOrder(businessContext, order);
            }

            @Override
            public void onFailure() {
                ToastUtil.show(businessContext.getContext(), BikeResourceUtil.getString(businessContext
                        .getContext(), R.string.ride_get_order_detail_recovery_fail));
                // Unlike doRecovery, failure here does not call notifyRecoverFail, so the recovery
                // flag is left as it was.
                dismissProgressDialog(businessContext);
            }
        });
    }

    @Override
    public void notifyRecoverFail() {
        // Sets the shared recovery protocol's should-do-recover flag back to true through the
        // RideRecoveryManager singleton.
        RideRecoveryManager.getInstance().getRecoveryProtocol().setShouldDoRecover(true);
    }
}
