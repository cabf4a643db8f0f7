/*
 * Holds one string key, which the sender and the listeners of that event must share.
 */
package com.didi.ofo.business.event;

public class OfoWaitRspEvent {
    public static final String countDownTimeOut = "ofo_count_down_time_out"; // 等待接口返回的倒计时
}
