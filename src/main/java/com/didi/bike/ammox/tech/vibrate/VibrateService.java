package com.didi.bike.ammox.tech.vibrate;

import com.didi.bike.ammox.AmmoxService;

/**
 * The ammox vibrate service that the registry names; pages use the app's own VibrateService, so this one declares only the AmmoxService hooks.
 */
public interface VibrateService extends AmmoxService {
}
