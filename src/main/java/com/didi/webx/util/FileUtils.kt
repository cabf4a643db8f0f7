/*
 * Checks whether a trimmed file name appears among the entries at the root of the app's assets;
 * listing errors are logged and reported as absent.
 */
package com.didi.webx.util

import android.content.Context
import android.content.res.AssetManager

import java.io.IOException

/**
 * 校验 Assets 文件是否存在
 * @param context [Context]
 * @param filename 文件名
 * @return 是否存在
 */
fun isAssetsFileExists(context: Context, filename: String): Boolean {
    val assetManager: AssetManager = context.assets
    var list: Array<String>? = null
    try {
        // Only the top-level assets directory is listed, so a file inside a subfolder is not
        // found.
        list = assetManager.list("")
        if (list != null && list.contains(filename.trim())) {
            LogUtils.fi("$filename, 存在")
            return true
        }
    } catch (e: IOException) {
        e.printStackTrace()
        LogUtils.fi("$filename, 不存在")
        return false
    }
    LogUtils.fi("$filename, 不存在")
    return false
}
