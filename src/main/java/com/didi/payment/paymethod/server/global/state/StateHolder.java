package com.didi.payment.paymethod.server.global.state;

/**
 * 状态持有类
 */

public class StateHolder {

    //请求的状态。
    public int code;
}
