/*
 * Builds an Ultron initializer configuration and starts initialization, filling any logger,
 * reporter or controller the caller left null with defaults. The defaults send events to Omega,
 * gate each key through the Apollo toggle app_ultron_so, and log to both Logcat and the SDK
 * logger. The async flag comes from UltronUtils, which reads a value cached in SharedPreferences,
 * so a toggle change updates that cache, not the value already read here. Both flags are kept in
 * public fields so that UltronUtils.ultronIsAsyncInit can later report which init path was taken.
 */
package com.didi.tools.ultron.integration

import android.content.Context
import android.util.Log
import com.didi.sdk.logging.LoggerFactory
import com.didi.tools.ultron.loader.Controller
import com.didi.tools.ultron.loader.Reporter
import com.didi.tools.ultron.loader.UltronInitializer
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.tools.ultron.soloader_library.Logger

object UltronIntegration {

    //生命周期分发线程是否采用异步
    var enableAsync: Boolean = false
    //调用时是否采用异步，apollo异步为false，那么生命周期分发通知为同步
    var initAsyncParame: Boolean = false

    /**
     * Serializes concurrent init calls on the object's monitor; each call overwrites both flags
     * and registers the Apollo listeners again.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun init(
        context: Context,
        config: UltronInitializer.Configuration? = null,
        //调用时是否采用异步
        isAsyncInit: Boolean = false,
        initFinishedCallback: (() -> Unit)? = null
    ) {

        //统计指定线程初始化方法的耗时
        val initStartTime = System.currentTimeMillis()

        // Reads the persisted flag before the branch below needs it; this call also opens the
        // store that updateCacheFromApollo later writes to.
        enableAsync = UltronUtils.isEnableAsync(context)

        //调用时是否采用异步
        initAsyncParame = isAsyncInit

        val reporter = object : Reporter {
            override fun report(key: String, info: Map<String, *>) {
                Omega.trackEvent(key, info)
            }
        }

        val controller = object : Controller {
            override fun controlAllowed(key: String): Boolean {
                //app_ultron_so 取不到时默认值为true，代表可以走 so
                val toggle = Apollo.getToggle("app_ultron_so", true)
                //app_ultron_so 开关取不到时默认值为true，代表可以走 so
                if (!toggle.allow()) return false

                // Both the toggle and the per-key experiment parameter must allow the key; a key
                // missing from the experiment defaults to 1 and is allowed, while any other value,
                // such as 0, blocks it.
                return toggle.experiment.getParam(key, 1) == 1
            }
        }

        // Each level prints to Logcat and sends the same text to the SDK logger; verbose maps to
        // the SDK debug level.
        val logger = object : Logger(3) {
            private val logger = LoggerFactory.getLogger("Ultron", "ultron")

            override fun verbose(tag: String, msg: String, vararg throwables: Throwable) {
                val content = getContent(throwables, msg)
                Log.println(Log.VERBOSE, tag, content)
                logger.debug(content)
            }

            override fun debug(tag: String, msg: String, vararg throwables: Throwable) {
                val content = getContent(throwables, msg)
                Log.println(Log.DEBUG, tag, content)
                logger.debug(content)
            }

            override fun info(tag: String, msg: String, vararg throwables: Throwable) {
                val content = getContent(throwables, msg)
                Log.println(Log.INFO, tag, content)
                logger.info(content)
            }

            override fun warning(tag: String, msg: String, vararg throwables: Throwable) {
                val displayContent = getContent(throwables, msg)
                Log.println(Log.WARN, tag, displayContent)
                logger.warn(
                    displayContent
                )

            }

            override fun error(tag: String, msg: String, vararg throwables: Throwable) {
                val displayContent = getContent(throwables, msg)
                Log.println(Log.ERROR, tag, displayContent)
                logger.error(
                    displayContent
                )
            }

            // Only the first throwable is appended; for example, msg "load failed" with two
            // exceptions gives "load failed error:" plus the first exception's stack trace only.
            private fun getContent(throwables: Array<out Throwable>, msg: String): String {
                var displayContent = msg
                if (throwables.isNotEmpty()) {
                    displayContent =
                        displayContent + " error:" + Log.getStackTraceString(throwables[0])
                }
                return displayContent
            }
        }

        // Fields the caller set win and only null ones take the defaults above; a null config gets
        // all three defaults.
        val configuration = config?.copy(
            logger = config.logger ?: logger,
            reporter = config.reporter ?: reporter,
            controller = config.controller ?: controller
        ) ?: UltronInitializer.Configuration(logger, reporter, controller)

        //是否开启异步回调缓存
        logger.info("{ultron_opt_IOThread}","enableAsyncCache is $enableAsync")

        //UI线程执行业务代码
        when {
            // Async needs both the caller's request and the cached flag; for example, isAsyncInit
            // true with a cached false still runs initSync.
            isAsyncInit && enableAsync -> {
                UltronInitializer.initAsync(context, configuration, initFinishedCallback)
            }
            else -> {
                UltronInitializer.initSync(context, configuration, initFinishedCallback)
            }
        }
        // Measures only the time until the chosen init call returns on the calling thread.
        val initEndTime = System.currentTimeMillis()
        logger.info("{ultron_opt_IOThread}","ultron init UI_Thread cost: ${(initEndTime - initStartTime)} ms")
    }
}
