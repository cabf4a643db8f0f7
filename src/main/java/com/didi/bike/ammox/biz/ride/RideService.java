package com.didi.bike.ammox.biz.ride;

import com.didi.bike.ammox.AmmoxService;

/**
 * The ride service that the registry names; no caller reads from it yet, so it declares only the AmmoxService hooks.
 */
public interface RideService extends AmmoxService {
}
