/*
 * Gives every BikeCombTrace event an empty body, so a provider subclass overrides only the events
 * it reports and every other call does nothing. The Context and the extra arguments are ignored
 * here.
 */
package com.didi.bike.ebike.constant.bikecombtrace;

import android.content.Context;

/**
 * A concrete subclass inherits these no-ops, so when the interface gains a method, either an empty
 * body goes here or every subclass must implement it.
 */
public abstract class BaseBikeCombTrace implements BikeCombTrace {
    //扫描成功
    @Override
    public void traceScanSuccess() {
    }

    //城市未开通
    @Override
    public void traceScanCityNotOpen() {
    }

    //非车辆
    @Override
    public void traceScanNotBike() {
    }

    //扫码失败/超时
    @Override
    public void traceScanTimeOut(Context context) {
    }

    //扫描-它用车
    @Override
    public void traceScanOtherBike(Context context) {
    }

    //扫描-它用车-完善页-返回
    @Override
    public void traceScanOtherBikeCancle(Context context) {
    }

    //扫描-它用车-完善页-下一步
    @Override
    public void traceScanOtherBikeConfirm(Context context) {
    }

    //扫码页 - 手电筒
    @Override
    public void traceScanLightClick(Context context, boolean lightOn) {
    }

    //手工解锁页-手电筒
    @Override
    public void traceScanManualInputLightClick(Context context, boolean lightOn) {
    }

    //手工解锁页-完成
    @Override
    public void traceScanManualInputFinish(Context context, String code) {
    }

    //扫码页 - 手工解锁
    @Override
    public void traceScanManualInputClick(Context context, String cityId) {
    }

    /**
     * Among the providers in the impl package, only BHCombTrace overrides this event; for the
     * others it sends nothing.
     */
    @Override
    public void traceEndGetPayInfoError(Context context) {
    }
}
