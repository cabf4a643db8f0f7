/*
 * Push service with the standard message type codes used to compare against
 * MessageListener.getMessageType.
 */
package com.quavinex.blackhorse.baseservice.push;

/**
 * 消息推送模块接口 标准的消息type值
 */
public interface PushManageService extends BasePushService {

    /**
     * 活动
     */
    int TYPE_ACTIVITIES = 10101001;

    /**
     * 围栏外警示
     */
    int TYPE_OUT_OF_RANGE = 10102001;

    /**
     * 反向停车点提示
     */
    int TYPE_REVERSE_PARKING_SPOT = 10102003;

    /**
     * 异常停留提醒
     */
    int TYPE_SAFETY_ABNORMAL_STAY = 10201101;

    /**
     * 标准解锁成功
     */
    int TYPE_UNLOCK_SUCCESS = 10200001;

    /**
     * 标准上锁成功
     */
    int TYPE_LOCK_SUCCESS = 10200002;

    /**
     * 临时上锁成功
     */
    int TYPE_TEMP_LOCK_SUCCESS = 10200003;

    /**
     * 临时解锁成功
     */
    int TYPE_TEMP_UNLOCK_SUCCESS = 10200004;

    /**
     * 日志上传
     */
    int TYPE_LOG_UPLOAD = 10209001;

    /**
     * HTW：解锁成功
     */
    int TYPE_HTW_UNLOCK_SUCCESS = 20101002;

    /**
     * HTW：上锁成功
     */
    int TYPE_HTW_LOCK_SUCCESS = 20101005;


    /**
     * Returns a boxed Boolean, so unboxing it into a boolean throws NullPointerException if an
     * implementation returns null.
     */
    Boolean isLockStateMessage(int type);


}
