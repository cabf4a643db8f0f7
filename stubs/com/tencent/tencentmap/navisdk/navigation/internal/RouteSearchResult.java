// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.internal;

import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

/**
 * The raw answer of a mixed-route search, before RouteBuilder makes routes of it.
 */
public class RouteSearchResult {
    public byte[] data;
    public String errorMessage;
    public RouteSearchError error;
}
