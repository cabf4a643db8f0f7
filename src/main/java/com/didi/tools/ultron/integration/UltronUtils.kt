/*
 * Keeps a SharedPreferences copy of the Apollo toggle ultron_lazy_init so the init mode can be
 * chosen at startup from the last stored value. isEnableAsync opens the store, returns the cached
 * flag and registers Apollo listeners that rewrite the cache when toggles change or Apollo's cache
 * loads. sp and editor are lateinit, so updateCacheFromApollo relies on isEnableAsync having run
 * first.
 */
package com.didi.tools.ultron.integration

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.apollo.sdk.Apollo
import kotlin.jvm.JvmStatic

object UltronUtils {
    private const val TOGGLE_KEY = "ultron_lazy_init"
    //sharedpreferences配置开关
    private const val ULTRON_SP_NAME = "ultron_sp"
    private const val ENABLE_INIT_TYPE = "enable_init_type"
    private lateinit var sp: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    private val logger: Logger = LoggerFactory.getLogger("Ultron", "ultron")

    //立即加载sp缓存配置开关
    internal fun isEnableAsync(context: Context): Boolean {
        sp = context.getSharedPreferences(ULTRON_SP_NAME, Context.MODE_PRIVATE)
        editor = sp.edit()
        // Falls back to false when nothing is stored yet, so a first launch initializes
        // synchronously.
        val spCache = sp.getBoolean(ENABLE_INIT_TYPE, false)
        logger.info("use sp cache is $spCache")
        addApolloListener()
        return spCache
    }

    @JvmStatic
    fun ultronIsAsyncInit(): Boolean {
        // True only when the caller asked for async and the cached flag allowed it, which matches
        // the branch UltronIntegration.init took.
        return UltronIntegration.initAsyncParame && UltronIntegration.enableAsync
    }

    private fun addApolloListener() {
        Apollo.addToggleStateChangeListener {
            logger.info("apollo addToggleStateChangeListener execute...")
            updateCacheFromApollo()
        }
        Apollo.addCacheLoadedListener {
            logger.info("apollo addCacheLoadedListener execute...")
            updateCacheFromApollo()
        }
    }

    //apollo配置开关变化之后，更新本地配置开关
    internal fun updateCacheFromApollo() {
        val spCache = sp.getBoolean(ENABLE_INIT_TYPE, false)
        val apolloCache = Apollo.getToggle(TOGGLE_KEY).allow()
        logger.info("apollo isEnableAsync cache is $apolloCache")
        logger.info("sp isEnableAsync cache is $spCache")
        // Writes only on a mismatch; commit persists synchronously, so the next launch's
        // isEnableAsync sees the new value.
        if (spCache != apolloCache) {
            logger.info("after update sp cache:$apolloCache")
            editor.putBoolean(ENABLE_INIT_TYPE, apolloCache)
            editor.commit()
        }
    }
}
