/*
 * Checks privacy consent through the privacyCallback in the DMMina config, and reports a refusal
 * to an optional bridge callback with a 000403 error result.
 */
package com.didi.dimina.container.util

import com.didi.dimina.container.DMMina
import com.didi.dimina.container.bridge.base.CallbackFunction
import org.json.JSONObject

object PrivacyUtil {

    /**
     * 判断用户是否同意隐私协议
     * @param mDimina DMMina实例
     * @param functionId 隐私功能Id
     * @param callback 回调
     * @return true代表已同意，false代表未同意
     */
    fun isUserAgreePrivacy(mDimina: DMMina?, functionId: PrivacyFunction, callback: CallbackFunction? = null): Boolean {
        // Only an explicit false blocks the call; a null instance, config, callback config or
        // privacy callback makes the chain null, so the method returns true.
        if (mDimina?.config?.callbackConfig?.privacyCallback?.isUserAgreePrivacy(functionId) == false) {
            // Failures while building or delivering the error result are only printed, so false is
            // still returned.
            try {
                LogUtil.iRelease("PrivacyUtil", "isUserAgreePrivacy false 未同意")
                if (callback != null) {
                    val result = JSONObject()
                    JSONUtil.put(result, "success", false)
                    JSONUtil.put(result, "errMsg", "未同意隐私协议000403")
                    JSONUtil.put(result, "errno", "000403")
                    callback.onCallBack(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
        return true
    }

}
