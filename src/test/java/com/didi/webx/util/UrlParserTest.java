/*
 * Builds webx links with UrlBuilder and reads them back with UrlParserKt's urlSplitParam and
 * urlSplit. An encoded value keeps its %20 when split again, and a null value adds nothing. The
 * base is the text before the query, and a trailing '?' takes the first param directly.
 */
package com.didi.webx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The webx links: params appended to an H5 address and read back from an entry link. */
@RunWith(RobolectricTestRunner.class)
public class UrlParserTest {

    @Test
    public void appendedParamsAreEncodedOnceAndReadBack() {
        // dchn is encoded, skipped has a null value and is left out, and xpsid goes in as written.
        String url = new UrlBuilder("https://h5.example/page")
                .appendParam("dchn", "ab cd", true)
                .appendParam("skipped", null, false)
                .appendParam("xpsid", "1f2e", false)
                .getUrl();
        assertEquals("https://h5.example/page?dchn=ab%20cd&xpsid=1f2e", url);

        Map<String, String> expected = new HashMap<>();
        // Values are read back as they stand in the link, still encoded.
        expected.put("dchn", "ab%20cd");
        expected.put("xpsid", "1f2e");
        assertEquals(expected, UrlParserKt.urlSplitParam(url));
        assertEquals("https://h5.example/page", UrlParserKt.urlSplit(url));

        // an address that already ends in "?" takes the param without another separator
        assertEquals("https://h5.example/page?a=1",
                new UrlBuilder("https://h5.example/page?").appendParam("a", "1", false).getUrl());
    }

    @Test
    public void entryLinkParamsKeepEmptyKeysAndOnlyTheLastQuery() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "");
        expected.put("c", "");
        // A key with '=' and nothing after it, and a key with no '=' at all, both map to an empty
        // string.
        assertEquals(expected, UrlParserKt.urlSplitParam("https://h5.example/p?a=1&b=&c"));

        Map<String, String> last = new HashMap<>();
        last.put("c", "2");
        // With two '?' only the part after the last one is parsed, so b is lost.
        assertEquals(last, UrlParserKt.urlSplitParam("https://h5.example/p?b=1?c=2"));
        // A link with no query gives an empty map, not null.
        assertTrue(UrlParserKt.urlSplitParam("https://h5.example/p").isEmpty());
    }
}
