package com.didi.sdk.util;

/**
 * The connectivity checks of {@link com.didichuxing.foundation.util.NetworkUtil}, under the name
 * the SDK's pages use.
 */
public class NetworkUtil extends com.didichuxing.foundation.util.NetworkUtil {

    private NetworkUtil() {
    }
}
