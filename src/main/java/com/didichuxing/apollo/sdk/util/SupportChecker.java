package com.didichuxing.apollo.sdk.util;

/**
 * Support check used by the SDK.
 */
public class SupportChecker {

    /**
     * Always reports support, so callers never take an unsupported branch.
     */
    public static boolean isSupported() {
        return true;
    }

}
