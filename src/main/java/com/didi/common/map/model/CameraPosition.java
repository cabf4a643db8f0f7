/*
 * An immutable camera state whose four public final fields are set once, by the constructor or by
 * the Builder. The Builder keeps mutable copies of the same four values, and build passes them to
 * the constructor. Any value never set stays null for the target and zero for the rest.
 */
package com.didi.common.map.model;

/**
 * Where the map camera looks: target, zoom level, tilt and rotation.
 */
public final class CameraPosition {

    public final LatLng target;
    public final double zoom;
    public final float tilt;
    public final float rotate;

    public CameraPosition(LatLng target, double zoom, float tilt, float rotate) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.rotate = rotate;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", rotate=" + rotate + "}";
    }

    public static final class Builder {
        private LatLng target;
        private double zoom;
        private float tilt;
        private float rotate;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        /**
         * Each call makes a new CameraPosition, so one Builder can build several positions.
         */
        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, rotate);
        }
    }
}
