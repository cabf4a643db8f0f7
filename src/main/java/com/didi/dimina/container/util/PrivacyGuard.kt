package com.didi.dimina.container.util

import com.didi.dimina.container.DMMina
import com.didi.dimina.container.bridge.callback.BridgeCallback
import org.json.JSONObject

/**
 * 隐私授权守卫
 * 统一处理依赖 securityConfig.privacyPolicy 的隐私审批检查。
 */
object PrivacyGuard {

    /**
     * 检查用户是否已同意指定隐私功能。
     * securityConfig 或 privacyPolicy 为 null 时视为已同意。
     *
     * @param dnEngine DMMina 引擎实例（含配置和应用配置）
     * @param functionId 被检查的隐私功能标识
     * @param callback 回调（用于错误响应），可空
     * @return true 表示已同意隐私，false 表示未同意（callback 已被调用）
     */
    fun isPrivacyAgreed(dnEngine: DMMina?, functionId: PrivacyFunction, callback: BridgeCallback?): Boolean {
        // isUserAgreePrivacy：未配置隐私策略时，默认允许调用
        val allowed = dnEngine?.config?.securityConfig?.privacyPolicy?.let { policy ->
            policy.isAllowed(functionId)
        } ?: true
        // When denied, the callback gets errno "000403" and success=false; callers must not call
        // it again.
        if (!allowed) {
            // Exceptions from building or delivering the reply are swallowed so the method still
            // returns false.
            try {
                DiminaLogger.d("PrivacyUtil", "isUserAgreePrivacy false 未同意")
                callback?.let {
                    val errResult = JSONObject()
                    JsonUtil2.put(errResult, "success", false)
                    JsonUtil2.put(errResult, "errMsg", "未同意隐私协议000403")
                    JsonUtil2.put(errResult, "errno", "000403")
                    callback.onCallBack(errResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // False is returned even when callback is null, so callers must stop without replying
            // themselves.
            return false
        }
        return true
    }
}
