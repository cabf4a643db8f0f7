/*
 * Integer identifiers for pages. PAGE_NONE is 900, and every real page uses a value from 1001 to
 * 1040.
 */
package com.didi.onecar.base;

/**
 * Declaration order is not numeric order: 1040 is declared before 1030 and 1035. Check every
 * existing value before adding a new ID, so that two pages never share one.
 */
public class PageIds {

    /**
     * 无页面
     */
    public static final int PAGE_NONE = 900;

    /**
     * 页面-首页
     */
    public static final int PAGE_HOME = 1001;

    /**
     * 页面-等待接单界面
     */
    public static final int PAGE_WAITRSP = 1005;


    /**
     * 页面-代驾服务中界面
     */
    public static final int PAGE_ONSERVICE = 1010;

    /**
     * 行程结束页面
     */
    public static final int PAGE_ENDSERVICE = 1015;


    /**
     * 取消订单
     */
    public static final int PAGE_CANCELSERVICE = 1020;

    /**
     * 继续代驾、回家结束订单界面
     */
    public static final int PAGE_BOOKING_SUCCESS = 1025;


    /**
     * 无人接单
     */
    public static final int PAGE_BOOKING_FAIL = 1040;

    /**
     * 蒙层提示页
     */
    public static final int PAGE_CONFIRM = 1030;


    /**
     * VIP权益超取页
     */
    public static final int PAGE_VIP = 1035;

}
