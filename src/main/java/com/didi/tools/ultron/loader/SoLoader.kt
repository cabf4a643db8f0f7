/*
 * Loads native libraries for the app by trying, in order, the set of names already loaded, the
 * APK's native library directory, and files checked and downloaded from the records in an asset
 * JSON config, with System.loadLibrary or ReLinker as the fallback. init and preInit store the
 * application context and start an IO job that initializes SoInstaller and then parses the config
 * into records. install blocks until that job ends and passes the boot-mode and lazy-mode records
 * to SoInstaller. loadLibraryRemote and loadLibraryRemoteAsync share one decision flow, report
 * start, success or failure, and call the callback. loadedLibraries is shared by every path so
 * that a name is not loaded twice.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.JsonReader
import com.didi.tools.ultron.loader.data.SoRecord
import com.didi.tools.ultron.loader.elf.ElfParser
import com.didi.tools.ultron.loader.linker.ReLinker
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.didi.tools.ultron.loader.util.reportLoadFailure
import com.didi.tools.ultron.loader.util.reportLoadStart
import com.didi.tools.ultron.loader.util.reportLoadSuccess
import com.tools.ultron.soloader_library.Logger
import com.tools.ultron.soloader_library.UltronLoadLibrary
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object SoLoader {

    private val TAG = Logger.tagWithPrefix("SoLoader")

    /**
     * The remote load entry points join this job only when it has been assigned, so remote loads
     * wait for it without depending on it.
     */
    internal lateinit var ultronInitJob: Job

    /**
     * When this asset is absent, configFileExists stays false and every remote load takes the
     * fallback path.
     */
    private const val CONFIG_FILENAME = "ultron_so_config.json"

    internal var reporter: Reporter? = null

    /**
     * When null, remote loads are treated as allowed.
     */
    private var controller: Controller? = null

    /**
     * Read from the config's "experimental" key. When true, a failed download-based load is
     * retried once with plain System.loadLibrary instead of failing at once.
     */
    private var experimental = false

    internal lateinit var eventKey: String

    /**
     * Unmapped names of dependencies that internalLoadLibrary skips. For example, a NEEDED entry
     * "libz.so" unmaps to "z" and is not loaded.
     */
    private val SYSTEM_LIBS = arrayOf(
        "m", "amidi", "android", "mediandk", "binder_ndk", "c",
        "neuralnetworks", "stdc++", "EGL", "camera2ndk", "GLESv1_CM",
        "compiler_rt-extras", "sync", "GLESv2", "GLESv3", "dl", "vulkan",
        "z", "OpenMAXAL", "jnigraphics", "OpenSLES", "log", "aaudio"
    )

    /**
     * Application context, never an activity. Whether it has been set is the only test behind
     * `initialized`.
     */
    private lateinit var context: Context

    /**
     * Holds the names as they were handed to System.loadLibrary, that is, without the "lib" prefix
     * or ".so" suffix. It is checked before each load so that a name is loaded once.
     */
    private val loadedLibraries = CopyOnWriteArrayList<String>()

    /**
     * Filled by parseConfig on the IO job. install reads it only after joining initJob.
     */
    private val records = ArrayList<SoRecord>()

    /**
     * Set to true only after the whole top-level object has been read without error.
     */
    private var configFileExists = false

    private lateinit var initJob: Job

    /**
     * Mode used when a record gives no "mode". Any value other than 0 or 1 is ignored by install.
     */
    private const val LOAD_MODE_LAZY = 1

    private const val LOAD_MODE_BOOT = 0

    private val initialized get() = this::context.isInitialized

    /**
     * Copies reporter, controller and event key from the shared configuration before preInit, so
     * these are set even when preInit returns early.
     */
    internal fun init(ctx: Context) {
        Logger.get().info(TAG, "init")
        val configuration = UltronInitializer.configuration
        reporter = configuration.reporter
        controller = configuration.controller
        eventKey = configuration.soLoaderEventKey
        preInit(ctx)
    }

    internal fun preInit(ctx: Context) {
        // A call made after the first returns here, so it starts no second init job.
        if (initialized) return
        Logger.get().info(TAG, "preInit")
        context = ctx.applicationContext
        // SoInstaller.init must finish before parseConfig, because parseConfig calls
        // SoInstaller.deleteUselessSo.
        initJob = GlobalScope.launch(Dispatchers.IO) {
            SoInstaller.init(this@SoLoader.context)
            parseConfig()
        }
    }

    /**
     * Streams the asset with JsonReader and skips unknown keys at both levels. A missing file
     * still lets SoInstaller delete unused files against the empty record list. Any other error is
     * rethrown as IllegalStateException, which fails initJob.
     */
    private fun parseConfig() {
        val stream: InputStream = try {
            context.assets.open(CONFIG_FILENAME)
        } catch (e: FileNotFoundException) {
            Logger.get().warning(TAG, "Config file $CONFIG_FILENAME not exits")
            SoInstaller.deleteUselessSo(records)
            configFileExists = false
            return
        }
        try {
            val reader = InputStreamReader(stream)

            JsonReader(reader).let {
                it.beginObject()
                while (it.hasNext()) {
                    when (it.nextName()) {
                        "records" -> {
                            it.beginArray()
                            while (it.hasNext()) {
                                it.beginObject()
                                var name: String? = null
                                var url: String? = null
                                var md5: String? = null
                                var mode = LOAD_MODE_LAZY
                                var xxHash: String? = null

                                // Keys may come in any order. Each record's object is read until
                                // its end before the record is built.
                                while (it.hasNext()) {
                                    when (it.nextName()) {
                                        "name" -> name = it.nextString()
                                        "url" -> url = it.nextString()
                                        "md5" -> md5 = it.nextString()
                                        "mode" -> mode = it.nextInt()
                                        "xxHash" -> xxHash = it.nextString()
                                        else -> it.skipValue()
                                    }
                                }
                                // name, url, md5 and xxHash are all required. A record missing any
                                // of them throws here, and the whole parse fails.
                                records.add(SoRecord(name!!, url!!, md5!!, mode, xxHash!!))
                                it.endObject()
                            }
                            it.endArray()
                        }

                        "experimental" -> {
                            experimental = it.nextBoolean()
                        }

                        else -> it.skipValue()
                    }
                }
                configFileExists = true
                SoInstaller.deleteUselessSo(records)
                if (records.isNotEmpty()) {
                    // Adds the app-private "libs" directory to the class loader's native search
                    // path, but only when there is at least one record.
                    UltronLoadLibrary.installNativeLibraryPath(
                        context.applicationContext.classLoader,
                        context.getDir("libs", Context.MODE_PRIVATE)
                    )
                }
                it.endObject()
            }
        } catch (e: Exception) {
            throw IllegalStateException("Failed to parse config", e)
        }
    }

    internal fun install() {
        // Blocks the calling thread until the config has been parsed, so the records are complete
        // before they are split by mode.
        runBlocking {
            Logger.get().info(TAG, "install")
            require(initialized) { "SoLoader is not initialized properly" }
            if (initJob.isActive) {
                initJob.join()
            }
            SoInstaller.preInstall()
            Logger.get().info(TAG, "init job done records=$records")
            if (records.isNotEmpty()) {
                // A record whose mode is neither 0 nor 1 is handed to neither installer.
                val filter = records.filter { it.mode == LOAD_MODE_BOOT }
                if (filter.isNotEmpty()) {
                    SoInstaller.installBoot(filter)
                }
                val filterLazy = records.filter { it.mode == LOAD_MODE_LAZY }
                if (filterLazy.isNotEmpty()) {
                    SoInstaller.installLazy(filterLazy)
                }
            }
        }
    }

    @JvmStatic
    private fun loadLibrary(libraryName: String) {
        Logger.get().info(TAG, "Load library '$libraryName'")
        require(!TextUtils.isEmpty(libraryName)) {
            "Library name $libraryName is empty"
        }
        if (loadedLibraries.contains(libraryName)) {
            return
        }
        try {
            System.loadLibrary(libraryName)
            Logger.get().info(TAG, "Library '$libraryName' loaded normally")
            loadedLibraries.add(libraryName)
        } catch (e: UnsatisfiedLinkError) {
            if (initialized) {
                val workaroundLibFile = SoInstaller.getWorkaroundLibFile(libraryName)
                if (workaroundLibFile.exists()) {
                    internalLoadLibrary(workaroundLibFile, libraryName)
                    return
                }
            }
            throw e
        }
    }

    /**
     * The file only supplies the dependency list. The library itself is loaded by name through
     * System.loadLibrary after its non-system dependencies have loaded, so a dependency that fails
     * stops the load before that point.
     */
    private fun internalLoadLibrary(workaroundLibFile: File, libraryName: String) {
        try {
            var parser: ElfParser? = null
            val needed = try {
                parser = ElfParser(workaroundLibFile)
                parser.parseNeededDependencies()
            } finally {
                // The parser is closed even when parsing throws.
                parser?.close()
            }
            // Load the non-system dependencies first so the library can be linked
            for (lib in needed) {
                // Assumes the "lib<name>.so" form, so "libfoo.so" becomes "foo".
                val unmapped = unmapLibraryName(lib)
                if (SYSTEM_LIBS.contains(unmapped)) continue
                Logger.get().info(TAG, "Load dependency library '$lib' for '$libraryName'")
                loadLibrary(unmapped)
            }
        } catch (e: Throwable) {
            Logger.get().error(TAG, "Load dependency library for $libraryName err", e)
            throw e
        }
        Logger.get().info(TAG, "System load '$libraryName' with file $workaroundLibFile")
        System.loadLibrary(libraryName)
        Logger.get().info(TAG, "System load '$libraryName' success")
        loadedLibraries.add(libraryName)
    }

    @JvmStatic
    fun loadLibraryRemote(libraryName: String, callback: Callback) {
        Logger.get().info(TAG, "Load library remote '$libraryName'")
        runBlocking {
            if (this@SoLoader::ultronInitJob.isInitialized) {
                Logger.get().info(TAG, "wait for ultronInitJob")
                if (ultronInitJob.isActive) {
                    ultronInitJob.join()
                }
                Logger.get().info(TAG, "loadLibraryRemote ultronInitJob finished!")
            }
        }
        require(!TextUtils.isEmpty(libraryName)) {
            "Library name $libraryName is empty"
        }
        var processTime = -1L
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Milliseconds since the process started. It stays -1 below API 24, where the start
            // time is not available.
            processTime = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        }
        var startTime = System.currentTimeMillis()
        reportLoadStart(libraryName, processTime)
        // Without context or config, no record can be matched, so only the fallback load is used.
        var useFallback = !initialized || !configFileExists
        if (useFallback) {
            Logger.get().warning(TAG, "SoLoader is not initialized properly, use fallback load")
        }
        val controllerLimit = controller?.controlAllowed("loadLibraryRemote") ?: true
        if (!controllerLimit) {
            Logger.get().warning(TAG, "SoLoader loadLibraryRemote is not allowed, use fallback load")
        }
        // A library that is already loaded or packaged in the APK counts as success. Before init
        // this step is skipped and reports false.
        val soExist = if (initialized) checkSoExist(context, libraryName) else Result.success(false)
        soExist.onSuccess {
            if (it) {
                reportLoadSuccess(libraryName, processTime, startTime)
                callback.onSuccess()
            } else {
                // The download path is used only when config and context exist and the controller
                // allows it.
                if (!useFallback && controllerLimit) {
                    val result = runCatching {
                        runBlocking {
                            // In non-experimental mode the error is rethrown so that runCatching
                            // reports it. In experimental mode a plain System load is tried, and
                            // its own error, if any, is the one reported.
                            doLoadLibrary(libraryName).onFailure {
                                if (!experimental) {
                                    throw it
                                }
                                fallbackLoad(libraryName, false).getOrThrow()
                            }
                        }
                    }
                    result.onSuccess {
                        reportLoadSuccess(libraryName, processTime, startTime)
                        callback.onSuccess()
                    }
                    result.onFailure {
                        reportLoadFailure(libraryName, it, processTime)
                        callback.onFailure(it)
                    }
                } else {
                    // Here fallbackLoad uses ReLinker once the context is set.
                    fallbackLoad(libraryName).onSuccess {
                        reportLoadSuccess(libraryName, processTime, startTime)
                        callback.onSuccess()
                    }.getOrElse {
                        reportLoadFailure(libraryName, it, processTime)
                        callback.onFailure(it)
                    }
                }
            }
        }.onFailure {
            // Reached only when a library packaged in the APK exists but failed to load. No
            // fallback is tried in that case.
            val message = it.message ?: it.toString()
            Logger.get().info(TAG, "System load '$libraryName'failed $message")
            reportLoadFailure(libraryName, it, processTime)
            callback.onFailure(it)
        }
    }

    @JvmStatic
    fun loadLibraryRemoteAsync(libraryName: String, callback: Callback?): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            Logger.get().info(TAG, "Load library remote async '$libraryName'")
            if (this@SoLoader::ultronInitJob.isInitialized) {
                Logger.get().info(TAG, "wait for ultronInitJob")
                if (ultronInitJob.isActive) {
                    ultronInitJob.join()
                }
                Logger.get().info(TAG, "loadLibraryRemoteAsync ultronInitJob finished!")
            }
            require(!TextUtils.isEmpty(libraryName)) {
                "Library name $libraryName is empty"
            }
            var processTime = -1L
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                processTime = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
            }
            var startTime = System.currentTimeMillis()
            reportLoadStart(libraryName, processTime)
            var useFallback = !initialized || !configFileExists
            if (useFallback) {
                Logger.get()
                    .warning(TAG, "SoLoader is not initialized properly, use fallback load")
            }
            val controllerLimit = controller?.controlAllowed("loadLibraryRemoteAsync") ?: true
            if (!controllerLimit) {
                Logger.get()
                    .warning(TAG, "SoLoader loadLibraryRemoteAsync is not allowed, use fallback load")
            }
            val soExist = if (initialized) checkSoExist(context, libraryName) else Result.success(false)
            soExist.onSuccess {
                if (it) {
                    reportLoadSuccess(libraryName, processTime, startTime)
                    callbackSuccess(callback)
                } else {
                    if (!useFallback && controllerLimit) {
                        runCatching {
                            // Already inside a coroutine, so the suspend call needs no runBlocking
                            // here.
                            doLoadLibrary(libraryName).onFailure {
                                if (!experimental) {
                                    throw it
                                }
                                fallbackLoad(libraryName, false).getOrThrow()
                            }
                        }.onSuccess {
                            reportLoadSuccess(libraryName, processTime, startTime)
                            callbackSuccess(callback)
                        }.onFailure {
                            reportLoadFailure(libraryName, it, processTime)
                            callbackFailure(callback, it)
                        }
                    } else {
                        fallbackLoad(libraryName).onSuccess {
                            reportLoadSuccess(libraryName, processTime, startTime)
                            callbackSuccess(callback)
                        }.onFailure {
                            reportLoadFailure(libraryName, it, processTime)
                            callbackFailure(callback, it)
                        }

                    }
                }
            }.onFailure {
                val message = it.message ?: it.toString()
                Logger.get().info(TAG, "System load '$libraryName'failed $message")
                reportLoadFailure(libraryName, it, processTime)
                callbackFailure(callback, it)
            }
        }
    }

    /**
     * Delivers the failure on the main dispatcher, and does nothing for a null callback.
     */
    private suspend fun callbackFailure(callback: Callback?, throwable: Throwable) {
        callback?.let {
            withContext(Dispatchers.Main) {
                it.onFailure(throwable)
            }
        }
    }

    private suspend fun callbackSuccess(callback: Callback?) {
        callback?.let {
            withContext(Dispatchers.Main) {
                it.onSuccess()
            }
        }
    }

    /**
     * Matches a config record by the name built from mapLibraryName, reuses the local file when
     * its xxHash matches the record, and downloads it otherwise. For example, "libfoo" checks the
     * file for "foo", looks up the record for "libfoo.so", and loads it as "foo".
     */
    private suspend fun doLoadLibrary(libraryName: String): Result<Unit> {
        return runCatching {
            if (loadedLibraries.contains(libraryName)) {
                Logger.get().warning(TAG, "Library '$libraryName' already loaded")
                return@runCatching
            }
            val libFile = SoInstaller.getWorkaroundLibFile(libraryName.removePrefix("lib"))
            val workaroundLibPath = SoInstaller.getWorkaroundLibPath(mapLibraryName(libraryName))
            val recordLibrary =
                records.find { it.name == workaroundLibPath }
                    ?: throw LibraryLoadException(libraryName, "Couldn't find record")
            val exists = libFile.exists()
            val xxHash = if (exists) FileInputStream(libFile).getFileHashByXxHash() else null
            // Download the library again when the local file is missing or its hash doesn't match
            if (!(exists && xxHash == recordLibrary.xxHash)) {
                Logger.get().info(
                    TAG,
                    "Invalid $libraryName file exits=$exists xxHash=$xxHash"
                )
                // An install failure is wrapped with the library name and ends the load before any
                // System call.
                SoInstaller.install(recordLibrary).onFailure {
                    val message = it.message ?: it.toString()
                    throw LibraryLoadException(libraryName, "Couldn't download library file:$message")
                }
            }
            Logger.get().info(TAG, "Trying load library '$libraryName' with file $libFile")
            internalLoadLibrary(libFile, libraryName.removePrefix("lib"))
        }
    }

    /**
     * Uses the system loader before init, or when the caller asks for no ReLinker as in the
     * experimental retry. Otherwise it uses ReLinker with the stored context. Either error is
     * returned as a failure.
     */
    private fun fallbackLoad(libraryName: String, relinker: Boolean = true): Result<Unit> {
        return runCatching {
            if (!initialized || !relinker) {
                Logger.get().info(TAG, "Fallback load '$libraryName' with System")
                System.loadLibrary(libraryName)
            } else {
                Logger.get().info(TAG, "Fallback load '$libraryName' with ReLinker")
                ReLinker.loadLibrary(
                    this@SoLoader.context,
                    libraryName
                )
            }
        }
    }

    /**
     * Returns true when the name is already loaded, or when a matching file exists in the APK's
     * native library directory and loads. It returns false when no such file exists, and a failure
     * when the file exists but loading it throws. For example, "libfoo" looks for "libfoo.so" and
     * loads "foo".
     */
    private fun checkSoExist(context: Context, libraryName: String): Result<Boolean> {
        var flag = false
        if (loadedLibraries.contains(libraryName)) {
            Logger.get().warning(TAG, "Library '$libraryName' already loaded")
            return Result.success(true)
        }
        val file =
            File(context.applicationInfo.nativeLibraryDir, mapLibraryName(libraryName))

        if (file.exists()) {
            Logger.get().info(TAG, "'$libraryName' already exist in apk")
            var loadlibraryName = libraryName
            if (libraryName.startsWith("lib")) {
                loadlibraryName = libraryName.substring(3)
            }
            runCatching { internalLoadLibrary(file, loadlibraryName) }.onSuccess {
                flag = true
            }.onFailure {
                return Result.failure(it)
            }
        }
        return Result.success(flag)
    }

    /**
     * A name starting with "lib" has that prefix removed before mapping, so "libfoo" becomes
     * "libfoo.so". A name without the prefix maps directly, so "foo" also becomes "libfoo.so".
     */
    private fun mapLibraryName(libraryName: String): String {
        if (libraryName.startsWith("lib")) {
            return System.mapLibraryName(
                libraryName.substring(libraryName.indexOf("lib") + "lib".length)
            )
        }
        return if (libraryName.startsWith("lib") && libraryName.endsWith(".so")) {
            libraryName
        } else {
            System.mapLibraryName(libraryName)
        }
    }

    /**
     * Removes the first three and last three characters, so "libfoo.so" becomes "foo". Names
     * shorter than six characters throw.
     */
    private fun unmapLibraryName(mappedLibraryName: String): String {
        return mappedLibraryName.substring(3, mappedLibraryName.length - 3)
    }
}
