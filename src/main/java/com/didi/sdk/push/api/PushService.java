/*
 * Contract for a push service: configure it with an application context, register or unregister
 * listeners, query push info, and start or stop the service. unregisterPush reports success as a
 * boolean, and startPush returns the resulting PushInfo.
 */
package com.didi.sdk.push.api;

import android.content.Context;

import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.DPushLisenter;

public interface PushService {



    /**
     * 初始化配置
     */
    void initPushConfig(Context appCtx);

    /**
     * 注册监听器
     */
    void registerPush(DPushLisenter pushLisenter);

    /**
     * 取消监听器
     */
    boolean unregisterPush(DPushLisenter pushLisenter);

    /**
     * 获取push信息
     */
    PushInfo getPushInfo(Context context);

    /**
     * start push service
     */
    PushInfo startPush();

    /**
     * stop push service
     */
    void stopPush();

}
