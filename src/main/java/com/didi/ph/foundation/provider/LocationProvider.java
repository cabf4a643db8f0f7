/*
 * Gives latitude and longitude through separate calls, so each is read on its own.
 */
package com.didi.ph.foundation.provider;

/**
 * 提供位置信息
 */
public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
