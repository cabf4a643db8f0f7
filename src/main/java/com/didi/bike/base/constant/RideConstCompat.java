/*
 * Constants that the app and the SDK both use, so the two sides agree on the same key and codes.
 */
package com.didi.bike.base.constant;

/**
 * app和sdk兼容的Const
 */
public class RideConstCompat {

    /**
     * Key string under which the last ride's order type is stored.
     */
    public static final String KEY_RIDE_LAST_ORDER_TYPE = "ride_last_order_type";

    public static final int DOWN_GRADE_CODE_1 = 1015910;

    public static final int DOWN_GRADE_CODE_2 = 110302;

    /**
     * The two business type values, 1 and 2.
     */
    public static final int KEY_BIZ_TYPE_HT = 1;

    public static final int KEY_BIZ_TYPE_HM = 2;

}
