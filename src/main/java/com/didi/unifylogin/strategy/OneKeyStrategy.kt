package com.didi.unifylogin.strategy

import com.didi.thirdpartylogin.base.OneKeyManager

/**
 * @Description 一键登录策略
 */
class OneKeyStrategy(helper: StrategyHelper) : BaseStrategy(helper) {

    override fun fallbackToLogin() {
        LoginStrategy(helper).execute()
    }

    public override fun execute() {
        val oneKeyPrefetch = OneKeyManager.getOneKeyLogin()
        // Falls back when no one-key instance exists, it is unavailable, or its prefetch failed.
        if (oneKeyPrefetch == null || !oneKeyPrefetch.isAvailable() || !oneKeyPrefetch.isPrefetchSuccess()) {
            fallbackToLogin()
        } else {
            navigate(3)
        }
    }

}
