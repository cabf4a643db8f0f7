// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.internal;

import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;

/**
 * The routes a search found, or why it found none.
 */
public class RouteResult {
    public ArrayList<NaviRoute> routes;
    public String errorMessage;
    public RouteSearchError error;
}
