/*
 * String constants that name home-page events; each event is identified by the string value, not
 * by the constant's name.
 */
package com.didi.bike.components.ofohomeweb.presenter;

public class HomeEvent {
    public static final String HOME_INFO_WINDOW_HIDE = "ofo_home_info_window_hide";
    public static final String HOME_INFO_WINDOW_SHOW = "ofo_home_info_window_show";

    public static final String HOME_SHADOW_FLING_TOP_TO_DOWN = "ofo_home_shadow_fling_top_to_down";

    public static final String HOME_MAP_REFRESH_PADDING = "ofo_home_map_refresh_padding";

    public static final String HOME_NEARBY_BICYCLES = "ofo_home_nearby_bycycles";

    public static final String HOME_INCLUDES_BEST_VIEW_REFRESH = "ofo_home_includes_best_view_refresh";

    /**
     * The value ends in "permission_result" although the constant says success, so anything
     * matching on the string sees that name.
     */
    public static final String HOME_PERMISSION_SUCCESS = "ofo_home_permission_result";

    public static final String HOME_SHOW_QUALIFY_PAGE = "home_show_qualify_page";
    public static final String HOME_WALLET_BACK = "home_wallet_back";
    /**
     * This value is HOME_SHOW_QUALIFY_PAGE's string with "_back" appended; the two are still
     * distinct strings.
     */
    public static final String HOME_FROM_QUALIFY_PAGE_BACK = "home_show_qualify_page_back";

    /**
     * 认证成功
     */
    public static final String EVENT_CERT_SUCCESS = "bike_event_cert_success";

    /**
     * 显示一个自定义的页面，发布自定义页面请求
     */
    public static final String EVENT_SHOW_CUSTOM_PAGE = "bike_event_show_custom_page";

    /**
     * 结束掉自定义页面并且尝试弹出恢复之前丢失的WebView，发布回退任务请求
     */
    public static final String EVENT_HIDE_WEB_PAGE = "bike_event_hide_web_page";

    /**
     * 缴纳押金成功事件
     */
    public static final String EVENT_DEPOSIT_SUCCESS = "bike_event_deposit_success";

    /**
     * 城市改变发送的event
     */
    public static final String HOME_CITY_ID_CHANGE = "bike_city_id_change";
}
