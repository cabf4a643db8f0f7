/*
 * Sends an event name and its property map, unchanged, to the tracking SDK in a single static
 * call.
 */
package com.didi.payment.wallet.china.wallet.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class WalletOmegaUtils
{
    public static void event(String event, HashMap<String, Object> p_map) {
        OmegaSDK.trackEvent(event, p_map);
    }
}
