/*
 * Router paths for the pay screens, all under "/activity/": main, process, finger, result, and the
 * native and Hummer verify pages.
 */
package com.didi.didipay.pay.constant;

public class DidipayRouterConstant {
    public static final String MAIN = "/activity/main";
    public static final String PROCESS = "/activity/process";
    public static final String FINGER = "/activity/finger";
    public static final String RESULT = "/activity/result";
    public static final String VERIFY_NATIVE = "/activity/verify_native";
    public static final String VERIFY_HUMMER = "/activity/verify_hummer";
}
