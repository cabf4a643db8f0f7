/*
 * BLE task that asks the order manager to finish one order. A per-order flag in the order's extra
 * data is checked first and set on success or network error, so later runs skip the request. Every
 * path calls complete() so the task ends. A location found in the task context is sent as
 * coordinates.
 */
package com.quavinex.blackhorse.biz.task;

import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.GlobalContext;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class FinishOrderRequest extends AbsBleTask {
    private long orderId;

    public FinishOrderRequest(long orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected void execute() {
        //订单已结束，则不需要再请求
        if (BikeOrderManager.getInstance().getExtra(orderId).hasRequestFinishOrder) {
            complete();
            return;
        }
        //是否需要传经纬度信息。
        DIDILocation location = (DIDILocation) this.taskContext.getExtras().getSerializable("key_location_min_acc");
        // Without a location in the extras, 0,0 is sent as the coordinates.
        double lat = 0;
        double lng = 0;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        BikeOrderManager.getInstance().finishOrder(GlobalContext.getContext(), this.orderId, new BikeOrderManager.FinishOrderCallback() {
            @Override
            public void onSuccess(HTOrder order) {
                //标记
                BikeOrderManager.getInstance().getExtra(orderId).hasRequestFinishOrder = true;
                complete();
            }

            @Override
            public void onNetworkError() {
                // A network error sets the flag just like success does, so a rerun of this task
                // skips the request; the pre-finish event is published only when the current
                // order's tag is 1.
                BikeOrderManager.getInstance().getExtra(orderId).hasRequestFinishOrder = true;
                complete();
                if (BikeOrderManager.getInstance().getCurrentOrder() != null && BikeOrderManager.getInstance().getCurrentOrder().tag == 1) {
                    BaseEventPublisher.getPublisher().publish("event_go_pre_finish");
                }
            }

            // On failure the task is completed without marking the order finished.
            @Override
            public void onFail(int i, String s) {
                complete();
            }
        }, 23, "", lat, lng, false);
    }

    @Override
    public String getName() {
        return "finishOrder";
    }
}
