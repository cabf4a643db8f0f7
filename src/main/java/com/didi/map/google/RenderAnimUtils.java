package com.didi.map.google;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/**
 * Angles for turning the car marker: headings in degrees clockwise from north.
 */
public class RenderAnimUtils {

    /** The heading from one point to the other, in [0, 360). */
    public static float getBearing(LatLng from, LatLng to) {
        double heading = SphericalUtil.computeHeading(from, to);
        return (float) ((heading + 360) % 360);
    }

    /** The rotation to animate to: the bearing moved by whole turns to lie within 180 degrees of begin. */
    public static float getTargetRotation(float begin, float bearing) {
        float target = bearing;
        while (target - begin > 180) {
            target -= 360;
        }
        while (target - begin < -180) {
            target += 360;
        }
        return target;
    }

    /** How far the marker turns from one rotation to the other, signed. */
    public static float getRotationDelta(float from, float to) {
        return to - from;
    }
}
