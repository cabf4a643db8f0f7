package com.didichuxing.security.safecollector;

/**
 * The device facts {@link AppInfoUtil} collects that a {@link DeviceInfoInterceptor} may hold back.
 */
public enum DeviceInfoNameEnum {
    ANDROID_ID,
    IMEI,
    IMSI,
    CARRIER
}
