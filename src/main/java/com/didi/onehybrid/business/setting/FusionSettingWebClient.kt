/*
 * Web client that answers most of its settings queries by passing them to
 * fusionSettingEngine.getSettingDelegate(). The delegate is looked up anew on every call rather
 * than cached. Two answers are fixed here: no URL is intercepted, and the version is "-1". attach
 * runs the base class setup before the delegate's own attach.
 */
package com.didi.onehybrid.business.setting

import android.content.Context
import com.didi.onehybrid.FusionSettingEngine
import com.didi.onehybrid.FusionWebClient
import com.didi.onehybrid.business.client.ReminderView
import com.didi.onehybrid.model.FusionModel

class FusionSettingWebClient(
    private val fusionSettingEngine: FusionSettingEngine,
    context: Context?
) : FusionWebClient(context) {

    /**
     * Returns false for every context and URL without asking the delegate.
     */
    override fun shouldInterceptUrl(context: Context?, url: String?): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading(context: Context?, url: String): Boolean {
        // A null context returns false without reaching the delegate.
        if (context != null) {

            return fusionSettingEngine.getSettingDelegate().shouldOverrideUrlLoading(context, url)
        }
        return false
    }

    override fun attach(context: Context) {
        // The base class attaches first, so the delegate attaches only after the base class setup.
        super.attach(context)
        fusionSettingEngine.getSettingDelegate().attach(context)
    }

    override fun getUserAgent(): String? {
        return fusionSettingEngine.getSettingDelegate().getUserAgent()
    }

    override fun getHeaders(): Map<String, String>? {
        return fusionSettingEngine.getSettingDelegate().getHeaders()
    }

    override fun rewriteUrl(url: String): String? {
        return fusionSettingEngine.getSettingDelegate().rewriteUrl(url)
    }

    override fun getWhitelist(): List<String>? {
        return fusionSettingEngine.getSettingDelegate().getWhitelist()
    }

    override fun isEnabled(): Boolean {
        return fusionSettingEngine.getSettingDelegate().isEnabled()
    }

    override fun getModel(context: Context): FusionModel {
        return fusionSettingEngine.getSettingDelegate().getModel(context)
    }

    override fun getSettingsSnapshot(): ReminderView.SettingsSnapshot {
        return fusionSettingEngine.getSettingDelegate().getSettingsSnapshot()
    }

    override fun getVersion(): String {
        // Fixed value, independent of the delegate.
        return "-1"
    }
}
