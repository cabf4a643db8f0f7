/*
 * Checks UrlParams turning a split query into nested values: bracketed names become maps, empty or
 * numbered brackets become lists, and percent escapes are decoded.
 */
package com.didi.bike.ammox.tech.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class UrlParamsTest {
    @Test
    public void routeQueryBecomesNestedMapsAndLists() {
        Map<String, Object> params = UrlParams.parseParams(
                UrlParams.splitQuery("page=unlock&order[id]=42&order[type]=bike&tags[]=a&tags[]=b&name=D%20Bike"), true);

        assertEquals("{page=unlock, order={id=42, type=bike}, tags=[a, b], name=D Bike}", params.toString());
    }

    @Test
    public void indexedListEntriesAreParsed() {
        Map<String, Object> params = UrlParams.parseParams(UrlParams.splitQuery("page=unlock&tags[0]=a&tags[1]=b"), true);

        assertEquals("{page=unlock, tags=[a, b]}", params.toString());
    }

    @Test
    public void malformedNamesAreRejected() {
        // parseParams takes names and values alternately; a name with an unclosed bracket is
        // rejected.
        assertThrows(IllegalArgumentException.class,
                () -> UrlParams.parseParams(Arrays.asList("order[id", "1"), false));
        // So is a nested list whose indexes jump from 0 to 2.
        assertThrows(IllegalArgumentException.class,
                () -> UrlParams.parseParams(Arrays.asList("list[0][]", "1", "list[2][]", "2"), false));
    }
}
