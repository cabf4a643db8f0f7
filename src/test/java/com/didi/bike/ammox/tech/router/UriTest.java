/*
 * Checks the router's own Uri parser on route links: the scheme comes back lower-cased, a link
 * with neither scheme nor host is read as a path, and a port equal to the scheme's own is left out
 * when the link is rebuilt.
 */
package com.didi.bike.ammox.tech.router;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The route link as the router splits it: the host is the module, the path the method. */
public class UriTest {
    @Test
    public void routeLinkSplitsIntoModuleMethodAndQuery() throws Exception {
        // The fragment is kept by buildString but is not part of getQuery.
        Uri uri = Uri.parse("OneBike://ride/unlockPage?bikeId=8&from=scan#top");

        assertEquals("onebike", uri.getScheme());
        assertEquals("ride", uri.getHost());
        assertEquals("/unlockPage", uri.getPath());
        assertEquals("bikeId=8&from=scan", uri.getQuery());
        assertEquals("onebike://ride/unlockPage?bikeId=8&from=scan#top", uri.buildString());
    }

    @Test
    public void linkWithoutHostOrPathGetsEmptyHostAndRootPath() throws Exception {
        Uri bare = Uri.parse("unlockPage");
        assertEquals("", bare.getHost());
        assertEquals("/unlockPage", bare.getPath());

        assertEquals("/", Uri.parse("onebike://ride").getPath());
    }

    @Test
    public void onlyAPortOtherThanTheSchemesOwnIsWritten() throws Exception {
        assertEquals("https://page.example/a", Uri.parse("https://page.example:443/a").buildString());
        assertEquals("http://page.example:8080/a", Uri.parse("http://page.example:8080/a").buildString());

        // A port that is not a number is not split off and stays in the host.
        Uri badPort = Uri.parse("http://page.example:port/a");
        assertEquals("page.example:port", badPort.getHost());
    }
}
