/*
 * Reports scan, manual-entry and order-end events as named BHTrace events, each built with
 * BHTrace.Builder and sent with the caller's Context. It is registered as the BikeCombTrace
 * provider for the "ebike" alias. It leaves traceScanSuccess, traceScanCityNotOpen and
 * traceScanNotBike as the inherited no-ops. Three methods attach a parameter: the flashlight click
 * and the two manual-input events.
 */
package com.didi.bike.ebike.constant.bikecombtrace.impl;

import android.content.Context;

import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.ebike.constant.bikecombtrace.BaseBikeCombTrace;
import com.didi.bike.ebike.constant.bikecombtrace.BikeCombTrace;
import com.didi.bike.utils.FormatUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The annotation registers this class as a BikeCombTrace provider under the alias "ebike".
 */
@ServiceProvider(alias = "ebike",
        value = BikeCombTrace.class)
public class BHCombTrace extends BaseBikeCombTrace {

    @Override
    public void traceScanTimeOut(Context context) {
        BHTrace.Builder("ebike_p_scan_failScan_sw")
                .send(context);
    }

    @Override
    public void traceScanOtherBike(Context context) {
        BHTrace.Builder("ebike_p_scan_failBike_sw")
                .send(context);
    }

    @Override
    public void traceScanOtherBikeCancle(Context context) {
        BHTrace.Builder("ebike_p_scan_bikeCancel_ck")
                .send(context);
    }

    @Override
    public void traceScanOtherBikeConfirm(Context context) {
        BHTrace.Builder("ebike_p_scan_bikeUse_ck")
                .send(context);
    }

    @Override
    public void traceScanLightClick(Context context, boolean lightOn) {
        // Only a switch-on click is reported; turning the light off sends nothing. light_time
        // holds FormatUtils.formatNow() at the moment of the call.
        if (lightOn) {
            BHTrace.Builder("ebike_p_scan_light_ck")
                    .addParams("light_time", FormatUtils.formatNow())
                    .send(context);
        }
    }

    @Override
    public void traceScanManualInputLightClick(Context context, boolean lightOn) {
        // lightOn is not checked here, so on and off clicks send the same event.
        BHTrace.Builder("ebike_p_num_light_ck")
                .send(context);
    }

    @Override
    public void traceScanManualInputFinish(Context context, String code) {
        BHTrace.Builder("ebike_p_num_num_ck")
                .addParams("city_id", code)
                .send(context);
    }

    @Override
    public void traceScanManualInputClick(Context context, String cityId) {
        BHTrace.Builder("ebike_p_scan_num_ck")
                .addParams("city_id", cityId)
                .send(context);
    }

    @Override
    public void traceEndGetPayInfoError(Context context) {
        // HTWCombTrace does not override this event, so it is sent only for the "ebike" alias.
        BHTrace.Builder("ebike_p_orderEnd_failPay_sw")
                .send(context);
    }
}
