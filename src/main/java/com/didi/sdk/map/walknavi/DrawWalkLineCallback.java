package com.didi.sdk.map.walknavi;

import com.didi.common.navigation.data.NaviRoute;

/**
 * Told whether a walking line was drawn: the route, its length in metres and how it was made; or
 * the reason it was not.
 */
public interface DrawWalkLineCallback {

    void onSuccess(NaviRoute route, int distance, WalkNaviLineType type);

    void onFail(int reason);
}
