/*
 * Represents a latitude/longitude rectangle whose longitude range may wrap across the 180
 * meridian. When southwest.longitude is greater than northeast.longitude, the range runs east from
 * southwest, past 180, to northeast. contains, including and getCenter all follow that wrap, and
 * Builder grows a range one point at a time. When a new longitude lies outside the range, both
 * including and Builder.include compare how far the west edge would move west with how far the
 * east edge would move east. They measure this with exact decimal arithmetic modulo 360 and move
 * the edge with the shorter distance.
 */
package com.didi.common.map.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A class to define a rectangle area of latitude/longitude points, given by its southwest and
 * northeast corners.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * @param southWest South and west
     * @param northEast North and east
     */
    public LatLngBounds(LatLng southWest, LatLng northEast) {
        this.southwest = southWest;
        this.northeast = northEast;
    }

    /**
     * Returns a builder for LatLngBounds
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns true if the point is inside the rectangle
     */
    public boolean contains(LatLng point) {
        // Both edges are inclusive, and a null point throws NullPointerException.
        return betweenLat(point.latitude) && betweenLong(point.longitude);
    }

    /**
     * Returns the union of this rectangle and the given point.
     */
    public LatLngBounds including(LatLng geoPoint) {
        double south = Math.min(southwest.latitude, geoPoint.latitude);
        double north = Math.max(northeast.latitude, geoPoint.latitude);
        double east = northeast.longitude;
        double west = southwest.longitude;
        double longitude = geoPoint.longitude;
        // Example: with bounds 10..40 and point -20, disW is 30 and disE is 300, so the west edge
        // moves to -20. On a tie the east edge moves.
        if (!betweenLong(longitude)) {
            double disW = contentAbove(west, longitude);
            double disE = contentBelow(east, longitude);
            if (disW < disE) {
                west = longitude;
            } else {
                east = longitude;
            }
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    private static double contentAbove(double left1, double right1) {
        // Building from Double.toString keeps decimal inputs such as 0.1 exact, so the distance
        // avoids binary rounding.
        BigDecimal left = new BigDecimal(Double.toString(left1));
        BigDecimal right = new BigDecimal(Double.toString(right1));
        BigDecimal span = new BigDecimal(Double.toString(360));
        left = left.subtract(right);
        left = left.add(span);
        // Returns (left - right + 360) mod 360, the westward distance from left to right. For
        // inputs in -180..180 the sum lies in 0..720, so the remainder is at least 0 and below
        // 360. Example: 10 and -20 give 390, and the remainder is 30.
        BigDecimal[] bigDecimals = left.divideAndRemainder(span);
        return bigDecimals[1].doubleValue();
    }

    private static double contentBelow(double left1, double right1) {
        BigDecimal left = new BigDecimal(Double.toString(left1));
        BigDecimal right = new BigDecimal(Double.toString(right1));
        BigDecimal span = new BigDecimal(Double.toString(360));
        // Mirror of contentAbove: it returns (right - left + 360) mod 360, the eastward distance
        // from left to right. Example: 40 and -20 give 300.
        right = right.subtract(left);
        right = right.add(span);
        BigDecimal[] bigDecimals = right.divideAndRemainder(span);
        return bigDecimals[1].doubleValue();
    }

    private boolean betweenLat(double latitude) {
        return (southwest.latitude <= latitude && latitude <= northeast.latitude);
    }

    private boolean betweenLong(double longitude) {
        // For a range that does not wrap, this is a plain inclusive interval check.
        if (southwest.longitude <= northeast.longitude) {
            return northeast.longitude >= longitude && longitude >= southwest.longitude;
        }
        // For a wrapped range such as 170 to -170, a longitude qualifies if it is at or east of
        // 170 or at or west of -170. So 175 and -175 are inside, but 0 is not.
        return southwest.longitude <= longitude || longitude <= northeast.longitude;
    }

    /**
     * Returns true if the southwest and northeast points of both bounds are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds b = (LatLngBounds) o;
        // A null corner in this instance throws NullPointerException.
        return southwest.equals(b.southwest) && northeast.equals(b.northeast);
    }

    /**
     * Returns contentAbove(d1, d2), the westward longitude distance that Builder.include uses for
     * disW.
     */
    static double betweenLat(double d1, double d2) {
        return contentAbove(d1, d2);
    }

    /**
     * Returns contentBelow(d1, d2), the eastward longitude distance that Builder.include uses for
     * disE.
     */
    static double betweenLong(double d1, double d2) {
        return contentBelow(d1, d2);
    }

    public LatLng getCenter() {
        double centerLatitude = 0.5 * (southwest.latitude + northeast.latitude);
        double centerLongitude = northeast.longitude + southwest.longitude;
        // For a wrapped range, adding 360 unwraps the east edge before halving, so 170 and -170
        // give 180 instead of 0. The result is not normalised: 170 and -150 give 190.
        if (southwest.longitude > northeast.longitude) {
            centerLongitude += 360;
        }
        centerLongitude *= 0.5;
        return new LatLng(centerLatitude, centerLongitude);
    }

    /**
     * builder for LatLngBounds
     */
    public static final class Builder {
        /**
         * Infinite starting values let the first include set both latitudes through min and max.
         */
        private double minLatitude = Double.POSITIVE_INFINITY;
        private double maxLatitude = Double.NEGATIVE_INFINITY;
        /**
         * NaN marks that no point has been included yet. Calling build() before any include
         * returns NaN longitudes and infinite latitudes.
         */
        private double westLongitude = Double.NaN;
        private double eastLongitude = Double.NaN;

        /**
         * Includes the given geo point into the bounds.
         *
         * @param geoPoint point to be included.
         */
        public Builder include(LatLng geoPoint) {
            minLatitude = Math.min(minLatitude, geoPoint.latitude);
            maxLatitude = Math.max(maxLatitude, geoPoint.latitude);
            final double longitude = geoPoint.longitude;
            // On the first point, the range collapses to that single longitude.
            if (Double.isNaN(westLongitude)) {
                westLongitude = longitude;
                eastLongitude = longitude;
            } else if (!content(longitude)) {
                // Uses the same edge choice as including: disW is the westward distance from the
                // west edge, disE the eastward distance from the east edge, and the smaller one
                // wins.
                double disW = betweenLat(westLongitude, longitude);
                double disE = betweenLong(eastLongitude, longitude);
                if (disW < disE) {
                    westLongitude = longitude;
                } else {
                    eastLongitude = longitude;
                }
            }
            return this;
        }

        public Builder include(List<LatLng> geoPoints) {
            // A null list is ignored, but a null element throws NullPointerException inside
            // include.
            if (geoPoints == null) {
                return this;
            }
            for (LatLng point : geoPoints) {
                include(point);
            }
            return this;
        }

        private boolean content(double longitude) {
            // Uses the same wrap-aware inclusive test as betweenLong, applied to the builder's
            // current edges.
            if (westLongitude <= eastLongitude) {
                return westLongitude <= longitude && longitude <= eastLongitude;
            } else {
                return westLongitude <= longitude || longitude <= eastLongitude;
            }
        }

        /**
         * Builds the LatLngBounds instance.
         */
        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(
                    minLatitude, westLongitude), new LatLng(maxLatitude, eastLongitude));
        }
    }
}
