/*
 * Checks that an unpacked SDK bundle and an unpacked app bundle each contain a fixed set of
 * required files. process runs the SDK check and then the app check, but only while
 * config.localErrCode equals 9999. Each check looks for its files in order and stops at the first
 * missing one. It then stores that file's code in config.localErrCode and sets the matching loss
 * flag on config.
 */
package com.didi.dimina.container.secondparty.bundle.chain

import com.didi.dimina.container.secondparty.bundle.util.PmFileHelper
import com.didi.dimina.container.secondparty.bundle.util.PmFileUtil
import com.didi.dimina.container.util.LogUtil

import java.io.File
import java.util.LinkedList

class FileVerifyInterceptor : IPckInterceptor() {

    override fun process(): Boolean {
        LogUtil.iRelease(TAG, "process() -> \t config=$config\tthis@${hashCode()}")
        // Any localErrCode other than 9999 skips both checks. process returns true in every case,
        // so a failed check shows only in config, never in the return value.
        if (config.localErrCode != 9999) {
            return true
        }
        // Both checks run even when the SDK check fails. If files are missing from both bundles,
        // the app's code replaces the SDK's code in localErrCode, while both loss flags stay set.
        verifyJsSdk()
        verifyJsApp()
        return true
    }

    /**
     * 校验 JsSdk。 本地校验未通过,未通过原因放在 config.localErrCode 中
     * @return false 待校验 JsSdk 包的文件不存在
     */
    private fun verifyJsSdk(): Boolean {
        // The directory is the SDK's files dir for its id and version, plus DIMINA_JSSDK. Each
        // listed path already starts with a slash, so it is appended directly.
        val SDKUnzipDestDir = PmFileHelper.getAppJsFilesDir(
            context,
            config.localDmConfigBean.getSdkId(mina),
            config.localDmConfigBean.getSdkVersionCode()
        ) + File.separator + "DIMINA_JSSDK"
        LogUtil.iRelease(TAG, "verifyJsSdk(), jsSdkDestDir=$SDKUnzipDestDir")
        // Order matters: if dm-webview.js is missing, -9002 is stored even when page-frame.html is
        // also missing.
        for (fileNode in needVerifyJsSdkFiles()) {
            if (!PmFileUtil.isFileExit(SDKUnzipDestDir + fileNode.first)) {
                LogUtil.eRelease(TAG, "verifyJsSdk(), 文件路径不存在, $SDKUnzipDestDir${fileNode.first}")
                config.localErrCode = fileNode.second
                config.isJsSdkFileLoss = true
                return false
            }
        }
        return true
    }

    /**
     * 校验 JsApp。 本地校验未通过,未通过原因放在 config.localErrCode 中
     * @return false 待校验 JsApp 包的文件不存在
     */
    private fun verifyJsApp(): Boolean {
        val appUnzipDestDir = PmFileHelper.getAppJsFilesDir(
            context,
            config.localDmConfigBean.getAppId(),
            config.localDmConfigBean.getAppVersionCode()
        ) + File.separator + "app"
        LogUtil.iRelease(TAG, "verifyJsApp(), jsAppDestDir=$appUnzipDestDir")
        for (fileNode in needVerifyJsAppFiles()) {
            if (!PmFileUtil.isFileExit(appUnzipDestDir + fileNode.first)) {
                LogUtil.eRelease(TAG, "verifyJsApp(), 文件路径不存在, $appUnzipDestDir${fileNode.first}")
                config.localErrCode = fileNode.second
                config.isJsAppFileLoss = true
                return false
            }
        }
        return true
    }

    /**
     * A new list is built on every call, pairing each relative path with the code to store if that
     * file is absent.
     */
    private fun needVerifyJsSdkFiles(): MutableList<Pair<String, Int>> = LinkedList<Pair<String, Int>>().also {
        it.add(Pair("/dev/dm-service.js", -9001))
        it.add(Pair("/dev/dm-webview.js", -9002))
        it.add(Pair("/dev/page-frame.html", -9003))
    }

    private fun needVerifyJsAppFiles(): MutableList<Pair<String, Int>> = LinkedList<Pair<String, Int>>().also {
        it.add(Pair("/app-config.json", -9500))
        it.add(Pair("/app-service.js", -9501))
    }

    /**
     * A null mina prints as "null" instead of a hash code.
     */
    override fun toString(): String =
        "FileVerifyInterceptor{" +
                ", App:'" + jsAppId + '\'' +
                ", sdk:'" + jsSdkId + '\'' +
                ", @" + hashCode() +
                ", DMMina@" + (mina?.hashCode() ?: "null") +
                '}'

    companion object {
        val TAG = "Dimina-PM FileVerifyInterceptor"
    }
}
