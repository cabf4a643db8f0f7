/*
 * Exercises UrlUtil.buildUrl's two overloads and UrlBuilder. A link with no params comes back
 * unchanged and an empty one gives null. Params are joined with the right separator, an empty
 * value is dropped, and the last boolean switches http to https.
 */
package com.didi.ride.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The links that the ride boards open in the web page. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void boardLinkOpensAsGiven() {
        assertEquals("http://page.example/board?from=home",
                UrlUtil.buildUrl(context, "http://page.example/board?from=home", null));
        assertNull(UrlUtil.buildUrl(context, "", null));
    }

    @Test
    public void paramsJoinTheQueryOnceAndHttpsIsForced() {
        // With the last flag true, http becomes https; with no query yet, the param is joined by
        // '?'.
        assertEquals("https://page.example/fee?oid=7",
                UrlUtil.buildUrl(context, "http://page.example/fee", params("oid", 7), false, true));
        // An existing query gets '&' before the new param, so only one '?' remains.
        assertEquals("http://page.example/fee?a=1&oid=7",
                UrlUtil.buildUrl(context, "http://page.example/fee?a=1", params("oid", 7), false, false));
        // A trailing '?' takes the param directly rather than gaining another separator.
        assertEquals("http://page.example/fee?oid=7",
                UrlUtil.buildUrl(context, "http://page.example/fee?", params("oid", 7), false, false));
        assertEquals("an empty value is left out", "http://page.example/fee",
                UrlUtil.buildUrl(context, "http://page.example/fee", params("oid", ""), false, false));
    }

    @Test
    public void encodedValuesKeepSpacesAsPercentTwenty() {
        // The true flag encodes the value: '&' becomes %26 and each space %20, not '+'; the second
        // call adds lang after '&'.
        assertEquals("http://page.example/help?q=lock%20%26%20go&lang=zh-CN",
                new UrlBuilder("http://page.example/help")
                        .appendParam("q", "lock & go", true)
                        .appendParam("lang", "zh-CN")
                        .getUrl());
    }

    /**
     * One-entry map in the shape buildUrl takes.
     */
    private static HashMap<String, Object> params(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
