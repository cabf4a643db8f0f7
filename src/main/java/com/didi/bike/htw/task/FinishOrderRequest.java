/*
 * A BLE task step that asks BikeOrderManager to finish one order and marks itself done once the
 * request has gone through. The order's extra flag hasRequestFinishOrder is shared state: both
 * success callbacks set it, and a later run that finds it set skips the request and succeeds at
 * once. The order's coordinates come from the dispatcher's shared data.
 */
package com.didi.bike.htw.task;

import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.GlobalContext;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class FinishOrderRequest extends AbsBleTask {
    private long oid;

    public FinishOrderRequest(long orderId) {
        oid = orderId;
    }

    @Override
    protected void onProcess() {
        // A finish request already sent for this order makes the task succeed right away, so
        // repeated runs send it only once.
        if (BikeOrderManager.getInstance().getExtra(oid).hasRequestFinishOrder) {
            success();
            return;
        }
        double lng = 0;
        double lat = 0;
        // When the dispatcher holds no location under this key, both coordinates stay 0 and are
        // sent as 0.
        DIDILocation ddLocation = (DIDILocation) mDispatcher.getShareData().getSerializable("key_location_min_acc");
        if (ddLocation != null) {
            lat = ddLocation.getLatitude();
            lng = ddLocation.getLongitude();
        }
        BikeOrderManager.getInstance().finishOrder(GlobalContext.getContext(), oid, new BikeOrderManager.FinishOrderCallback() {
            @Override
            public void onOutTradeIdGet(HTOrder curOrder) {
                BikeOrderManager.getInstance().getExtra(oid).hasRequestFinishOrder = true;
                success();
            }

            // On failure neither success() runs nor the flag is set, so a later run of this task
            // sends the request again.
            @Override
            public void onFail(int errno, String errmsg) {
            }

            @Override
            public void onSucceed() {
                BikeOrderManager.getInstance().getExtra(oid).hasRequestFinishOrder = true;
                success();

                // The event is published only after success() and only when a current order exists
                // with tag 1.
                if (BikeOrderManager.getInstance().getCurrentOrder() != null && BikeOrderManager.getInstance().getCurrentOrder().tag == 1) {
                    BaseEventPublisher.getPublisher().publish("event_go_pre_finish");
                }
            }
        }, 23, "", lat, lng, false);
    }

    @Override
    protected void onCreate() {

    }

    @Override
    public String getName() {
        return "finishOrder";
    }
}
