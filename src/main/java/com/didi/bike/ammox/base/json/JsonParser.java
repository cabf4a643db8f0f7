package com.didi.bike.ammox.base.json;

import com.didi.bike.ammox.AmmoxService;

/**
 * The JSON parser that the registry names; no caller reads from it yet, so it declares only the AmmoxService hooks.
 */
public interface JsonParser extends AmmoxService {
}
