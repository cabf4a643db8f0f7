/*
 * Spherical geometry helpers working in radians: wrapping values into a range, Mercator projection
 * and haversine identities.
 */
package com.didi.map.google;

public class MathUtil {

    /**
     * Mean Earth radius in meters, for turning arc angles into distances.
     */
    public static final double EARTH_RADIUS = 6371009;
    public static double wrapInRange(double value, double minValue, double maxValue) {
        // Example: wrapInRange(190, -180, 180) is mod(370, 360) - 180, which is -170.
        return (value >= minValue && value < maxValue) ? value : mod(value - minValue, maxValue - minValue) + minValue;
    }

    /**
     * Always lands in [0, m) for positive m; example: mod(-10, 360) is 350, where Java % alone
     * gives -10.
     */
    public static double mod(double x, double m) {
        return ((x % m) + m) % m;
    }

    public static double clamp(double x, double low, double high) {
        return x < low ? low : (x > high ? high : x);
    }

    /**
     * Latitude in radians; the value grows without bound toward the poles.
     */
    public static double mercatorY(double lat) {
        return Math.log(Math.tan((lat * 0.5) + (Math.PI / 4)));
    }

    public static double inverseMercatorLat(double mercatorY) {
        return (2 * Math.atan(Math.exp(mercatorY))) - (Math.PI / 2);
    }

    public static double haversineHalf(double x) {
        double s = Math.sin(x * 0.5);
        return (s * s);
    }

    public static double inverseHaversine(double hav) {
        return 2 * Math.asin(Math.sqrt(hav));
    }


    /**
     * For c = sin²(θ/2) with θ in [0, π], this returns sin θ.
     */
    public static double havToArcSqrt(double c) {
        return 2 * Math.sqrt(c * (1 - c));
    }

    /**
     * For s = sin θ with cos θ ≥ 0, this returns (1 − cos θ)/2. Writing it as s²/(1 + √(1 − s²))
     * keeps precision for small s.
     */
    public static double sqrtHalfAngle(double sinHalfAngle) {
        return sinHalfAngle * sinHalfAngle / (1 + Math.sqrt(1 - sinHalfAngle * sinHalfAngle)) * 0.5;
    }

    public static double greatCircleHavFactor(double havA, double havB) {
        double s = (Math.sqrt(havA * (1 - havA)) + Math.sqrt(havB * (1 - havB)) -
                2 * (havA * Math.sqrt(havB * (1 - havB)) + havB * Math.sqrt(havA * (1 - havA)))
        );
        return s * 2;
    }

    public static double haversineTerm(double a, double lat1, double lat2) {
        return (MathUtil.haversineHalf(a - lat1) + MathUtil.haversineHalf(lat2) * Math.cos(a) * Math.cos(lat1));
    }


}
