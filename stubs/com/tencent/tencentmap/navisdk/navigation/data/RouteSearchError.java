// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.data;

/**
 * Why a route search failed: its domain, kind (type) and the network code.
 */
public class RouteSearchError {
    public String domain;
    public int type;
    public int code;
}
