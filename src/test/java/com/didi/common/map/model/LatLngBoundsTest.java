/*
 * Checks LatLngBounds built from points: the corners, the centre and contains for an ordinary set
 * of points, and a box that crosses the 180° meridian, where the west edge is greater than the
 * east edge. It also checks that including returns a box widened by one point.
 */
package com.didi.common.map.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The box that the map camera frames its markers and lines in (CameraUpdateFactory.newElementBoundsRect). */
public class LatLngBoundsTest {
    /**
     * A tolerance for double arithmetic such as (39.90 + 39.95) / 2.
     */
    private static final double EPS = 1e-9;

    @Test
    public void markersAreFramedByTheirOuterCorners() {
        LatLngBounds bounds = LatLngBounds.builder()
                .include(Arrays.asList(new LatLng(39.90, 116.40), new LatLng(39.95, 116.35), new LatLng(39.92, 116.45)))
                .include(new LatLng(39.93, 116.41)) // already inside: changes nothing
                .build();

        // Trace: southwest takes the minimum latitude 39.90 and minimum longitude 116.35.
        // Northeast takes the maximum latitude 39.95 and maximum longitude 116.45.
        assertEquals(39.90, bounds.southwest.latitude, EPS);
        assertEquals(116.35, bounds.southwest.longitude, EPS);
        assertEquals(39.95, bounds.northeast.latitude, EPS);
        assertEquals(116.45, bounds.northeast.longitude, EPS);
        // Trace: (39.90 + 39.95) / 2 = 39.925 and (116.35 + 116.45) / 2 = 116.40.
        assertEquals(39.925, bounds.getCenter().latitude, EPS);
        assertEquals(116.40, bounds.getCenter().longitude, EPS);
        assertTrue(bounds.contains(new LatLng(39.91, 116.44)));
        // 39.96 lies north of the 39.95 edge. On the next line, 116.46 lies east of the 116.45
        // edge.
        assertFalse(bounds.contains(new LatLng(39.96, 116.40)));
        assertFalse(bounds.contains(new LatLng(39.91, 116.46)));
    }

    @Test
    public void pointsAcrossTheDateLineAreJoinedTheShortWay() {
        // 179 and -179 are 2 degrees apart across 180 but 358 degrees apart the other way. The
        // builder is expected to keep the narrower span.
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(0, 179)).include(new LatLng(0, -179)).build();

        // West edge 179, east edge -179: a box 2 degrees wide, not 358.
        assertEquals(179, bounds.southwest.longitude, EPS);
        assertEquals(-179, bounds.northeast.longitude, EPS);
        // With west 179 and east -179, a longitude is inside when it is at least 179 or at most
        // -179. 180 and -179.5 qualify, but 0 does not.
        assertTrue(bounds.contains(new LatLng(0, 180)));
        assertTrue(bounds.contains(new LatLng(0, -179.5)));
        assertFalse(bounds.contains(new LatLng(0, 0)));
        // Trace: the west edge 179 plus half of the width of 2 gives 180.
        assertEquals(180, bounds.getCenter().longitude, EPS);

        // A point just east of the box widens the east edge only.
        LatLngBounds wider = bounds.including(new LatLng(10, -178));
        // -178 is 1 degree east of -179 but 357 degrees west of 179, so only the east edge moves.
        // Latitude 10 raises only the north edge.
        assertEquals(179, wider.southwest.longitude, EPS);
        assertEquals(-178, wider.northeast.longitude, EPS);
        assertEquals(10, wider.northeast.latitude, EPS);
        assertEquals(0, wider.southwest.latitude, EPS);
    }
}
