package com.didichuxing.upgrade.util;

/**
 * The connectivity checks of {@link com.didichuxing.foundation.util.NetworkUtil}, under the name
 * the upgrade module uses.
 */
public class NetworkUtil extends com.didichuxing.foundation.util.NetworkUtil {

    private NetworkUtil() {
    }
}
