/*
 * Handles one locally defined intercept given at construction, branching on its type. For the
 * Bluetooth type it sends the bundle to the bluetooth target and stops when Bluetooth is off on
 * API 18 or later, otherwise it proceeds. For the auto-pay type it asks the backend whether auto
 * pay is open for the current bizType; if it is not, it rewrites the popup text in the bundle and
 * sends it to the autopay target, and otherwise or on failure it proceeds. Any other type proceeds
 * at once.
 */
package com.didi.ride.component.interrupt.helmet;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.ride.R;
import com.didi.ride.biz.data.req.RideAutoPayReq;
import com.didi.ride.biz.data.resp.RideAutoPay;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.sdk.appinfo.AppInfo2;

/**
 * 弹出本地弹框
 */
public class LocalInterceptProcessor extends UnlockProcessor {

    /**
     * Its type is read unconditionally in process, so it must not be null.
     */
    private LocalInterceptWindow localInterceptWindow;

    public LocalInterceptProcessor(RideAbsUnlockHandler rideAbsUnlockHandler, LocalInterceptWindow localInterceptWindow) {
        super(rideAbsUnlockHandler);
        this.localInterceptWindow = localInterceptWindow;
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public int getStepType() {
        return 0;
    }

    @Override
    public void process() {
        //设置本地拦截类型
        if (null != getBundle()) {
            // The type is recorded before branching so whichever popup receives the bundle knows
            // which case it is.
            getBundle().putInt("key_local_intercept_type", localInterceptWindow.type);
        }
        if (localInterceptWindow.type == LocalInterceptTypeEnum.OPEN_BLUETOOTH.getValue()) { // 蓝牙开关
            //蓝牙开关开启判断
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !EasyBle.isBluetoothEnabled()) {
                unlockComponent.sendBundle("bluetooth",
                        getBundle());
                return;
            }
            proceed(getBundle());
        } else if (localInterceptWindow.type == LocalInterceptTypeEnum.AUTO_PAY_NOTICE.getValue()) {// 自动支付提示
            RideAutoPayReq request = new RideAutoPayReq();
            request.deviceNo = AppInfo2.getSystemInfo();
            // bizType comes from the component's ready-unlock response, not from the bundle.
            RideReadyUnlockResp readyUnlock2 = ((BaseUnlockComponent)unlockComponent).getReadyUnlockResp();
            int onlineBizType = readyUnlock2.bizType;
            request.bizType = onlineBizType;
            BizServices.getKop().request(request, new KopCallback<RideAutoPay>() {
                @Override
                public void onSuccess(RideAutoPay rideAutoPay) {
                    if (!rideAutoPay.open) { //如果状态为：未开通
                        Bundle bundle = getBundle();
                        // Content and icon keys left by earlier steps, such as
                        // InterceptWindowProcessor's interrupt_content, are removed so the
                        // auto-pay popup shows only its title.
                        bundle.remove("interrupt_content");
                        bundle.remove("interrupt_content_1");
                        bundle.remove("interrupt_content_2");
                        bundle.remove("interrupt_icon");

                        //填充拦截弹框文案
                        if (null != localInterceptWindow.popupWindow && !TextUtils.isEmpty(localInterceptWindow.popupWindow.content)) {
                            bundle.putString("interrupt_title", localInterceptWindow.popupWindow.content);
                        } else {
                            bundle.putString("interrupt_title",
                                    unlockComponent.appContext.getString(R.string.ride_auto_pay_title));
                        }

                        //发送拦截弹框
                        unlockComponent.sendBundle("autopay", bundle);
                    } else {
                        // Auto pay already open means no popup is needed.
                        proceed(getBundle());
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    proceed(getBundle());
                }
            });
        } else {
            proceed(getBundle());
        }
    }
}
