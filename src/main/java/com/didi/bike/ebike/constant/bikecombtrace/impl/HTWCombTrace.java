/*
 * Maps the same events onto BikeTrace keys for the provider registered under the "ofo" alias. It
 * calls the static BikeTrace.trace or BikeTrace.Scan.traceWithType and never uses the Context. The
 * flashlight events, manual-input finish and the pay-info error fall through to the base no-ops,
 * so they send nothing for this alias.
 */
package com.didi.bike.ebike.constant.bikecombtrace.impl;

import android.content.Context;

import com.didi.bike.ebike.constant.bikecombtrace.BaseBikeCombTrace;
import com.didi.bike.ebike.constant.bikecombtrace.BikeCombTrace;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "ofo",
        value = BikeCombTrace.class)
public class HTWCombTrace extends BaseBikeCombTrace {

    //扫描成功
    @Override
    public void traceScanSuccess() {
        BikeTrace.trace("bike_sm_succ");
    }

    //城市未开通
    @Override
    public void traceScanCityNotOpen() {
        BikeTrace.trace("bike_htw_unopencity");
    }

    //非车辆
    @Override
    public void traceScanNotBike() {
        BikeTrace.trace("bike_htw_nobike");
    }

    //扫码失败/超时
    @Override
    public void traceScanTimeOut(Context context) {
        // A timeout sends two events. The same bike_enter_sw key is also sent by a manual-input
        // click, and the two cases are told apart by the type: 1 after a timeout, 2 after the
        // manual-input click.
        BikeTrace.trace("bike_sm_fail");
        BikeTrace.Scan.traceWithType("bike_enter_sw",
                1);
    }

    //扫码页 - 手工解锁
    @Override
    public void traceScanManualInputClick(Context context, String cityId) {
        BikeTrace.trace("bike_enter_ck");//手工解锁
        BikeTrace.Scan.traceWithType("bike_enter_sw",
                2);
    }

    //手工解锁页-手电筒
    @Override
    public void traceScanManualInputLightClick(Context context, boolean lightOn) {
        // Delegates to the base no-op, so this override sends nothing.
        super.traceScanManualInputLightClick(context, lightOn);
    }

    @Override
    public void traceScanOtherBike(Context context) {
        // The three other-bike events use their own keys here, which differ from those the ebike
        // provider sends.
        BikeTrace.trace("bike_p_scan_failEBike_sw");
    }

    @Override
    public void traceScanOtherBikeCancle(Context context) {
        BikeTrace.trace("bike_p_scan_EBikeCancel_ck");
    }

    @Override
    public void traceScanOtherBikeConfirm(Context context) {
        BikeTrace.trace("bike_p_scan_EBikeUse_ck");
    }
}
