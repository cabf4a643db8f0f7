package com.didi.common.navigation.callback.navi;

/**
 * Hears the car go faster than the road allows, and slow down again.
 */
public interface IOverSpeedListener {

    void onOverSpeed(int speed, int limit);

    void onOverSpeedEnd();
}
