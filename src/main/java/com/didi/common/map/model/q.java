package com.didi.common.map.model;

/**
 * {@link LatLngBounds} as callers of the obfuscated SDK read it: a is the south-west corner and b
 * the north-east one; {@link a} builds it from points.
 */
public final class q {

    public final LatLng a;
    public final LatLng b;

    public q(LatLngBounds bounds) {
        a = bounds.southwest;
        b = bounds.northeast;
    }

    public LatLngBounds toLatLngBounds() {
        return new LatLngBounds(a, b);
    }

    /** Builds the smallest bounds that hold every point given. */
    public static final class a {

        private final LatLngBounds.Builder builder = LatLngBounds.builder();

        public a a(LatLng point) {
            builder.include(point);
            return this;
        }

        public q a() {
            return new q(builder.build());
        }
    }
}
