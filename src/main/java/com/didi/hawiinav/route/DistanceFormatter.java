/*
 * Formats a distance for display in Chinese units: metres below 1000 and kilometres with one
 * decimal above, dropping a trailing ".0".
 */
package com.didi.hawiinav.route;

public class DistanceFormatter {

    public static String formatDistance(int distance) {
        // Distances of 25 or less give an empty string. With rounding, 1950 gives "2.0", which is
        // trimmed to 2公里, while 1949 gives 1.9公里.
        if (distance <= 25) {
            return "";
        } else if (distance < 1000) {
            return distance + "米";
        } else {
            String dist_s = String.format("%.1f", distance / 1000.0);
            if (dist_s.endsWith(".0")) {
                dist_s = dist_s.substring(0, dist_s.length()-2);
            }
            return dist_s + "公里";
        }
    }

    /**
     * Never returns empty, and a negative value keeps its sign, e.g. -1500 gives -1.5公里 and -300
     * gives -300米.
     */
    public static String formatDistanceSigned(int dist) {
        String dist_s;
        if (Math.abs(dist) < 1000) {
            dist_s = dist + "米";
        } else {
            dist_s = String.format("%.1f", dist / 1000.0);
            if (dist_s.endsWith(".0")) {
                dist_s = dist_s.substring(0, dist_s.length()-2);
            }
            dist_s += "公里";
        }

        return dist_s;
    }
}
