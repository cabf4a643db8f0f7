/*
 * Confirms a bike return for the current HTW order once the base class reports a location fix or a
 * location timeout. On add, it gives the view an empty callback and sends the
 * bike_driverCard_splitlock_sw trace. Both location overrides send a lock-confirm request through
 * confirmLock with endTripType 2, the city id and the order id. Coordinates are added only when a
 * fix exists. On success, the return point, return type and end-trip info are stored on the
 * order's fee info. Either outcome dismisses dialog 256.
 */
package com.didi.bike.components.parkcheck.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.components.parkcheck.callback.ParkCheckView;
import com.didi.bike.htw.biz.location.AbsSplitLockLocationPresenter;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.EndTripInfo;
import com.didi.bike.htw.data.order.HTWLockConfirmReq;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.util.ToastHelper;

public class PreReturnBikePresenter extends AbsSplitLockLocationPresenter<ParkCheckView> {
    public PreReturnBikePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        mView.setCallback(parkCheckCallback);
        Trace.sendWithOrder("bike_driverCard_splitlock_sw");
    }

    private ParkCheckView.ParkCheckCallback parkCheckCallback = new ParkCheckView.ParkCheckCallback() {};

    @Override
    protected void onLocationReceived(RideLatLng location) {
        super.onLocationReceived(location);
        // This path fills lat and lng from the fix. The timeout path leaves them unset.
        HTWLockConfirmReq confirmReq = new HTWLockConfirmReq();
        confirmReq.endTripType = 2;
        confirmReq.cityId = BizServices.getLocation().getCityInfo().cityId;
        confirmReq.lat = location.latitude;
        confirmReq.lng = location.longitude;
        // The order id is sent as text via String.valueOf.
        confirmReq.orderId = String.valueOf(OrderManager.getInstance().getCurrentOrderId());
        confirmLock(confirmReq);
    }

    private void confirmLock(final HTWLockConfirmReq confirmReq) {
        // 发起还车请求
        BizServices.getKop().request(confirmReq, new KopCallback<EndTripInfo>() {
            @Override
            public void onSuccess(EndTripInfo data) {
                // 记录还车点
                OrderManager.getInstance().getCurrentFeeInfo().returnLat = confirmReq.lat;
                OrderManager.getInstance().getCurrentFeeInfo().returnLng = confirmReq.lng;
                OrderManager.getInstance().getCurrentFeeInfo().returnType = data.returnType;

                // 保存结束行程信息
                OrderManager.getInstance()
                        .getFeeInfo(OrderManager.getInstance().getCurrentOrderId()).endTripInfo = data;

                // Both success and failure close dialog 256, so the flow moves on either way;
                // failure also shows the server message.
                dismissDialog(256);
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                dismissDialog(256);
                // errmsg comes from the failed request and is shown as a toast.
                ToastHelper.show(mContext, errmsg);
            }
        });
    }

    @Override
    protected void onLocationTimeout() {
        super.onLocationTimeout();
        // This builds the same request as onLocationReceived but without lat and lng, so the
        // return is confirmed without a position.
        HTWLockConfirmReq confirmReq = new HTWLockConfirmReq();
        confirmReq.endTripType = 2;
        confirmReq.cityId = BizServices.getLocation().getCityInfo().cityId;
        confirmReq.orderId = String.valueOf(OrderManager.getInstance().getCurrentOrderId());
        confirmLock(confirmReq);
    }
}
