package com.didi.bike.ammox.tech.device;

/**
 * The registered DeviceInfoService.
 */
public class DeviceInfoServiceImpl implements DeviceInfoService {
}
