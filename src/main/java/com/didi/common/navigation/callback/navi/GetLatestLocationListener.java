package com.didi.common.navigation.callback.navi;

/**
 * The engine's form of {@link ILocationChangedListener}.
 */
public interface GetLatestLocationListener extends ILocationChangedListener {
}
