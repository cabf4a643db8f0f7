/*
 * Offers one-key half-screen login only when OneKeyManager has an instance that is available and
 * has prefetched successfully. Otherwise it falls through to the new-user recommendation strategy.
 */
package com.didi.unifylogin.strategy

import com.didi.thirdpartylogin.base.OneKeyManager

/**
 * @Description 一键登录策略
 */
class OneKeyStrategy(helper: LoginWayHelper) : AbsRecommendStrategy(helper) {

    override fun nextStrategy() {
        NewUserRecommendStrategy(helper).doStrategy()
    }

    public override fun doStrategy() {
        val oneKeyPrefetch = OneKeyManager.getOneKeyLogin()
        if (oneKeyPrefetch == null || !oneKeyPrefetch.isAvailable() || !oneKeyPrefetch.isPrefetchSuccess()) {
            nextStrategy()
        } else {
            callBack(LoginWayHelper.ONE_KEY_HALF_SCREEN_LOGIN)
        }
    }

}
