package com.didi.ride.base.map;

/**
 * Plane points for the point-in-polygon tests of MapUtil and MapUtil2.
 */
public class PolyPoint {

    private PolyPoint() {
    }

    /**
     * A point with double coordinates; two points are equal when both coordinates are.
     */
    public static class Double {
        public double x;
        public double y;

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Double)) {
                return false;
            }
            Double other = (Double) o;
            return java.lang.Double.compare(x, other.x) == 0 && java.lang.Double.compare(y, other.y) == 0;
        }

        @Override
        public int hashCode() {
            return 31 * java.lang.Double.hashCode(x) + java.lang.Double.hashCode(y);
        }
    }
}
