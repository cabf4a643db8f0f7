/*
 * Drives a refresh-location step for ending a trip: a click checks Bluetooth, shows a progress
 * dialog with id 256 and starts locating. Then onLocationReceived or onLocationTimeout, both
 * overrides of the parent's hooks, close that dialog and send a lock-confirm request with
 * endTripType 2 for the current order. A successful reply stores the confirm point, return type
 * and end-trip info in OrderManager's fee data. Either outcome dismisses dialog 256 again, and a
 * failure toasts the server message. A second click target opens a web page instead.
 */
package com.didi.bike.components.refreshlocation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.htw.biz.location.AbsSplitLockLocationPresenter;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.EndTripInfo;
import com.didi.bike.htw.data.order.HTWLockConfirmReq;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.util.ToastUtil;

public class HTWRefreshLocationPresenter extends AbsSplitLockLocationPresenter<RefreshLocationView>
        implements View.OnClickListener {

    public HTWRefreshLocationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mView.setConfirmClickListener(this);

        Trace.sendWithOrder("bike_splitlock_Refreshlocation_sw");
    }

    @Override
    protected void onLocationReceived(RideLatLng lastLatLng) {
        //拿到了网络直接发
        dismissProgressDialog();
        // The parent handler runs before the request is built, and lastLatLng supplies the confirm
        // point that onSuccess later copies into the fee info.
        super.onLocationReceived(lastLatLng);
        final HTWLockConfirmReq req = new HTWLockConfirmReq();
        req.endTripType =2;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.lat = lastLatLng.latitude;
        req.lng = lastLatLng.longitude;
        req.orderId = String.valueOf(OrderManager.getInstance().getCurrentOrderId());
        sendLockConfirm(req);
    }

    private void sendLockConfirm(final HTWLockConfirmReq req) {
        BizServices.getKop().request(req, new KopCallback<EndTripInfo>() {
            @Override
            public void onSuccess(EndTripInfo endTripInfo) {
                // The coordinates come from the request, not the reply, so on the timeout path
                // they are whatever HTWLockConfirmReq holds when lat and lng are never set.
                OrderManager.getInstance().getCurrentFeeInfo().confirmLat = req.lat;
                OrderManager.getInstance().getCurrentFeeInfo().confirmLng = req.lng;
                OrderManager.getInstance().getCurrentFeeInfo().returnType = endTripInfo.returnType;
                // The end-trip info is stored on the fee info looked up by the current order id,
                // while the other three fields go to getCurrentFeeInfo.
                OrderManager.getInstance().getFeeInfo(OrderManager.getInstance().getCurrentOrderId()).endTripInfo = endTripInfo;
                dismissDialog(256);
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissDialog(256);
                ToastUtil.show(mContext, msg);
            }
        });
    }

    @Override
    protected void onLocationTimeout() {
        super.onLocationTimeout();
        dismissProgressDialog();
        //没有拿到网络定位点直接构造，执行成功流程
        final HTWLockConfirmReq req = new HTWLockConfirmReq();
        req.endTripType = 2;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.orderId = String.valueOf(OrderManager.getInstance().getCurrentOrderId());
        sendLockConfirm(req);
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirm_complain is treated as the refresh button and reported with
        // trace type 1; the complaint branch reports type 2.
        if (v.getId() == R.id.confirm_complain) {
            LocationInfo lastLocation = BizServices.getLocation().getLastLocation();
            String url = HtwUrls.buildPoiPageUrl(BizServices.getShare().getToken(), lastLocation.latitude,
                    lastLocation.longitude, OrderManager.getInstance().getCurrentOrderId(), "app_htck_chat");
            HtwUrls.openWebPage(mContext, url, "");
            Trace.startWithOrder("bike_splitlock_Refreshlocation_ck").put("type",2).report();
        } else {
            Trace.startWithOrder("bike_splitlock_Refreshlocation_ck").put("type",1).report();
            // With Bluetooth reported off, only the error toast is shown: no dialog and no
            // locating, so no lock-confirm request follows.
            if (!EasyBle.isBluetoothEnabled()) {
                ToastHandler.ToastInfo toast = new ToastHandler.ToastInfo();
                toast.setType(ToastHandler.ToastType.ERROR);
                toast.setText(mContext.getString(R.string.ride_please_open_bt));
                showToast(toast);
                return;
            }
            showProgressDialog();
            startLocating();
        }
    }

    private void showProgressDialog() {
        // Dialog id 256 is shared with dismissProgressDialog and both request callbacks; changing
        // it in one place leaves the dialog open.
        MessageDialogInfo progress = new MessageDialogInfo(256);
        progress.setMessage(mContext.getString(R.string.ride_refresh_loading_ing));
        showDialog(progress);
    }

    private void dismissProgressDialog() {
        dismissDialog(256);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        return true;
    }
}
