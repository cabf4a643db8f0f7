package com.didi.common.navigation.callback.navi;

/**
 * The engine's form of {@link ITrafficForPushListener}.
 */
public interface TrafficForPushListener extends ITrafficForPushListener {
}
