package com.didi.bike.ammox.biz.device;

/**
 * The registered DeviceService.
 */
public class DeviceServiceImpl implements DeviceService {
}
