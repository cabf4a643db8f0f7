// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.sync.sameroute;

import com.didi.common.navigation.engine.NaviEngineHelper;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;

/**
 * The base of the vendors' same-route proxies: SameRouteFactory hands one out as a
 * {@link NaviEngineHelper}, SctxDelegateFactory as the {@link ISameRouteProxyDelegate} that
 * {@link com.didi.common.navigation.data.SameRouteProxy} forwards the route's points to.
 */
public abstract class BaseSameRouteProxy extends NaviEngineHelper implements ISameRouteProxyDelegate {
}
