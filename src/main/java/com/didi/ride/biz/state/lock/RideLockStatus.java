/*
 * Lock state carrying a cache count, a cache limit and a cached flag.
 */
package com.didi.ride.biz.state.lock;

import com.didi.bike.base.BaseState;

public class RideLockStatus extends BaseState {

    public int cacheCount;
    public int cacheLimit;

    public boolean isCached;

}
