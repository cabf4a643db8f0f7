package com.didi.ride.component.returnbike.task;

import com.didi.ride.biz.data.lock.RideLockLatLng;

/**
 * 准备还车参数 Ready to return vehicle parameters
 */
public class RideReadyReturnParam {

    /**
     * 准备还车阶段
     * 第一阶段（还车地校验）、第二阶段（蓝牙标识还车）
     * The first stage (checking the return location), the second stage (bluetooth beacon return)
     */
    public int stage = 0;

    /**
     * 是否为二次还车检查
     * Is it a second return check
     */
    public boolean isCheckLocation;

    /**
     * 设备判定类型，第二阶段时作为deviceJudgeType传给服务端
     * Device judge type, passed to the server as deviceJudgeType in the second stage.
     */
    public int deviceType;

    /**
     * 蓝牙标识信息 Bluetooth beacon information
     */
    public String bleBeaconInfo;

    public boolean isRetryRequest;

    public boolean isGotLockLatLng;

    public RideLockLatLng lockLatLng;

    /**
     * Stage 0 is the first stage and stage 1 the second; any other value counts as neither.
     */
    public boolean isFirstStage() {
        return stage == 0;
    }

    public boolean isSecondStage() {
        return stage == 1;
    }
}
