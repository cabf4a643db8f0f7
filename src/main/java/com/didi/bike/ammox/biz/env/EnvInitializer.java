package com.didi.bike.ammox.biz.env;

import com.didi.bike.ammox.AmmoxService;

/**
 * Set up at start with the other ammox services; nothing reads from it yet, so it declares only what AmmoxService gives (init2, init, attachContext, onDetach).
 */
public interface EnvInitializer extends AmmoxService {
}
