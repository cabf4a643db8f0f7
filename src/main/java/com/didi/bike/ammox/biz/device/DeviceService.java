package com.didi.bike.ammox.biz.device;

import com.didi.bike.ammox.AmmoxService;

/**
 * The device service that the registry names; no caller reads from it yet, so it declares only the AmmoxService hooks.
 */
public interface DeviceService extends AmmoxService {
}
