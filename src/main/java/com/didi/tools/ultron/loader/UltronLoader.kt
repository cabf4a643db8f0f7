/*
 * Loads native libraries, first from the system path or the APK and otherwise from files
 * downloaded according to a JSON asset config. init stores the application context and then, on an
 * IO coroutine, prepares SoInstaller and parses the config into records. loadLibraryRemoteAsync
 * first joins ultronInitJob if it is set, then tries the APK's native library directory. If that
 * finds nothing, it either verifies or downloads the file through loadLibraryInternal, or falls
 * back to System or LinkerLoader, and reports the outcome through LoadTracker and a main-thread
 * callback. loadedLibraries is shared across these paths, and each library's declared dependencies
 * are loaded recursively before the library itself.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.JsonReader
import com.didi.tools.ultron.loader.model.SoRecord
import com.didi.tools.ultron.loader.parser.DependencyParser
import com.didi.tools.ultron.loader.linker.LinkerLoader
import com.didi.tools.ultron.loader.util.LoadTracker
import com.common.base.util.ClassLoaderInjector
import com.common.base.util.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UltronLoader {

    /**
     * When set, loadLibraryRemoteAsync waits for this job before any work; it is lateinit, so
     * every read is guarded by isInitialized.
     */
    lateinit var ultronInitJob: Job
    lateinit var eventKey: String
    private val TAG = Logger.create("SoLoader")
    /**
     * Becomes true once init has run, and guards every access to the lateinit context.
     */
    private val hasContext
        get() = this::context.isInitialized

    /**
     * Set to true only after the config asset is fully parsed; together with hasContext it decides
     * whether the download path is used.
     */
    private var configLoaded = false
    /**
     * Read from the config; when true, a failed download path is retried with a plain
     * System.loadLibrary.
     */
    private var experimental = false

    /**
     * Dependencies named here are skipped in loadFromFile; names are compared after stripping the
     * prefix and suffix, e.g. "libz.so" becomes "z".
     */
    private val systemLibraries = arrayOf(
        "m",
        "amidi",
        "android",
        "mediandk",
        "binder_ndk",
        "c",
        "neuralnetworks",
        "stdc++",
        "EGL",
        "camera2ndk",
        "GLESv1_CM",
        "compiler_rt-extras",
        "sync",
        "GLESv2",
        "GLESv3",
        "dl",
        "vulkan",
        "z",
        "OpenMAXAL",
        "jnigraphics",
        "OpenSLES",
        "log",
        "aaudio"
    )
    /**
     * Names are added only after a successful load; contains checks on it short-circuit repeat
     * loads from concurrent IO coroutines.
     */
    private val loadedLibraries = CopyOnWriteArrayList<String>()
    /**
     * Filled by loadConfig and matched by name2 in loadLibraryInternal.
     */
    private val records = ArrayList<SoRecord>()
    private lateinit var context: Context
    private var initJob: Job? = null

    /**
     * When null, every request is allowed.
     */
    private var libraryFilter: LibraryFilter? = null
    var eventReporter: EventReporter? = null

    /**
     * Context避免内存泄漏
     */
    fun init(ctx: Context) {
        // Later calls are ignored, so the first context passed stays in use.
        if (hasContext) return
        Logger.getInstance().debug(TAG, "preInit")
        context = ctx.applicationContext
        // SoInstaller.init runs before loadConfig because loadConfig's cleanup and record handling
        // rely on it.
        initJob = GlobalScope.launch(Dispatchers.IO) {
            SoInstaller.init(context)
            loadConfig()
        }
    }

    /**
     * Streams the JSON with top-level keys experimental and records, skipping unknown keys; any
     * parse error is rethrown as IllegalStateException on the IO coroutine.
     */
    private fun loadConfig() {
        val stream = try {
            context.assets.open("ultron_so_config.json")
        } catch (e: FileNotFoundException) {
            // A missing asset is not an error: cleanup runs against the records parsed so far, and
            // configLoaded stays false, so later loads take the fallback path.
            Logger.getInstance().warn(TAG, "Config file ultron_so_config.json not exits")
            SoInstaller.removeUselessFiles(records)
            configLoaded = false
            return
        }
        try {
            val reader = JsonReader(InputStreamReader(stream))
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "experimental" -> {
                        experimental = reader.nextBoolean()
                    }
                    "records" -> {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            var name: String? = null
                            var url: String? = null
                            var md5: String? = null
                            var xxHash: String? = null
                            // A record without a mode key gets mode 1.
                            var mode = 1
                            reader.beginObject()
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "name" -> {
                                        name = reader.nextString()
                                    }
                                    "url" -> {
                                        url = reader.nextString()
                                    }
                                    "md5" -> {
                                        md5 = reader.nextString()
                                    }
                                    "xxHash" -> {
                                        xxHash = reader.nextString()
                                    }
                                    "mode" -> {
                                        mode = reader.nextInt()
                                    }
                                    else -> {
                                        reader.skipValue()
                                    }
                                }
                            }
                            // name, url, md5 and xxHash are required; if one is absent the !!
                            // throws, and that exception is wrapped by the catch below.
                            records.add(SoRecord(name!!, url!!, md5!!, mode, xxHash!!))
                            reader.endObject()
                        }
                        reader.endArray()
                    }
                    else -> {
                        reader.skipValue()
                    }
                }
            }
            configLoaded = true
            // Cleanup runs only after every record is parsed, so it sees the complete set.
            SoInstaller.removeUselessFiles(records)
            if (records.isNotEmpty()) {
                // The class loader injection with the private "libs" directory happens only when
                // at least one record exists.
                val loader = context.applicationContext.classLoader
                ClassLoaderInjector.inject(loader, context.getDir("libs", Context.MODE_PRIVATE))
            }
            reader.endObject()
        } catch (e: Exception) {
            throw IllegalStateException("Failed to parse config", e)
        }
    }

    /**
     * Tries the system path first. On UnsatisfiedLinkError with a context and an installed file,
     * it goes through loadFromFile, which also loads dependencies; otherwise the error is
     * rethrown. loadFromFile calls it recursively for each dependency.
     */
    @JvmStatic
    private fun loadLibrary(libraryName: String) {
        Logger.getInstance().debug(TAG, "Load library '$libraryName'")

        // An empty name is rejected before any lookup.
        if (TextUtils.isEmpty(libraryName)) {
            throw IllegalArgumentException("Library name $libraryName is empty")
        }
        if (loadedLibraries.contains(libraryName)) {
            return
        }
        try {
            System.loadLibrary(libraryName)
            Logger.getInstance().debug(TAG, "Library '$libraryName' loaded normally")
            loadedLibraries.add(libraryName)
        } catch (e: UnsatisfiedLinkError) {
            if (hasContext) {
                val soFile = SoInstaller.getLibraryFile(libraryName)
                if (soFile.exists()) {
                    loadFromFile(soFile, libraryName)
                    return
                }
            }
            throw e
        }
    }

    /**
     * Reads the file's needed dependencies and loads each non-system one through loadLibrary
     * before the library itself. A failure in any dependency is logged and rethrown, so the
     * library is not loaded.
     */
    private fun loadFromFile(soFile: File, libraryName: String) {
        try {
            val dependencies = DependencyParser(soFile).use {
                it.parseNeededDependencies()
            }
            for (dependency in dependencies) {
                // e.g. "libfoo.so" becomes "foo".
                val dependencyLibraryName = dependencyLibraryName(dependency)
                if (systemLibraries.contains(dependencyLibraryName)) {
                    continue
                }
                Logger.getInstance().debug(TAG, "Load dependency library '$dependency' for '$libraryName'")
                loadLibrary(dependencyLibraryName)
            }
        } catch (t: Throwable) {
            Logger.getInstance().error(TAG, "Load dependency library for $libraryName err", t)
            throw t
        }
        Logger.getInstance().debug(TAG, "System load '$libraryName' with file $soFile")
        // Loads by name, not by the path in soFile, and records the name only after this call
        // returns.
        System.loadLibrary(libraryName)
        Logger.getInstance().debug(TAG, "System load '$libraryName' success")
        loadedLibraries.add(libraryName)
    }

    /**
     * 可能从任意线程调用，但回调始终在主线程
     */
    @JvmStatic
    fun loadLibraryRemoteAsync(libraryName: String, callback: LoadCallback?) = GlobalScope.launch(Dispatchers.IO) {
        // Order: wait for init, try the APK copy, then choose between the download path and the
        // fallback; every exit reports to LoadTracker and notifies the callback.
        Logger.getInstance().debug(TAG, "Load library remote async '$libraryName'")
        if (::ultronInitJob.isInitialized) {
            Logger.getInstance().debug(TAG, "wait for ultronInitJob")
            if (ultronInitJob.isActive) ultronInitJob.join()
            Logger.getInstance().debug(TAG, "loadLibraryRemoteAsync ultronInitJob finished!")
        }

        if (TextUtils.isEmpty(libraryName)) {
            throw IllegalArgumentException("Library name $libraryName is empty")
        }

        // Milliseconds since process start, e.g. 1200 when called 1.2 s after launch; -1 below API
        // 24, where the start time is not read.
        val startElapse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            android.os.SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis()
        } else {
            -1L
        }
        val startTime = System.currentTimeMillis()
        LoadTracker.reportStart(libraryName, startElapse)

        // The download path needs both a context and a parsed config.
        val initialized = hasContext && configLoaded
        // 若SDK并未初始化或不允许远程加载动态库，降级实现，试图加载
        if (!initialized) {
            Logger.getInstance().warn(TAG, "SoLoader is not initialized properly, use fallback load")
        }
        // The filter is queried with the method name as key; an absent filter allows loading.
        val allowLoad = (libraryFilter?.accept("loadLibraryRemoteAsync") ?: true)
        if (!allowLoad) {
            Logger.getInstance().warn(TAG, "SoLoader loadLibraryRemoteAsync is not allowed, use fallback load")
        }

        (if (hasContext) tryLoadFromApk(context, libraryName) else Result.success(false))
            .onFailure {
                // Unable to load library
                Logger.getInstance().debug(TAG, "System load '$libraryName'failed ${it.message?:it.toString()}")
                // A failed APK load ends the request here, with no further attempt.
                LoadTracker.reportFailure(libraryName, it, startElapse)
                notifyFailure(callback, it)
                return@launch
            }.onSuccess {
                // false means the file is not in the APK, so control continues to the paths below.
                if (it) {
                    LoadTracker.reportSuccess(libraryName, startElapse, startTime)
                    notifySuccess(callback)
                    return@launch
                }
            }

        // Initialized and allowed uses loadLibraryInternal, falling back to System.loadLibrary
        // only in experimental mode; otherwise fallbackLoad runs with needHardlink true.
        val result = if (initialized && allowLoad) {
            runCatching {
                loadLibraryInternal(libraryName).onFailure { e ->
                    // 仅在实验模式下才尝试降级加载
                    if (!experimental) throw e
                    fallbackLoad(libraryName, false).getOrThrow()
                }
            }
        } else {
            fallbackLoad(libraryName, true)
        }

        result.fold({
            LoadTracker.reportSuccess(libraryName, startElapse, startTime)
            notifySuccess(callback)
        }, {
            LoadTracker.reportFailure(libraryName, it, startElapse)
            notifyFailure(callback, it)
        })
    }

    /**
     * 1.检查本地so路径是否有so文件
     * 2.通过 soconfig配置文件 和 so文件 的xxHash比较，不存在或者不一致，则下载so文件
     */
    private suspend fun loadLibraryInternal(libraryName: String): Result<Unit> {
        // The early returns inside runCatching return straight from this function with a success.
        return runCatching {
            if (loadedLibraries.contains(libraryName)) {
                Logger.getInstance().warn(TAG, "Library '$libraryName' already loaded")
                return Result.success(Unit)
            }
            // The file is looked up without the "lib" prefix, while the record is matched on the
            // library path of the mapped file name, e.g. "libfoo" maps to "libfoo.so".
            val soFile = SoInstaller.getLibraryFile(libraryName.removePrefix("lib"))
            val mapLibName = mapLibraryFileName(libraryName)
            val libPath = SoInstaller.getLibraryPath(mapLibName)
            val record = records.firstOrNull { r -> r.name2 == libPath }
            record
                ?: throw LibraryLoadException(libraryName, "Couldn't find record")
            val soFileExist = soFile.exists()
            var xxHash: String? = null
            if (soFileExist) {
                xxHash = LoadTracker.computeXxHash(FileInputStream(soFile))
            }
            // do 判断xxHash不一致并强制覆盖下载
            val equals = soFileExist && xxHash == record.xxHash
            if (!equals) {
                Logger.getInstance().debug(TAG, "Invalid $libraryName file exits=$soFileExist xxHash=$xxHash")
                SoInstaller.enqueueDownload(record)
                    .onFailure {
                        throw LibraryLoadException(libraryName, "Couldn't download library file:${it.message ?: it.toString()}")
                    }
            }
            Logger.getInstance().debug(TAG, "Trying load library '$libraryName' with file $soFile")
            // The prefix is stripped here to match the name form that loadFromFile and
            // loadedLibraries use.
            loadFromFile(soFile, libraryName.removePrefix("lib"))
            return Result.success(Unit)
        }
    }

    /**
     * so文件是否已经存在在apk内
     */
    private fun tryLoadFromApk(
        ctx: Context,
        libraryName: String
    ): Result<Boolean> {
        // if so already loaded
        if (loadedLibraries.contains(libraryName)) {
            Logger.getInstance().warn(TAG, "Library '$libraryName' already loaded")
            return Result.success(true)
        }
        // Only the APK's extracted native library directory is checked.
        val file = File(ctx.applicationInfo.nativeLibraryDir, mapLibraryFileName(libraryName))
        if (file.exists()) {
            Logger.getInstance().debug(TAG, "'$libraryName' already exist in apk")
            var name = libraryName
            if (name.startsWith("lib")) {
                name = name.substring(3, name.length)
            }

            val catching = kotlin.runCatching { loadFromFile(file, name) }
            if (catching.isSuccess) {
                return Result.success(true)
            }
            // The failure is returned rather than thrown, so the caller can report it and stop.
            catching.exceptionOrNull()?.let { return Result.failure(it) }
        }
        return Result.success(false)
    }

    /**
     * 降级加载
     */
    private fun fallbackLoad(libraryName: String, needHardlink: Boolean) = runCatching {
        // needHardlink is true only on the non-download branch; with a context this uses
        // LinkerLoader, otherwise System.loadLibrary.
        if (hasContext && needHardlink) {
            Logger.getInstance().debug(TAG, "Fallback load '$libraryName' with ReLinker")
            LinkerLoader.load(context, libraryName)
        } else {
            Logger.getInstance().debug(TAG, "Fallback load '$libraryName' with System")
            System.loadLibrary(libraryName)
        }
        Unit
    }

    private suspend fun notifySuccess(callback: LoadCallback?) {
        callback ?: return
        // Switches to Main for the callback; the IO coroutine suspends until the callback returns.
        withContext(Dispatchers.Main) {
            callback.onSuccess()
        }
    }

    /**
     * A null callback skips notification, but LoadTracker has already been told.
     */
    private suspend fun notifyFailure(callback: LoadCallback?, throwable: Throwable) {
        callback ?: return
        withContext(Dispatchers.Main) {
            callback.onFailure(throwable)
        }
    }

    /**
     * e.g. "libfoo" becomes "libfoo.so", and "foo" also becomes "libfoo.so".
     */
    private fun mapLibraryFileName(name: String): String {
        return if (name.startsWith("lib")) {
            System.mapLibraryName(name.substring(name.indexOf("lib") + 3, name.length))
        } else if (name.startsWith("lib") && name.endsWith(".so")) {
            name
        } else {
            System.mapLibraryName(name)
        }
    }

    private fun dependencyLibraryName(name: String): String {
        // Assumes a "lib" prefix and ".so" suffix, e.g. "libc++_shared.so" becomes "c++_shared";
        // names shorter than six characters throw StringIndexOutOfBoundsException.
        return name.substring(3, name.length - 3)
    }

}
