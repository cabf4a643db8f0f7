/*
 * Receives a walking-line request's route list, which may be null or empty, or its I/O failure.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.navigation.data.NaviRoute;

import java.io.IOException;
import java.util.ArrayList;

public interface WalkLineCallback {

    void onSuccess(ArrayList<NaviRoute> routeList);

    void onFailure(IOException e);
}
