package com.didi.sdk.map.walknavi.reversegeotop;

/**
 * {@link ReverseGeoResponse} under the name that the reverse-location service gives its reply.
 */
public class ReverseResult extends ReverseGeoResponse {
}
