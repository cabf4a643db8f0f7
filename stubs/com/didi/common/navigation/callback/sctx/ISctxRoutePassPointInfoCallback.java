// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.callback.sctx;

/**
 * Hears the pass points of the shared route; no vendor in this program reports them, so it has
 * no callback method yet.
 */
public interface ISctxRoutePassPointInfoCallback {
}
