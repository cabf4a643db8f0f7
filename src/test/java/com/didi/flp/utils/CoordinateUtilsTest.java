/*
 * Pins down CoordinateUtils' numbers, with longitude before latitude throughout. transform moves a
 * GPS fix inside China onto the map's shifted grid and returns points elsewhere exactly as given.
 * calcdistance returns meters, computeLocAngle returns a compass heading, and the angle helpers
 * wrap at 360.
 */
package com.didi.flp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The fused location's coordinate rules: GPS to map coordinates, distance and heading. */
public class CoordinateUtilsTest {
    @Test
    public void gpsPointInChinaIsShiftedToMapCoordinates() {
        double[] gcj = CoordinateUtils.transform(116.404, 39.915);

        assertEquals(116.41024449916938, gcj[0], 1e-9);
        assertEquals(39.91640428150164, gcj[1], 1e-9);
    }

    @Test
    public void gpsPointOutsideChinaIsKept() {
        assertArrayEquals(new double[]{-0.1276, 51.5072}, CoordinateUtils.transform(-0.1276, 51.5072), 0);
        assertArrayEquals(new double[]{139.9, 35.7}, CoordinateUtils.transform(139.9, 35.7), 0);
    }

    @Test
    public void distanceAndHeadingBetweenTwoFixes() {
        // At the same longitude, 0.001° of latitude is about 111.2 m, which shows the result is in
        // meters.
        assertEquals(111.2, CoordinateUtils.calcdistance(116.4, 30.0, 116.4, 30.001), 0.1);

        assertEquals(0, CoordinateUtils.computeLocAngle(116.4, 39.9, 116.4, 39.901), 1e-6);
        assertEquals(90, CoordinateUtils.computeLocAngle(116.4, 39.9, 116.401, 39.9), 1e-6);
        assertEquals(180, CoordinateUtils.computeLocAngle(116.4, 39.9, 116.4, 39.899), 1e-6);
        assertEquals(270, CoordinateUtils.computeLocAngle(116.4, 39.9, 116.399, 39.9), 1e-6);
        // These fixes are only 1e-7° apart, about a centimeter, which is too little for a heading,
        // so -1 comes back.
        assertEquals("fixes too close for a heading", -1,
                CoordinateUtils.computeLocAngle(116.4, 39.9, 116.4, 39.9000001), 0);
    }

    @Test
    public void headingsAreComparedTheShortWayRound() {
        assertEquals(20, CoordinateUtils.getAbsDiffAngle(350, 10), 1e-9);
        // 200 + 180 = 380, which wraps to 20.
        assertEquals("opposite heading", 20, CoordinateUtils.addAngle(200, 180), 1e-9);
        assertEquals(270, CoordinateUtils.addAngle(90, 180), 1e-9);
    }
}
