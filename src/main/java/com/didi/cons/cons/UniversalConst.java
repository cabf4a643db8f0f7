/*
 * Holds string constants that name cashier screens, as alias keys and as router paths.
 */
package com.didi.cons.cons;

public class UniversalConst {
    public static final String ALIAS_DISPATCH_ACTIVITY = "CASHIER_DISPATCH_ACTIVITY";
    public static final String ALIAS_PREPAY_ACTIVITY = "CASHIER_PREPAY_ACTIVITY";
    public static final String ALIAS_PAYMENT_ACTIVITY = "CASHIER_PAYMENT_ACTIVITY";

    public static final String ALIAS_CASHIER = "alias_cashier";

    /**
     * The dispatch path sits under /cashier/universalpay, while the prepay path sits under
     * /cashier/universal.
     */
    public static final String ROUTER_PATH_DISPATCH_ACTIVITY = "/cashier/universalpay/dispatch";
    public static final String ROUTER_PATH_PREPAY_ACTIVITY = "/cashier/universal/prepay";
    /**
     * These three paths share the /cashier/hummer prefix and differ only in the last segment.
     */
    public static final String ROUTER_PATH_HUMMER_GENERAL_ACTIVITY = "/cashier/hummer/general";
    public static final String ROUTER_PATH_HUMMER_TRAVEL_ACTIVITY = "/cashier/hummer/travel";
    public static final String ROUTER_PATH_HUMMER_PREPAY_ACTIVITY = "/cashier/hummer/prepay";
    /**
     * Unlike the other paths, this one sits under /router rather than /cashier.
     */
    public static final String ROUTER_TRAVEL_ORDER_INFO_UTIL = "/router/travel/order/info/util";
}
