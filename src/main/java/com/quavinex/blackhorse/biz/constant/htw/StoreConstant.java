/*
 * Groups string key constants into nested holders for city configuration, Bluetooth flow control,
 * unlock-page guide display and the search-site info window. The class has no behavior, only
 * literals. Because they are compile-time constants, Java inlines them into the classes that use
 * them, so a changed value reaches those classes only after they are recompiled.
 */
package com.quavinex.blackhorse.biz.constant.htw;

public class StoreConstant {

    // 服务器获取的城市配置信息 父节点
    public static class HTWCityConfig {
        // 城市配置首页图标list
        public static final String homeIconListKey = "key_home_icon_list";
        // 城市配置支持列表
        public static final String supportListKey = "key_support_list";
        // 城市配置首页轮播banner
        public static final String homeBannerInfoKey = "key_home_banner_info";
        // 城市配置区域信息
        public static final String regionInfoKey = "key_region_info";
        // 城市配置停车点，用车点
        public static final String parkingportInfoKey = "key_parkingport_info";
        // 天气情况服务器返回后的处理，用来缓存
        public static final String weatherHintKey = "key_weather_hint";
        // 首页内容
        public static final String homeStaticContentKey = "key_home_static_content";
        // 计费配置文件
        public static final String changePriceConfigKey = "key_change_price_config";
        //解锁界面样式配置
        public static final String unlockPanelConfigKey = "key_unlock_panel_config";
        // 用来记录首页功能位的点击
        public static final String homeFunctionClickedKey = "key_home_function_clicked";
    }

    //控制蓝牙流程
    public static class BluetoothConfig {


        /**
         * These two Bluetooth keys do not use the key_ prefix the other holders use, so lookups
         * must match the literals exactly as written.
         */
        public static final String connectTimeoutKey = "connect_timeout";

        /**
         *用来存储，预连接的状态
         */
        public static final String connectStateKey = "dconnect_STATE";
    }


    //解锁页引导展示控制
    public static class InterruptViewConfig {
        // 缓存解锁页教育展示控制
        public static final String unlockShowEducationKey = "key_unlock_show_education";
        // 缓存解锁新锁介绍页面控制
        public static final String newLockIntroduceShowKey = "key_new_lock_introduce_show";

    }

    // 搜索站点的infowindow
    public static class SearchInfoWindowConfig {
        // 首次展示infowindow
        public static final String firstShowInfoWindowKey = "key_first_show_info_window";
    }
}
