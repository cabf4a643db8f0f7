// Stand-in for the navigation engine's class of this name (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back; it computes nothing.
package com.didi.navi.outer.navigation;

/**
 * The engine's navigator, held by {@code GeoUtils.navigator}.
 */
public interface Navigator {
}
