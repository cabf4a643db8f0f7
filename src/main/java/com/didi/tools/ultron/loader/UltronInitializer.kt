/*
 * Runs SDK setup at most once, either on the calling thread or on an IO coroutine. An atomic flag
 * lets only the first initSync or initAsync call through. Both paths then reach initInternal,
 * which stores a copy of the configuration, installs the logger and calls SoLoader.init then
 * SoLoader.install. The async path hands its coroutine Job to SoLoader, and either path posts the
 * optional finish callback to the main dispatcher. getConfiguration returns the stored
 * configuration or a default one.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import com.tools.ultron.soloader_library.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UltronInitializer {
    /**
     * 是否成功初始化过.
     */
    private val initialized = AtomicBoolean(false)

    private lateinit var configuration: Configuration


    /**
     * 同步初始化SDK.
     * @param context
     * @param config
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun initSync(
        context: Context,
        config: Configuration? = null,
        initFinishedCallback: (() -> Unit)? = null
    ) {
        // Only the call that flips false to true goes on; every other call returns without using
        // its config or callback.
        when (initialized.compareAndSet(false, true)) {
            false -> Unit
            true -> {
                config?.logger?.info("ultron_init", "initSync exec...")
                initInternal(context, config)
                if (initFinishedCallback != null) {
                    // The callback is posted to Main, so it may run after initSync has already
                    // returned.
                    GlobalScope.launch(Dispatchers.Main) {
                        initFinishedCallback.invoke()
                    }
                }
            }
        }
    }

    /**
     * 异步初始化SDK.
     * @param context
     * @param config
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun initAsync(
        context: Context,
        config: Configuration? = null,
        initFinishedCallback: (() -> Unit)? = null
    ) {
        when (initialized.compareAndSet(false, true)) {
            false -> Unit
            true -> {
                config?.logger?.info("ultron_init", "initAsync exec...")
                // SoLoader receives the Job of the IO coroutine that does the setup work.
                SoLoader.setUltronInitJob(
                    GlobalScope.launch(Dispatchers.IO) {
                        initInternal(context, config)
                        if (initFinishedCallback != null) {
                            GlobalScope.launch(Dispatchers.Main) {
                                initFinishedCallback.invoke()
                            }
                        }
                    }
                )
            }
        }
    }


    /**
     * 真正执行初始化SDK逻辑
     * @param context
     * @param config
     */
    private fun initInternal(context: Context, config: Configuration?) {
        val beginTime = System.currentTimeMillis()
        // With no config, defaults apply, e.g. minloggingLevel 2 and event key tech_ultron_load.
        configuration = config?.copy() ?: Configuration()
        val logger = configuration.logger ?: Logger.LogcatLogger(configuration.minloggingLevel)
        Logger.setLogger(logger)

        Logger.get().info(
            "UltronInitializer",
            "initInternal version=0.0.18.5 config=${config} ")

        Logger.get()
            .info("{ultron_opt_IOThread}", "ultron real initialize start! time: $beginTime")
        SoLoader.init(context)
        SoLoader.install()
        val endTime = System.currentTimeMillis()
        Logger.get()
            .info("{ultron_opt_IOThread}", "ultron real initialize finished! real cost: ${endTime - beginTime}")

    }

    /**
     * Returns the current configuration, creating a default one if none has been set yet.
     */
    fun getConfiguration(): Configuration {
        // If called before init, this stores a default that initInternal later replaces.
        if (!::configuration.isInitialized) {
            configuration = Configuration()
        }
        return configuration
    }

    data class Configuration @JvmOverloads constructor(
        val logger: Logger? = null,
        val reporter: Reporter? = null,
        val controller: Controller? = null,
        val soLoaderEventKey: String = "tech_ultron_load",
        val minloggingLevel: Int = 2,
        val networkCheckUrl: String = "https://static.example/static/businessapp/accesscheck"
    )

}
