package com.didi.sdk.map.walknavi;

/**
 * 步行导航相关的一些常量值
 */
public class WalkLineConstants {

    /**
     * 线路类型 ：未知
     */
    public static final int WALK_LINE_TYPE_NULL = 0;
    /**
     * 线路类型 ：腾讯
     */
    public static final int WALK_LINE_TYPE_TENCENT = 1;
    /**
     * 线路类型 ：滴滴
     */
    public static final int WALK_LINE_TYPE_DIDI = 2;
    /**
     * 线路类型 ：虚线直线
     */
    public static final int WALK_LINE_TYPE_NATIVE_DOTTED_STRAIGHT_LINE = 3;


    /**
     * default 配置name
     */
    public static final String CONFIG_NAME_DEFAULT = "default";
    /**
     * 等待接驾快线样式
     */
    public static final String CONFIG_NAME_WAIT_PICK = "wait_pick";
    /**
     * 等待应答快线样式
     */
    public static final String CONFIG_NAME_WAIT_DRIVER_RESPONSE = "wait_driver_response";
    /**
     * orderConfirm快线样式
     */
    public static final String CONFIG_NAME_ORDER_CONFIRM = "order_confirm";


    /**
     * default 业务属性
     */
    public static final String BUSINESS_CONFIG_NAME_DEFAULT = "default";
    /**
     * 普通订单userType
     */
    public static final String ORDER_TYPE_NAME_NORMAL = "normal";
    /**
     * 拼车订单userType
     */
    public static final String ORDER_TYPE_NAME_CAR_POOL = "carpool";

    //////////////////////////////////////////////////////////
    /**
     * 腾讯地图服务提供商
     */
    public static final String MAP_TYPE_NAME_TENCENT = "tencent";
    /**
     * 滴滴地图服务提供商
     */
    public static final String MAP_TYPE_NAME_DIDI = "hawaii";
    /**
     * 谷歌地图服务提供商
     */
    public static final String MAP_TYPE_NAME_GOOGLE = "google";

}
