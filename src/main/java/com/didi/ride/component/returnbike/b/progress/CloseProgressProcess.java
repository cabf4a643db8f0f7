/*
 * Polls the server for the progress of a device-close operation on the current e-bike order; this
 * class supplies the query step of PollingProcessBase. Each tick sends bizType 2, the current
 * city, the order and device ids, and the device type from ProgressParam. A reply that shows
 * started or finished ends polling early; otherwise the base timeout ends it.
 */
package com.didi.ride.component.returnbike.b.progress;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.data.device.RideCloseDeviceProgressRequest;
import com.didi.ride.biz.data.device.RideCloseDeviceProgressResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;

public class CloseProgressProcess extends PollingProcessBase {

    public CloseProgressProcess(Context context, ReturnBikeBaseController component, ProgressParam param) {
        super(context, component, param);
    }

    @Override
    protected void queryProgress() {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        // With no order this tick sends nothing, and polling goes on until the timeout.
        if (order == null) {
            return;
        }

        RideCloseDeviceProgressRequest query = new RideCloseDeviceProgressRequest();
        query.bizType = 2;
        query.cityId = BizServices.getLocation().getCityInfo().cityId;
        query.orderId = order.orderId;
        query.deviceId = order.bikeId;
        query.deviceType = param.deviceJudgeType;
        BizServices.getKop().send(query, new KopCallback<RideCloseDeviceProgressResult>() {
            @Override
            public void onSuccess(RideCloseDeviceProgressResult data) {
                // 已开始或已完成时结束轮询
                if (data.isStarted() || data.isFinished()) {
                    finishPolling();
                }
            }

            // Failures are ignored; the next 3000 ms tick sends a new query.
            @Override
            public void onFailure(int code, String err) {}
        });
    }
}
