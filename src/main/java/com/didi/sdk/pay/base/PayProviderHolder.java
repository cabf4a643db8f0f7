package com.didi.sdk.pay.base;

/**
 * The host's pay provider, held statically beside the one {@link PayBridge} keeps; null when none
 * is set.
 */
public final class PayProviderHolder {

    private static volatile PayBridge.PayProvider sProvider;

    private PayProviderHolder() {
    }

    public static void setProvider(PayBridge.PayProvider provider) {
        sProvider = provider;
    }
}
