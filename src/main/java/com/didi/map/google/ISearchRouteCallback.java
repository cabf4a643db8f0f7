/*
 * Reports that a route search started, then its NaviRoute or an error message.
 */
package com.didi.map.google;

import com.didi.map.google.model.NaviRoute;

public interface ISearchRouteCallback {
    /**
     * 路线规划已返回
     */
    void onSearchResult(NaviRoute naviRoute, String errMsg);

    /**
     * 路线规划已发起
     */
    void onSearchStart();
}
