package com.didi.sdk.fastframe.util;

import com.didi.sdk.security.SecurityUtil;

/**
 * The device number the payment requests carry: this device's id, as the security helper gives
 * it when the class is first used.
 */
public final class DeviceUtils {

    public static final String DEVICE_NO = SecurityUtil.getDeviceId();

    private DeviceUtils() {
    }
}
