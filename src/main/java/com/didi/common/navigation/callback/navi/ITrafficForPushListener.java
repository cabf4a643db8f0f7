package com.didi.common.navigation.callback.navi;

/**
 * Hears the traffic data that the navigation wants pushed to the server.
 */
public interface ITrafficForPushListener {

    void onTrafficForPush(byte[] data);
}
