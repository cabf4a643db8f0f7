package com.didi.bike.ammox.base.time;

import com.didi.bike.ammox.AmmoxService;

/**
 * The time service that the registry names; no caller reads from it yet, so it declares only the AmmoxService hooks.
 */
public interface TimeService extends AmmoxService {
}
