package com.didi.bike.ammox.base.json;

import com.didi.bike.ammox.AmmoxService;

/**
 * The JSON service that the registry names; no caller reads from it yet (callers use com.didi.bike.utils.JsonUtils), so it declares only the AmmoxService hooks.
 */
public interface JsonService extends AmmoxService {
}
