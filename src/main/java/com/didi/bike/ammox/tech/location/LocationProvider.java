package com.didi.bike.ammox.tech.location;

import com.didi.bike.ammox.AmmoxService;

/**
 * The location provider that the registry names; no caller reads from it yet (locations come from the biz LocationService), so it declares only the AmmoxService hooks.
 */
public interface LocationProvider extends AmmoxService {
}
