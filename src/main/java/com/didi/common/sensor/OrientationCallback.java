package com.didi.common.sensor;

/**
 * 方向角
 *
 */
public interface OrientationCallback {

    /**
     * 方向角回调
     *
     * @param azimuth 方向角
     */
    void onOrientation(float azimuth, float pitch, float roll);
}
