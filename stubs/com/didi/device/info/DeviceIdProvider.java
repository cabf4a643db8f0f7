// Replacement for the device info SDK (its package came without files): the device id of this
// phone, from the security replacement's SecurityUtil, as com.didi.device.identity.DeviceIdProvider
// gives it.
package com.didi.device.info;

import com.didi.sdk.security.SecurityUtil;

public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    public static String getDeviceId() {
        return SecurityUtil.getDeviceId();
    }
}
