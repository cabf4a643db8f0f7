/*
 * String keys for the Hummer cashier module. UPHMManager passes HUMMER_NAMESPACE to
 * Hummer.createContext. The dispatch-activity keys pair the general, travel and prepay variants
 * with a hummer form and a native form.
 */
package com.didi.payment.hummer.constant;

public class UPHMConst {

    public static final String RAVEN_ID = "1190";

    public static final String HUMMER_NAMESPACE = "hummer_namespace_fin_cashier";

    public static final String UNIVERSAL_DISPATCH_ACTIVITY_GENERAL_HUMMER = "universal_dispatch_activity_general_hummer";

    public static final String UNIVERSAL_DISPATCH_ACTIVITY_TRAVEL_HUMMER = "universal_dispatch_activity_travel_hummer";

    public static final String UNIVERSAL_DISPATCH_ACTIVITY_PREPAY_HUMMER = "universal_dispatch_activity_prepay_hummer";

    public static final String UNIVERSAL_DISPATCH_ACTIVITY_GENERAL_NATIVE = "universal_dispatch_activity_general_native";

    public static final String UNIVERSAL_DISPATCH_ACTIVITY_TRAVEL_NATIVE = "universal_dispatch_activity_travel_native";

    public static final String UNIVERSAL_DISPATCH_ACTIVITY_PREPAY_NATIVE = "universal_dispatch_activity_prepay_native";
}
