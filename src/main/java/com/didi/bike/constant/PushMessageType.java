package com.didi.bike.constant;

/**
 * 定义push消息类型
 */

public interface PushMessageType {
    // 单车锁车成功
    int TYPE_BIKE_LOCK_SUCCESS = 20101005;
    // 单车开锁成功
    int TYPE_BIKE_UNLOCK_SUCCESS = 20101002;
    // 电单车锁车成功
    int TYPE_EBIKE_LOCK_SUCCESS = 10200002;
    // 电单车开锁成功
    int TYPE_EBIKE_UNLOCK_SUCCESS = 10200001;
}
