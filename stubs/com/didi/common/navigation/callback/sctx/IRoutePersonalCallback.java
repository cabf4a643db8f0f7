// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.callback.sctx;

/**
 * Hears the result of asking for the driver's personal route.
 */
public interface IRoutePersonalCallback {

    void onRoutePersonalResult(int code, String message);
}
