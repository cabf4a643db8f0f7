/*
 * Declares the tracking events raised around scanning, manual code entry and a pay-info error.
 * Providers registered under an alias ("ebike" and "ofo" in the impl package) each map these
 * events to their own event keys.
 */
package com.didi.bike.ebike.constant.bikecombtrace;

import android.content.Context;

public interface BikeCombTrace {

    //扫描成功
    void traceScanSuccess();

    //城市未开通
    void traceScanCityNotOpen();

    //非车辆
    void traceScanNotBike();

    //扫码失败/超时
    void traceScanTimeOut(Context context);

    //扫描-它用车
    void traceScanOtherBike(Context context);

    //扫描-它用车-完善页-返回
    void traceScanOtherBikeCancle(Context context);

    //扫描-它用车-完善页-下一步
    void traceScanOtherBikeConfirm(Context context);

    //扫码页 - 手电筒
    void traceScanLightClick(Context context, boolean lightOn);

    //手工解锁页-手电筒
    void traceScanManualInputLightClick(Context context, boolean lightOn);

    //手工解锁页-完成
    void traceScanManualInputFinish(Context context, String code);

    //扫码页 - 手工解锁
    void traceScanManualInputClick(Context context, String cityId);

    /**
     * The Context argument lets an implementation send the event through it, as BHCombTrace does.
     */
    void traceEndGetPayInfoError(Context context);
}
