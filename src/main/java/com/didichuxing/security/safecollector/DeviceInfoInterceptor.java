package com.didichuxing.security.safecollector;

/**
 * Decides whether {@link AppInfoUtil} may collect a device fact; a held-back fact reads as "".
 */
public interface DeviceInfoInterceptor {

    boolean shouldCollect(DeviceInfoNameEnum deviceName);
}
