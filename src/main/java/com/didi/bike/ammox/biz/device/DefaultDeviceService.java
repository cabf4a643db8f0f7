package com.didi.bike.ammox.biz.device;

/**
 * The fallback DeviceService, registered before DeviceServiceImpl.
 */
public class DefaultDeviceService implements DeviceService {
}
