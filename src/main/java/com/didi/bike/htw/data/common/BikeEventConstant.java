/*
 * Holds the event names used across the bike screens: order status and qualification, the home map
 * and its info window, the unlock title, wallet and pre-finish steps, H5 results, web pages and
 * the end-of-service title. Each constant is only a name. Whatever posts an event and whatever
 * listens for it must use the same string to meet, so every value here has to stay distinct.
 */
package com.didi.bike.htw.data.common;

public class BikeEventConstant {

    /**
     * The constant name and the value differ here, since the value is htw_order_status_change.
     * Search for the string as well as the name when tracing a listener.
     */
    public static final String BIKE_HOME_STATUS_CHANGE = "htw_order_status_change";
    public static final String BIKE_HOME_QUALIFY_CHANGE = "htw_qualify_change";
    public static final String BIKE_DO_RECOVERY = "htw_do_recovery";
    public static final String BIKE_REGION_AREA = "htw_region_area";

    /**
     * These home events carry an ofo_ prefix, while the other home events below use htw_ or bike_,
     * so the prefix does not show which screen an event belongs to.
     */
    public static final String HOME_INCLUDES_BEST_VIEW_REFRESH = "ofo_home_includes_best_view_refresh";
    public static final String HOME_INFO_WINDOW_SHOW = "ofo_home_info_window_show";
    public static final String HOME_MAP_REFRESH_PADDING = "ofo_home_map_refresh_padding";
    public static final String HOME_INFO_WINDOW_HIDE = "ofo_home_info_window_hide";
    public static final String HOME_SHADOW_FLING_TOP_TO_DOWN = "ofo_home_shadow_fling_top_to_down";
    /**
     * The value ends in permission_result rather than success. Listeners match the value, not the
     * constant name.
     */
    public static final String HOME_PERMISSION_SUCCESS = "ofo_home_permission_result";

    /**
     * UNLOCK CHANGE
     */
    public static final String UNLOCK_CHANGE_TITLE = "htw_unlocking_title_change";

    // Home
    public static final String HOME_CITY_ID_CHANGE = "bike_city_id_change";
    /**
     * Listeners match this exact string, including its spelling. Changing it on one side only
     * would disconnect the sender from the listener.
     */
    public static final String HOME_NEARBY_BICYCLES = "htw_home_nearby_bycycles";
    /**
     * This event is separate from HOME_INCLUDES_BEST_VIEW_REFRESH above. The two strings differ,
     * so one is not received as the other.
     */
    public static final String HOME_BEST_VIEW = "htw_home_best_view";

    // wallet -----unlock or pre finish
    public static final String EVENT_GO_TO_PAY = "event_go_to_pay";
    /**
     * The value is event_go_unlock, without the _to_ used in EVENT_GO_TO_PAY. Copy the string
     * exactly when matching on it.
     */
    public static final String EVENT_GOTO_UNLOCK = "event_go_unlock";
    public static final String EVENT_GOTO_PRE_FINISH = "event_go_pre_finish";
    public static final String EVENT_REFRESH_PAY = "event_refresh_pay";

    public static final String EVENT_SHOW_GUIDE_EVALUATED = "event_show_guide_evaluated";

    // H5 证书成功
    public static final String EVENT_CERT_SUCCESS = "bike_event_cert_success";
    // H5 押金规则成功
    public static final String EVENT_DEPOSIT_SUCCESS = "bike_event_deposit_success";

    // eventdispatch 请在合适的时候 remove
    public static final String EVENT_ORDER_STATUS = "polling_order_status";

    //H5 业务结束隐藏l请求轮询失败掉;
    public static final String EVENT_ORDER_STATUS_FAIL = "polling_order_status_FAIL";

    public static final String EVENT_SHOW_CUSTOM_PAGE = "bike_event_show_custom_page";
    /**
     * This does not pair with EVENT_SHOW_CUSTOM_PAGE. One names a custom page and the other a web
     * page, and their values differ.
     */
    public static final String EVENT_HIDE_WEB_PAGE = "bike_event_hide_web_page";

    //结束页面左上角显示标题
    public static final String EVENT_SHOW_END_SERVICE_LEFT_TITLE = "event_show_end_service_left_title";
    /**
     * Pairs with EVENT_SHOW_END_SERVICE_LEFT_TITLE. Listeners need both names to show the left
     * title and then hide it again.
     */
    public static final String EVENT_HIDE_END_SERVICE_LEFT_TITLE = "event_hide_end_service_left_title";

    // 从服务分获取订单详情
    public static final String EVENT_ORDER_DETAIL_GET = "on_order_detail_get";

    // 预结算已经完成
    public static final String EVENT_PRE_FINISH_ORDER = "pre_finish_order";

    public static final String HOME_SHOW_QUALIFY_PAGE = "home_show_qualify_page";
    public static final String HOME_WALLET_BACK ="home_wallet_back";
    /**
     * The value extends home_show_qualify_page with _back, so any listener that matches on a
     * prefix would catch both this event and HOME_SHOW_QUALIFY_PAGE.
     */
    public static final String HOME_FROM_QUALIFY_PAGE_BACK = "home_show_qualify_page_back";

    /**
     * 已废弃
     *  联合登陆中使用
     */
    @Deprecated
    public static final String BIKE_LOGOUT = "htw_logout";

}
