package com.didi.bike.ammox.biz.session;

import com.didi.bike.ammox.AmmoxService;

/**
 * The session service that the registry names; no caller reads from it yet, so it declares only the AmmoxService hooks.
 */
public interface SessionService extends AmmoxService {
}
