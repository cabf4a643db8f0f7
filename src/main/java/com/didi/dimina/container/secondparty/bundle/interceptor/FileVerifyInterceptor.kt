/*
 * Checks that the required JS SDK and app files exist on disk. The check runs only after earlier
 * steps leave config.statusCode at 9999. shouldIntercept runs the SDK check and then the app check
 * against the shared config. A missing file replaces statusCode with that file's negative code and
 * sets a missing flag. The method always returns true, so callers learn the result only through
 * config.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor

import android.content.Context
import com.didi.dimina.container.secondparty.bundle.util.BundleFileUtil
import com.didi.dimina.container.secondparty.bundle.util.BundlePathUtil
import com.didi.dimina.container.util.DiminaLogger
import java.io.File
import java.util.LinkedList
import kotlin.Pair

class FileVerifyInterceptor : Interceptor() {
    companion object {
        private const val TAG = "Dimina-PM FileVerifyInterceptor"
    }

    override
    fun shouldIntercept(): Boolean {

        DiminaLogger.d(TAG, "process() -> \t config=${config}\tthis@${this@FileVerifyInterceptor.hashCode()}")
        // Files are only verified when the status code is 9999
        if (config.statusCode != 9999) {
            // Any other status is left as it is, and no file is checked.
            return true
        }
        // The SDK result is ignored, and the app check still runs. If files are missing in both,
        // the app code (for example -9500) replaces the SDK code (for example -9001).
        verifyJsSdk2()
        verifyJsApp2()
        return true

    }

    private fun verifyJsSdk2(): Boolean {
        val context: Context? = context
        val srcDir: String = config.localDmConfigBean.getSdkId(mina)
        val jsSdkDir: String = config.localDmConfigBean.getSdkVersion()
        var jsSdkDestDir: String = BundlePathUtil.getBundleDir(context, srcDir, jsSdkDir)
        // Each listed path starts with a separator, so plain concatenation gives paths like
        // <bundleDir>/DIMINA_JSSDK/dev/dm-service.js.
        jsSdkDestDir += (File.separator) + "DIMINA_JSSDK"
        DiminaLogger.d(TAG, "verifyJsSdk(), jsSdkDestDir=" + jsSdkDestDir)

        // Stops at the first missing file in list order, so only that file's code is recorded.
        for (pair in getJsSdkFiles()) {
            if (!BundleFileUtil.exists(jsSdkDestDir + pair.first)) {
                DiminaLogger.error(TAG, "verifyJsSdk(), 文件路径不存在, " + jsSdkDestDir + pair.first)
                config.statusCode = pair.second
                config.jsSdkFileMissing = true
                return false
            }
        }

        return true
    }

    private fun verifyJsApp2(): Boolean {
        val context: Context? = context
        val srcDir: String = config.localDmConfigBean.getAppId()
        val jsAppDir: String = config.localDmConfigBean.getAppVersion()
        var jsAppDestDir: String = BundlePathUtil.getBundleDir(context, srcDir, jsAppDir)
        jsAppDestDir += File.separator + "app"
        DiminaLogger.d(TAG, "verifyJsApp(), jsAppDestDir=${jsAppDestDir}")

        for (pair in getJsAppFiles()) {
            if (!BundleFileUtil.exists(jsAppDestDir + pair.first)) {
                DiminaLogger.error(TAG, "verifyJsApp(), 文件路径不存在, " + jsAppDestDir + pair.first)
                config.statusCode = pair.second
                config.jsAppFileMissing = true
                return false
            }
        }

        return true
    }

    /**
     * Each pair is a path under the SDK directory and the status code stored when that path is
     * absent.
     */
    private fun getJsSdkFiles(): List<Pair<String, Int>> {
        val jsSdkFiles: MutableList<Pair<String, Int>> = LinkedList<Pair<String, Int>>()
        // js sdk
        jsSdkFiles.add(Pair("/dev/dm-service.js", -9001))
        jsSdkFiles.add(Pair("/dev/dm-webview.js", -9002))
        jsSdkFiles.add(Pair("/dev/page-frame.html", -9003))
        return jsSdkFiles
    }

    /**
     * These are the app-side entries, checked the same way under the app directory with codes
     * -9500 and -9501.
     */
    private fun getJsAppFiles(): List<Pair<String, Int>> {
        val jsAppFiles: MutableList<Pair<String, Int>> = LinkedList<Pair<String, Int>>()
        // js app
        jsAppFiles.add(Pair("/app-config.json", -9500))
        jsAppFiles.add(Pair("/app-service.js", -9501))
        return jsAppFiles
    }

    override fun toString(): String {
        return "FileVerifyInterceptor{" +
                ", App:'" + appId + '\''.toString() +
                ", sdk:'" + sdkId + '\''.toString() +
                ", @" + hashCode() +
                ", DMMina@" + (mina?.hashCode() ?: "null") +
                '}'
    }
}
