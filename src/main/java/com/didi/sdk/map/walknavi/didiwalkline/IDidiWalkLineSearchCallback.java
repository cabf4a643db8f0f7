/*
 * Receives a walking route search result: onFailure for transport errors, and onFinishToSearch
 * with the converted routes, or null for invalid input.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.navigation.data.NaviRoute;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 滴滴步行线路查询回调
 */

public interface IDidiWalkLineSearchCallback {
    void onFailure(IOException e);
    void onFinishToSearch(ArrayList<NaviRoute> naviRoute);
}
