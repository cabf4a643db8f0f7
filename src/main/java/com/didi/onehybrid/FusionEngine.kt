package com.didi.onehybrid

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.didi.onehybrid.api.delegate.AppRuntimeInfoDelegate
import com.didi.onehybrid.business.defaultimpl.CompatibleBusinessAgent
import com.didi.onehybrid.business.defaultimpl.DefaultAppRuntimeInfoDelegate
import com.didi.onehybrid.jsbridge.BridgeModuleController
import com.didi.onehybrid.util.memory.MemorySizeCalculator

/**
 * Entry of the web container: the app context, the settings that init hands in, and the bridge
 * modules that the app exports to its pages.
 */
object FusionEngine {

    private var sAppContext: Context? = null
    private var sSettingEngine: FusionSettingEngine = FusionSettingEngine.DEFAULT
    private var sBusinessAgent: BusinessAgent? = null

    @JvmStatic
    var appRuntimeInfoDelegate: AppRuntimeInfoDelegate = DefaultAppRuntimeInfoDelegate.INSTANCE

    @JvmStatic
    fun init(context: Context) {
        sAppContext = context.applicationContext ?: context
        FusionEnv.memorySizeCalculator = MemorySizeCalculator(sAppContext)
    }

    @JvmStatic
    fun init(app: Application, settingEngine: FusionSettingEngine) {
        init(app)
        sSettingEngine = settingEngine
    }

    @JvmStatic
    fun init(app: Application, initConfig: FusionInitConfig) {
        init(app, initConfig.convert())
        sBusinessAgent = initConfig.businessAgent
    }

    /**
     * Exports a module class to page script under the given name.
     */
    @JvmStatic
    fun export(exportName: String, moduleClass: Class<*>) {
        BridgeModuleController.export(exportName, moduleClass)
    }

    @JvmStatic
    fun getAppContext(): Context? = sAppContext

    @JvmStatic
    fun getSettingEngine(): FusionSettingEngine = sSettingEngine

    /**
     * The agent that init was given, else one that answers from the settings.
     */
    @JvmStatic
    fun getBusinessAgent(): BusinessAgent {
        return sBusinessAgent ?: CompatibleBusinessAgent(sSettingEngine, sAppContext).also { sBusinessAgent = it }
    }

    @JvmStatic
    fun getWhiteHost(): Set<String> {
        return sSettingEngine.fusionBusinessSetting.getWhiteHost()?.filterNotNull()?.toSet() ?: emptySet()
    }

    /**
     * True when the app is a debuggable build.
     */
    @JvmStatic
    fun isDebugMode(): Boolean {
        val context = sAppContext ?: return false
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
