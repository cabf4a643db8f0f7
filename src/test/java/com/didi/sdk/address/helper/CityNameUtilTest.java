/*
 * Checks CityNameUtil.stripCitySuffix and WayPointUtil.getDisplayCityName on city names. A
 * three-character name loses its trailing city character. Two-character names and names with
 * another ending come back whole, and null gives an empty string.
 */
package com.didi.sdk.address.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sdk.address.util.WayPointUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city shown above the address search: its name without the city suffix. */
@RunWith(RobolectricTestRunner.class)
public class CityNameUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cityNameIsShownWithoutItsSuffix() {
        assertEquals("北京", CityNameUtil.stripCitySuffix(context, "北京市"));
        assertEquals("北京", WayPointUtil.getDisplayCityName(context, "北京市"));
    }

    @Test
    public void twoCharacterNamesAndOtherEndingsStayWhole() {
        // Ends in the same suffix but has only two characters, and is returned unchanged.
        assertEquals("沙市", CityNameUtil.stripCitySuffix(context, "沙市"));
        assertEquals("香港", CityNameUtil.stripCitySuffix(context, "香港"));
        assertEquals("", CityNameUtil.stripCitySuffix(context, null));
    }
}
