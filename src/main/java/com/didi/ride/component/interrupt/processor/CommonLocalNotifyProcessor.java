/*
 * Handles a locally raised notice during unlock, chosen by the LocalInterceptWindow's type, which
 * is first recorded in the bundle. An open-Bluetooth window shows the "bluetooth" view only on API
 * 18 and later when BLE is off. An auto-pay window queries the server with the device SUUID and
 * bizType; if auto-pay is not open, it rewrites the bundle's popup fields and shows the "autopay"
 * view. Other outcomes call doNext: Bluetooth already on, auto-pay open, a failed request or an
 * unmatched type. The auto-pay branch needs the handler to be a NewRideUnlockHandler.
 */
package com.didi.ride.component.interrupt.processor;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.ride.R;
import com.didi.ride.biz.data.req.RideAutoPayReq;
import com.didi.ride.biz.data.resp.RideAutoPay;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.sdk.security.SecurityUtil;

public class CommonLocalNotifyProcessor extends RideAbsUnlockProcessor {

    private LocalInterceptWindow mWindow;

    public CommonLocalNotifyProcessor(RideAbsUnlockHandler unlockHandler, LocalInterceptWindow window) {
        super(unlockHandler);
        this.mWindow = window;
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        if (getData() != null) {
            // key_local_intercept_type lets whichever view is shown tell which local notice raised
            // it.
            getData().putInt("key_local_intercept_type", mWindow.type);
        }
        // Below API 18, or with BLE already enabled, a Bluetooth window skips both branches and
        // falls through to the final doNext.
        if (mWindow.type == LocalInterceptTypeEnum.OPEN_BLUETOOTH.getWindowType()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !EasyBle.isBleEnable()) {
            mUnlockHandler.showView("bluetooth", getData());
        } else if (mWindow.type == LocalInterceptTypeEnum.AUTO_PAY_NOTICE.getWindowType()) {
            RideAutoPayReq autoPayReq = new RideAutoPayReq();
            // The request identifies the device by SUUID and copies bizType from the handler's
            // server response.
            autoPayReq.deviceNo = SecurityUtil.getSUUID();

            final RideReadyUnlockResp readyUnlockResp = ((NewRideUnlockHandler) mUnlockHandler).getServerResponse();
            autoPayReq.bizType = readyUnlockResp.bizType;

            AmmoxBizService.getKopService().performRequest(autoPayReq, new HttpCallback<RideAutoPay>() {
                @Override
                public void onSuccess(RideAutoPay rideAutoPay) {
                    // Removing the content, content_1, content_2 and icon keys keeps text written
                    // by other processors out of the autopay view. The title comes from the
                    // window's popup content, or from a string resource when that is missing or
                    // empty.
                    if (!rideAutoPay.open) {
                        Bundle bundle = getData();
                        bundle.remove("interrupt_content");
                        bundle.remove("interrupt_content_1");
                        bundle.remove("interrupt_content_2");
                        bundle.remove("interrupt_icon");
                        if (mWindow.popupWindow != null && !TextUtils.isEmpty(mWindow.popupWindow.content)) {
                            bundle.putString("interrupt_title", mWindow.popupWindow.content);
                        } else {
                            bundle.putString("interrupt_title", mUnlockHandler.appContext.getString(R.string.ride_auto_pay_title));
                        }
                        mUnlockHandler.showView("autopay", bundle);
                    } else {
                        doNext(getData());
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    doNext(getData());
                }
            });
        } else {
            doNext(getData());
        }
    }

    @Override
    public int getId() {
        return 0;
    }
}
