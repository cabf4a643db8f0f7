package com.didi.bike.ammox.biz.city;

import com.didi.bike.ammox.AmmoxService;

/**
 * The city service that the registry names; no caller reads from it yet (the current city comes from LocationService), so it declares only the AmmoxService hooks.
 */
public interface CityService extends AmmoxService {
}
