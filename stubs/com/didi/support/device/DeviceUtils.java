// Replacement for the device info helper of the maker's support library (com.didi.support): the
// device id, which the app's security helper keeps (see com.didi.sdk.security.SecurityUtil).
package com.didi.support.device;

import com.didi.sdk.security.SecurityUtil;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The id of this device, as the app's security helper gives it. */
    public static String getDeviceId() {
        return SecurityUtil.getDeviceId();
    }
}
