/*
 * Holds the settings the Fusion SDK reads, built through the nested Builder. Callers either chain
 * the Builder's add methods and call build, or pass a lambda to the companion build, which runs it
 * with the Builder as receiver. The constructor then copies each Builder field into the engine
 * once. Any setting left unset keeps the Builder's default, so DEFAULT is an engine made only of
 * defaults. JvmName on each getter lets Java call resourceSetting() rather than
 * getResourceSetting().
 */
package com.didi.onehybrid

import com.didi.onehybrid.resource.HttpRequestCaller
import com.didi.onehybrid.util.log.FusionLogger

/**
 * Fusion SDK 参数初始化
 */
class FusionSettingEngine(builder: Builder) {
    companion object {
        @JvmField
        val DEFAULT: FusionSettingEngine = Builder().build()

        /**
         * Example: build { addFusionLogger(logger) } creates a Builder, runs the block on it and
         * returns an engine in which only sFusionLogger differs from DEFAULT.
         */
        fun build(block: (Builder.() -> Unit)): FusionSettingEngine = Builder().apply(block).build()
    }

    @get:JvmName("resourceSetting")
    val resourceSetting: ResourceSetting
    @get:JvmName("offlineBundleSetting")
    val offlineBundleSetting: OfflineBundleSetting
    /**
     * Only code in the same module can replace bridgeSetting after construction; other callers can
     * only read it.
     */
    @get:JvmName("bridgeSetting")
    var bridgeSetting: BridgeSetting
        internal set
    @get:JvmName("fusionBusinessSetting")
    val fusionBusinessSetting: FusionBusinessSetting
    /**
     * Null whenever the Builder was never given a logger through addFusionLogger.
     */
    @get:JvmName("sFusionLogger")
    val sFusionLogger: FusionLogger?
    @get:JvmName("httpRequestCaller")
    val httpRequestCaller: HttpRequestCaller
    /**
     * Java sees this getter as openResourceIntercept(), a different name from the Kotlin property.
     */
    @get:JvmName("openResourceIntercept")
    val openNewResourceIntercept: Boolean
    /**
     * The engine keeps the Builder's own HashMap rather than a copy, so addExtraAttr calls made on
     * the same Builder after build also appear here.
     */
    internal val extraAttrsMap: Map<String, Any>

    /**
     * Always false, because init assigns false and the Builder stores no value for it.
     */
    @Deprecated("已废弃", ReplaceWith("该功能由webview缓存池实现"))
    @get:JvmName("needPreInitWebView")
    val needPreInitWebView: Boolean

    /**
     * Fields are read from the Builder once, so later add calls on that Builder do not reach an
     * engine already built, apart from changes to the shared extraAttrsMap.
     */
    init {
        resourceSetting = builder.resourceSetting
        offlineBundleSetting = builder.offlineBundleSetting
        bridgeSetting = builder.bridgeSetting
        fusionBusinessSetting = builder.fusionBusinessSetting
        sFusionLogger = builder.sFusionLogger
        httpRequestCaller = builder.httpRequestCaller
        openNewResourceIntercept = builder.openNewResourceIntercept
        extraAttrsMap = builder.extraAttrsMap
        needPreInitWebView = false
    }

    /**
     * Every field starts at a default, so build works with no add calls. Each add method replaces
     * one field and returns this for chaining, and a repeated call overwrites the earlier value.
     */
    class Builder {
        internal var resourceSetting: ResourceSetting = ResourceSetting.DEFAULT
        internal var offlineBundleSetting: OfflineBundleSetting = OfflineBundleSetting.DEFAULT
        internal var bridgeSetting: BridgeSetting = BridgeSetting.DEFAULT
        internal var fusionBusinessSetting: FusionBusinessSetting = FusionBusinessSetting.DEFAULT
        internal var sFusionLogger: FusionLogger? = null
        internal var httpRequestCaller: HttpRequestCaller = HttpRequestCaller.DEFAULT()
        internal var openNewResourceIntercept: Boolean = false
        internal var extraAttrsMap: MutableMap<String, Any> = HashMap()

        fun addResourceSetting(resourceSetting: ResourceSetting): Builder {
            this.resourceSetting = resourceSetting
            return this
        }

        fun addOfflineBundleSetting(offlineBundleSetting: OfflineBundleSetting): Builder {
            this.offlineBundleSetting = offlineBundleSetting
            return this
        }

        fun addBridgeSetting(bridgeSetting: BridgeSetting): Builder {
            this.bridgeSetting = bridgeSetting
            return this
        }

        fun addBusinessSetting(fusionBusinessSetting: FusionBusinessSetting): Builder {
            this.fusionBusinessSetting = fusionBusinessSetting
            return this
        }

        /**
         * Ignores its argument and returns the Builder unchanged, so older call chains still
         * compile.
         */
        @Deprecated("已废弃", ReplaceWith("该功能由webview缓存池实现"))
        fun addNeedPreInitWebView(needPreInitWebView: Boolean) = this

        fun addFusionLogger(fusionLogger: FusionLogger): Builder {
            sFusionLogger = fusionLogger
            return this
        }

        fun addHttpRequestCaller(httpRequestCaller: HttpRequestCaller): Builder {
            this.httpRequestCaller = httpRequestCaller
            return this
        }

        fun openNewResourceIntercept(open: Boolean): Builder {
            this.openNewResourceIntercept = open
            return this
        }

        /**
         * 设置额外附加信息
         * @param key 信息key
         * @param value 信息内容
         */
        @Deprecated("已废弃 仅为兼容旧版本", ReplaceWith("IWebIndicator"))
        fun addExtraAttr(key: String, value: Any): Builder {
            extraAttrsMap[key] = value
            return this
        }

        /**
         * Can be called repeatedly; each call makes a new engine from the Builder's current
         * fields.
         */
        fun build(): FusionSettingEngine {
            return FusionSettingEngine(this)
        }
    }

    /**
     * Each setting's toString runs the subclass's accessor methods. extraAttrsMap and
     * needPreInitWebView are not printed.
     */
    override fun toString(): String =
            "FusionSettingEngine(\n" +
                    "*************** offlineBundleSetting=$offlineBundleSetting,\n" +
                    "*************** bridgeSetting=$bridgeSetting, \n" +
                    "*************** resourceSetting=$resourceSetting,\n" +
                    "*************** sFusionLogger=$sFusionLogger, \n" +
                    "*************** fusionBusinessSetting=$fusionBusinessSetting,\n" +
                    "*************** httpRequestCaller=$httpRequestCaller, \n" +
                    "*************** openNewResourceIntercept=$openNewResourceIntercept\n"

}
