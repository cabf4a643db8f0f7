package com.quavinex.blackhorse.biz.constant.htw;

/**
 * 一些bike的事件常量
 */
public class BikeEventConstant {

    /**
     * 跳转解锁页面的事件
     */
    public static final String EVENT_GOTO_UNLOCK = "event_go_unlock";
}
