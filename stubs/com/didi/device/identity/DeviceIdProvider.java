// Replacement for the device identity SDK (its package came without files): the device id of this
// phone, from the security replacement's SecurityUtil.
package com.didi.device.identity;

import android.content.Context;

import com.didi.sdk.security.SecurityUtil;

public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        SecurityUtil.init(context);
        return SecurityUtil.getDeviceId();
    }
}
