/*
 * Holds the pieces of one HTTP request that MfeNetworkService parses out of a parameter map.
 */
package com.valrelin.adapter.psnger;

import java.util.Map;

public class RequestInfo {
    public String path;
    public String baseURL;
    public Map<String, String> headers;
    public Map<String, Object> body;
    public String tag;
}
