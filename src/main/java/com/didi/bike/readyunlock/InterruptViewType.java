/*
 * String keys naming the kinds of interrupt page in the ready-unlock flow, such as confirmation,
 * ban, Bluetooth, location permission, loading and order recovery. SubType holds two integer
 * variants.
 */
package com.didi.bike.readyunlock;

public class InterruptViewType {
    public static final String USER_CONFIRMATION = "user_confirmation";
    public static final String USER_BAN = "user_ban";
    public static final String CODE_ERROR = "code_error";
    public static final String INSURANCE = "insurance";
    public static final String WARNING = "warning";
    public static final String WEB = "web";
    public static final String USER_AGREEMENT = "user_agreement";
    public static final String BLUETOOTH = "bluetooth";
    public static final String LOCATION_PERMISSION = "location_permission";
    public static final String LOADING = "loading";
    public static final String REPAIR = "repair";
    public static final String COMMON_ERROR = "common_error";
    public static final String QUALIFY = "qualify";
    public static final String HTW_EDUCATION = "htw_education";
    public static final String HK_AUTH = "hk_auth";
    public static final String ORDER_RECOVER = "order_recover";
    public static final String NEW_LOCK_INTRODUCE = "new_lock_introduce";
    public static final String PLATFORM_ORDER_RECOVER = "platform_order_recover";

    /**
     * Integer constants 1 and 2, kept apart from the string keys above.
     */
    public static class SubType {
        public static final int SUB_TYPE_FIRST = 1;
        public static final int SUB_TYPE_SECOND = 2;
    }
}
