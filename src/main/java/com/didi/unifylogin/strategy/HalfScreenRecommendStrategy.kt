/*
 * Recommends one-key login when the one-key provider supports it and has already pre-fetched the
 * phone number. Otherwise it hands control to the cache-based strategy.
 */
package com.didi.unifylogin.strategy

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager

/**
 * 一键登录推荐策略
 */
class HalfScreenRecommendStrategy(helper: LoginWayHelper) : AbsRecommendStrategy(helper) {

    public override fun doStrategy() {
        //一键登录
        val oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin()
        // A null one-key instance counts as unsupported and falls through to the next strategy.
        if (oneKeyLogin?.isSupport == true && oneKeyLogin.isPreGetPhone) { //预取号成功
            callBack(3)
        } else {
            nextStrategy()
        }
    }

    override fun nextStrategy() {
        CacheRecommendStrategy(helper).doStrategy()
    }
}
