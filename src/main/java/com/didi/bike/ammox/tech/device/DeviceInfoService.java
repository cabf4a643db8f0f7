package com.didi.bike.ammox.tech.device;

import com.didi.bike.ammox.AmmoxService;

/**
 * The device information service that the registry names; no caller reads from it yet, so it declares only the AmmoxService hooks.
 */
public interface DeviceInfoService extends AmmoxService {
}
