package com.quavinex.blackhorse.baseservice.impl.map;

/**
 * A point of a polygon in plain coordinates (x, y), for the point-in-polygon test.
 */
public final class PolyPoint {

    private PolyPoint() {
    }

    public static final class Double {
        public final double x;
        public final double y;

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
