/*
 * Checks parseQueryParams on a page URL: it reads what follows the question mark, and a key with
 * an empty value or with no equals sign at all is still kept, mapped to the empty string.
 */
package com.didi.bike.beatles.container.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The query a mini-program page gets on load (WebViewScripts, NativeLifecycleUtil). */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void paramsWithoutValueKeepTheWholeQuery() {
        Map<String, String> expected = new HashMap<>();
        expected.put("orderId", "42");
        expected.put("from", "");
        expected.put("debug", "");
        assertEquals(expected, UrlUtils.parseQueryParams("index.html?orderId=42&from=&debug"));
    }
}
