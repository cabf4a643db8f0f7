/*
 * Normalizes an angle in degrees: Java % keeps the sign, so -90 becomes 270.
 */
package com.didi.hawaii.mapsdkv2.common;

public class MapTransform {
    public static float normalizeRotate(float rotate) {
        float r = rotate % 360;
        if (r < 0) {
            r += 360;
        }
        return r;
    }
}
