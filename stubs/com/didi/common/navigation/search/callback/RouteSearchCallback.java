// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.search.callback;

import com.didi.common.navigation.callback.RouteCallback;

/**
 * {@link RouteCallback} under the name of the route search.
 */
public interface RouteSearchCallback extends RouteCallback {
}
