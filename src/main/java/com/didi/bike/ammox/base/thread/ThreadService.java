package com.didi.bike.ammox.base.thread;

import com.didi.bike.ammox.AmmoxService;

/**
 * The thread service that the registry names; no caller reads from it yet, so it declares only the AmmoxService hooks.
 */
public interface ThreadService extends AmmoxService {
}
