/*
 * Groups string keys for stored configuration and per-module flags into nested classes for city
 * config, Bluetooth, interrupt views and the search info window. StoreConstant.HTWCityConfig has
 * the same simple name as ServerConstant.HTWCityConfig, which holds int brand codes, so a file
 * that imports both nested classes must qualify one of them. Each value is a compile-time constant
 * that gets inlined into the code that reads it, so those callers must be recompiled when a value
 * changes.
 */
package com.didi.bike.constant;

/**
 * 各种配置使用的 key 和 各个模块用到的key
 */
public class StoreConstant {
    //  城市配置
    public static class HTWCityConfig {
        // 调价配置
        public static final String KEY_CHANGE_PRICE_CONFIG = "key_change_price_config";

        // 开锁面板配置
        public static final String KEY_UNLOCK_PANEL_CONFIG = "key_unlock_panel_config";

        // 天气提示
        public static final String KEY_WEATHER_HINT = "key_weather_hint";

        // 区域信息
        public static final String KEY_REGION_INFO = "key_region_info";

        // 停车点信息
        public static final String KEY_PARKINGPORT_INFO = "key_parkingport_info";

        //首页静态内容配置
        public static final String KEY_HOME_STATIC_CONTENT = "key_home_static_content";

        //支持列表
        public static final String KEY_SUPPORT_LIST = "key_support_list";

        //首页icon配置
        public static final String KEY_HOME_ICON_LIST = "key_home_icon_list";

        //首页图标被点击配置
        public static final String KEY_HOME_FUNCTION_CLICKED = "key_home_function_clicked";

        // 首页banner信息
        public static final String KEY_HOME_BANNER_INFO = "key_home_banner_info";
    }

    /**
     * String keys are case-sensitive, so the mixed-case dconnect_STATE value must be matched
     * exactly.
     */
    public static class BluetoothConfig {
        // 直连状态
        public static final String DIRECTLY_CONNECT_STATE = "dconnect_STATE";

        // 连接超时时间
        public static final String CONNECT_TIMNEOUT = "connect_timeout";
    }

    public static class InterruptViewConfig {
        /**
         * Two show flags for interrupt views, with distinct strings, so each is kept separately.
         */
        public static final String KEY_NEW_LOCK_INTRODUCE_SHOW = "key_new_lock_introduce_show";
        public static final String KEY_UNLOCK_SHOW_EDUCATION = "key_unlock_show_education";
    }

    public static class SearchInfoWindowConfig {
        public static final String KEY_FIRST_SHOW_INFO_WINDOW = "key_first_show_info_window";
    }
}
