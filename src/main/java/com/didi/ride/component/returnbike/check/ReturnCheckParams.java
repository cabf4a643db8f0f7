package com.didi.ride.component.returnbike.check;

import com.didi.ride.biz.data.lock.RideLockLatLng;

/**
 * Inputs for one return check; stage picks which checks run, and the flags control user prompts
 * and extra steps.
 */
public class ReturnCheckParams {
    public int stage = 0;//检测阶段 0-检测所有,1-检测蓝牙
    public int subType = 0;
    public boolean userInitiated;//主动发起不判断位置
    public boolean fromFenceClick;//点击电子围栏调起
    public String bleBeaconInfo;//还车扫描到的
    public boolean skipFurtherCheck;//跳过进一步验证
    public RideLockLatLng preciseLocation;//精确一次定位点
    /** A recheck of the location for an order already checked once: the view state is kept. */
    public boolean checkLocationAgain;
    /** The device judge type of the Bluetooth stage, sent with the beacon info. */
    public int type;
    /** Set on the one delayed retry, so that a failing retry ends instead of retrying again. */
    public boolean dismissOnFail;

    /**
     * Only 0 and 1 are recognized; any other stage matches neither helper.
     */
    public boolean isNormalStage() {
        return stage == 0;
    }

    public boolean isBleStage() {
        return stage == 1;
    }
}
