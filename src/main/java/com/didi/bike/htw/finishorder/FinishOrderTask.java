/*
 * Ends the order through OrderManager, sending the coordinates of the best fix that an earlier
 * LocationAccuracyTask stored in the chain's extras. An order already marked closed is skipped:
 * retryAfterDelay is called without any request.
 */
package com.didi.bike.htw.finishorder;

import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.BaseEventPublisher;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Description:结束行程任务
 */
public class FinishOrderTask extends AbsBleTask {

    private long orderId;

    public FinishOrderTask(long orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onRun() {
        if (OrderManager.getInstance().getFeeInfo(orderId).orderClosed) {
            retryAfterDelay();
            return;
        }
        DIDILocation location = (DIDILocation) dispatcher.getExtras().getSerializable("key_location_min_acc");

        // Without a stored fix the latitude and longitude stay 0.
        double lat = 0;
        double lon = 0;
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        }
        OrderManager.getInstance().finishOrder(ActivityStack.getContext(), orderId, new OrderManager.FinishCallback() {
            @Override
            public void onSuccess() {
                // Marking the order closed lets BluetoothFinishOrderTask skip its fallback close.
                // "event_go_pre_finish" is published only when the current order's tag is 1.
                OrderManager.getInstance().getFeeInfo(orderId).orderClosed = true;
                retryAfterDelay();
                //发送事件
                if (OrderManager.getInstance().getCurrentOrder() != null
                        && OrderManager.getInstance().getCurrentOrder().tag == 1) {
                    BaseEventPublisher.getPublisher().publish("event_go_pre_finish");
                }
            }

            // A failure does not call retryAfterDelay.
            @Override
            public void onFail(int errorCode, String errorMessage) {

            }
        }, 23, "", lat, lon, false);
    }

    @Override
    public String getTaskName() {
        return "finishOrder";
    }
}
