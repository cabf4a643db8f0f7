/*
 * Step in the login-way recommendation chain that refreshes the cached list of server-issued login
 * types and then passes control on. doStrategy requests a new list only when none is cached or the
 * cached one is at least an hour old. It calls nextStrategy at once without waiting for the reply,
 * so later steps may run before the callback updates LoginStore. The treatment group continues to
 * the one-key strategy, and all others go to the new-user strategy.
 */
package com.didi.unifylogin.strategy

import com.didi.unifylogin.callback.LoginCallbacks
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse
import com.didi.unifylogin.config.ConfigType
import com.didi.unifylogin.entrance.OneLoginActivity
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LogUtil2
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class IssuedRecommendStrategy(helper: LoginWayHelper) : AbsRecommendStrategy(helper) {

    override fun nextStrategy() {
        if (OneLoginActivity.getConfigType() == ConfigType.TREATMENT) {
            // 如果是实验组，则进入一键登录
            OneKeyStrategy(helper).doStrategy()
        } else {
            NewUserRecommendStrategy(helper).doStrategy()
        }
    }

    public override fun doStrategy() {
        // Cleared first, so the flag becomes true only on a cache hit or after a successful
        // callback.
        LoginStore.getInstance().setLoginTypeFlag(false)
        if (LoginStore.getInstance().getLoginTypeList() == null || isLoginTypeExpired()) {
            //loginType一小时有效，在有效期内不请求
            val request = LoginTypeParam(activity.baseContext)
            LoginModel.getNet(activity.baseContext).getLoginType(request, LoginTypeCallback())
        } else {
            LoginStore.getInstance().setLoginTypeFlag(true)
        }
        nextStrategy()
    }

    private fun isLoginTypeExpired(): Boolean {
        if (LoginStore.getInstance().getLoginTypeRequestTime().isNullOrEmpty()) {
            return true
        }

        val currentTime = System.currentTimeMillis()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val lastRequestTime = formatter.parse(LoginStore.getInstance().getLoginTypeRequestTime())
        // Example: stored 10:00:00 and now 11:00:00 gives 3,600,000 ms, which counts as expired.
        return currentTime - lastRequestTime.time >= 60 * 60 * 1000
    }

    private class LoginTypeCallback : RpcService.RpcCallback<LoginTypeResponse> {
        override fun onSuccess(response: LoginTypeResponse?) {
            response?.let {
                if (it.errno == 0) {
                    LogUtil2.log("IssuedRecommendStrategy", "expired and retry - getLoginType success " + it.errno)
                    LoginStore.getInstance().setLoginTypeList(it.loginTypeList)
                    // The server's time string is stored as is and later parsed with pattern
                    // yyyy-MM-dd HH:mm:ss in the default locale.
                    LoginStore.getInstance().setLoginTypeRequestTime(it.time)
                    LoginStore.getInstance().setLoginTypeFlag(true)
                    LoginCallbacks.getSuccessListener()?.onSuccess()
                } else {
                    LogUtil2.log("IssuedRecommendStrategy", "expired and retry - getLoginType response " + it.errno)
                }
            } ?: LogUtil2.log("IssuedRecommendStrategy", "response is null")
        }

        override fun onFailure(e: IOException?) {
            LogUtil2.log("IssuedRecommendStrategy", "expired and retry - getLoginType failure " + e?.message)
        }


    }
}
