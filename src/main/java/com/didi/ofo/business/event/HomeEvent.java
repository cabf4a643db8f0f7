/*
 * Holds the string keys that name home-page events: showing custom, qualify and web pages,
 * certification and deposit success, map padding, shadow fling, nearby bicycle refresh, info
 * window show and hide, best-view refresh, wallet return, permission results and city change.
 * Every key is a public constant, so the code that sends an event and the code that listens for it
 * must use the same value.
 */
package com.didi.ofo.business.event;

public class HomeEvent {
    public static final String showCustomPage = "bike_event_show_custom_page";
    public static final String hideWebPage = "bike_event_hide_web_page";
    public static final String certSuccess = "bike_event_cert_success";
    public static final String depositSuccess = "bike_event_deposit_success";
    public static final String mapRefreshPadding = "ofo_home_map_refresh_padding";
    public static final String shadowFlingTopToDown = "ofo_home_shadow_fling_top_to_down"; // 阴影下滑
    public static final String nearbyBicycles = "ofo_home_nearby_bycycles"; // 刷新附近单车
    public static final String showQualifyPage = "home_show_qualify_page"; // 显示认证页面
    public static final String showQualifyPageBack = "home_show_qualify_page_back"; // 认证页面返回触发
    public static final String walletBack = "home_wallet_back"; // 钱包返回原首页
    public static final String infoWindowShow = "ofo_home_info_window_show";
    public static final String infoWindowHide = "ofo_home_info_window_hide";
    public static final String includesBestViewRefresh="ofo_home_includes_best_view_refresh";
    public static final String permissionResult = "ofo_home_permission_result";

    /**
     * Uses the bike_ prefix like the first four keys, not the ofo_home_ prefix.
     */
    public static final String cityIdChange = "bike_city_id_change";
}
