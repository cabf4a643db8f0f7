/*
 * Checks EvilTransform.isOutOfMainLand through both its Location overload and its longitude,
 * latitude overload. Two mainland cities are inside. Points in Taiwan, on Jinmen, in Japan and far
 * to the west are outside, including one the test places inside the China box. A null Location
 * does not count as outside.
 */
package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Whether a fix lies outside the mainland (the location strategy then keeps its coordinates as they are). */
@RunWith(RobolectricTestRunner.class)
public class EvilTransformTest {

    /**
     * Longitude first, the same order as the two-double overload takes.
     */
    private static Location fix(double lng, double lat) {
        Location location = new Location("gps");
        location.setLongitude(lng);
        location.setLatitude(lat);
        return location;
    }

    @Test
    public void mainlandCitiesAreInAndTaiwanJinmenJapanAndFarPlacesAreOut() {
        assertFalse("Beijing", EvilTransform.isOutOfMainLand(fix(116.40, 39.90)));
        assertFalse("Shanghai", EvilTransform.isOutOfMainLand(121.47, 31.23));
        assertTrue("Taipei", EvilTransform.isOutOfMainLand(121.56, 25.04));
        // Stands for a point in a second Taiwan polygon, so more than one polygon is checked.
        assertTrue("Jinmen, the second Taiwan polygon", EvilTransform.isOutOfMainLand(118.32, 24.45));
        assertTrue("Fukuoka, inside the China box", EvilTransform.isOutOfMainLand(130.40, 33.59));
        assertTrue("Tokyo", EvilTransform.isOutOfMainLand(139.69, 35.69));
        assertTrue("Moscow", EvilTransform.isOutOfMainLand(37.62, 55.75));
        // The cast selects the Location overload for null.
        assertFalse("no fix is not out", EvilTransform.isOutOfMainLand((Location) null));
    }
}
