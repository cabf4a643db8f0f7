/*
 * Shared constants: broadcast action names, bike and order product types, a lock type, bundle
 * keys, request and business ids, storage keys and a task name. The order product types point at
 * ProductIds so that both classes stay in step.
 */
package com.quavinex.blackhorse.baseservice.base;

/**
 * Ride 常量
 */
public class RideConst {


    /**
     * 隐私政策同意广播
     */
    public static final String PRIVACY_PAGE_PRIVACY_AGREED = "privacy_page_privacy_agreed";

    /**
     * 隐私政策是否展示广播
     */
    public static final String PRIVACY_PAGE_SHOW = "privacy_page_show";

    /**
     * 重建首页
     */
    public static final String RECREATE_HOME_PAGE = "recreate_home_page";

    /**
     * 游客态激活
     */
    public static final String VISITOR_MODE_ACTIVATED = "visitor_mode_activated";


    /**
     * 车辆产品类型
     */
    public static class BikeType {
        /**
         * The values are 1, 2 and 4, and 3 is unused.
         */
        public static final int QING_JU = 1;   //青桔
        public static final int BLUE = 2;      //蓝牌
        public static final int QING_JU_E_BIKE = 4;   // 电助力
    }

    /**
     * 订单产品类型
     */
    public static class BizType {
        /**
         * E_BIKE and BIKE are the ProductIds BH and HTW strings rather than separate literals, so
         * changing ProductIds also changes these.
         */
        public static final String E_BIKE = ProductIds.BH;
        public static final String BIKE = ProductIds.HTW;
    }

    /**
     * 车辆锁类型
     */
    public static class LOCK_TYPE {
        public static final int BH = 1001;
    }

    public static class BUNDLE_KEY {
        public static final String BIZ_TYPE = "key_biz_type";
        public static final String CURRENT_BIZ = "key_current_biz";
        public static final String IS_GOTO_PAY = "key_is_goto_pay";
    }

    /**
     * 网络
     */
    public static class ReqBizType {
        /**
         * In both ReqBizType and BizId, the HTW or HT entry is 1 and the BH entry is 2.
         */
        public static final int HTW = 1; //骑行
        public static final int BH = 2;  //黑马
    }

    public static class BizId {
        //青桔
        public static final int BIZ_ID_HT = 1;
        //黑马
        public static final int BIZ_ID_BH = 2;
    }

    /**
     * 存储
     */
    public static class Store {
        public static final String KEY_CITY_CONFIG_HISTORY = "ride_key_city_config_history";
        public static final String KEY_UNLOCK_PANEL_CONFIG = "key_unlock_panel_config";
    }

    /**
     * 任务名
     */
    public static class TaskName {
        public static final String SCHEDULING = "scheduling";
    }

}
