/*
 * Adapts BusinessAgent to a FusionSettingEngine: most overrides forward straight to its
 * fusionBusinessSetting and return whatever it gives back, while the phone number and the
 * shouldIntercept answer are fixed here instead of being asked of the setting.
 */
package com.didi.onehybrid.business.defaultimpl

import android.content.Context

import com.didi.onehybrid.BusinessAgent
import com.didi.onehybrid.FusionSettingEngine
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.model.ThirdPageReminderData

class CompatibleBusinessAgent(private val fusionSettingEngine: FusionSettingEngine, context: Context?) : BusinessAgent(context) {

    /**
     * Fixed placeholder value; no user phone is looked up.
     */
    override fun getUserPhone(): String {
        return "-1"
    }

    /**
     * A null context short-circuits to false, so the setting's whitelist check only runs when a
     * context is present.
     */
    override fun isWhiteUrl(context: Context?, url: String): Boolean = context?.let {
        fusionSettingEngine.fusionBusinessSetting.isWhiteUrl(it, url)} ?: false

    /**
     * Always false, whatever the context or url, including null.
     */
    override fun shouldIntercept(context: Context?, url: String?): Boolean = false

    /**
     * The base class refresh runs first, then the setting's own refresh with the same context.
     */
    override fun refreshAppLocale(context: Context) {
        super.refreshAppLocale(context)
        fusionSettingEngine.fusionBusinessSetting.refreshAppLocale(context)
    }

    override fun getBusinessUA(): String? = fusionSettingEngine.fusionBusinessSetting.getBusinessUA()

    override fun getCommonHeaders(): Map<String, String>? = fusionSettingEngine.fusionBusinessSetting.getCommonHeaders()

    override fun addCommonQuery(url: String): String? = fusionSettingEngine.fusionBusinessSetting.addCommonQuery(url)

    override fun getWhiteHost(): List<String>? = fusionSettingEngine.fusionBusinessSetting.getWhiteHost()

    override fun shouldInterceptThirdUrl(): Boolean = fusionSettingEngine.fusionBusinessSetting.shouldInterceptThirdUrl()

    override fun getThirdPageReminderData(context: Context): ThirdPageReminderData? = fusionSettingEngine.fusionBusinessSetting.getThirdPageReminderData(context)

    override fun getHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? = fusionSettingEngine.fusionBusinessSetting.getHostInterceptListener()
}
