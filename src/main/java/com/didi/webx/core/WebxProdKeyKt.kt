/*
 * Supports link conversion: reading the app context, matching links against operation scheme URLs,
 * and loading the prod-key mapping from memory, SharedPreferences or a bundled assets file. The
 * loaded mapping is cached in PublicDataStore.extraHeaders, which later calls read first.
 * findSchemeKey resolves a scheme to a mapping key, first by exact list membership, then by
 * comparing the base and the parameters that parseScheme extracts.
 */
package com.didi.webx.core

import android.content.Context
import com.didi.sdk.util.SystemUtil
import com.didi.webx.entity.InnerXpos
import com.didi.webx.entity.Xpos
import com.didi.webx.store.PublicDataStore
import com.didi.webx.util.isAssetsFileExists
import com.didi.webx.util.jsonToMap
import com.didi.webx.util.LogUtil2
import com.didi.webx.util.getSpBoolean
import com.didi.webx.util.getSpString
import com.didi.webx.util.WebxReporter
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取列表的第一个元素
 */
private fun List<String>?.firstElement(): String? {
    return if (this == null || this.isEmpty()) null else this.first()
}

fun getAppContext(): Context? {
    return WebxInit.getAppContext()
}

fun getVersionName(): String {
    return SystemUtil.getVersionName(getAppContext())
}

/**
 * 是否运营scheme
 */
fun checkOperationProtocol(shortLink: String?): Boolean {
    if (shortLink.isNullOrEmpty()) {
        LogUtil2.log("--> checkWebxOperationProtocol shortLink isNullOrEmpty.")
        return false
    }

    // Case-insensitive substring match against each configured scheme URL; a null list yields
    // false.
    PublicDataStore.schemeUrls?.forEach {
        if (shortLink.contains(it, true)) {
            return true
        }
    }

    return false
}

/**
 * 拿到映射表
 * 内存和本地缓存都没有的话就读取webxprodconf.json
 */
suspend fun loadProdKeyMapping(): Map<String, List<String>>? {
    return withContext(Dispatchers.IO) {
        var mMap: Map<String, List<String>>? = PublicDataStore.extraHeaders
        // Source code reported to WebxReporter: 1 local cache, 2 memory, 3 assets; it starts at 1
        // and is overwritten below.
        var mMapFrom = 1
        if (mMap.isNullOrEmpty()) {
            LogUtil2.log("--> ProdKey MappingRAM cache is empty.")
            //从本地缓存读
            mMap = getAppContext()?.let { it.getSpString("key_webx_prodkey_mapping") }?.let {
                LogUtil2.log("--> ProdKey Mapping from local cache .")
                jsonToMap(it)
            }

            if (mMap.isNullOrEmpty()) {
                LogUtil2.log("--> ProdKey MappingLocalCache is empty.")
                // 从预埋的assets下读
                mMap = getAppContext()?.let { context ->
                    LogUtil2.log("--> ProdKey Mapping from assets .")
                    return@let try {
                        if (isAssetsFileExists(context, "webxprodconf.json")) {
                            var inputStreamReader = InputStreamReader(context.assets.open("webxprodconf.json"), "UTF-8")
                            val bufferedReader = BufferedReader(inputStreamReader)
                            var line: String? = ""
                            val stringBuilder = java.lang.StringBuilder()
                            // Lines are concatenated without line breaks before parsing.
                            while (null != bufferedReader.readLine().also { line = it }) {
                                stringBuilder.append(line)
                            }
                            bufferedReader.close()
                            inputStreamReader.close()
                            LogUtil2.log("--> getMapFromAssets : $stringBuilder")
                            jsonToMap(stringBuilder.toString())
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                // Set to 3 whenever the local cache was empty, even if the asset file is missing
                // or fails to read and mMap stays null.
                mMapFrom = 3
            }
        } else {
            LogUtil2.log("--> ProdKey Mapping from RAM.")
            mMapFrom = 2
        }
        // 内存中没有映射表则上报
        if (PublicDataStore.extraHeaders.isNullOrEmpty()) {
            WebxReporter.reportMap(mMapFrom, mMap)
        }
        // Caches the result in memory, including null, so the next call takes the RAM branch only
        // if it was non-empty.
        PublicDataStore.extraHeaders = mMap
        return@withContext PublicDataStore.extraHeaders
    }
}

fun parseScheme(s: String): Map<String, Map<String, String>?>? {
    try {
        if (s.contains("?")) {
            val data = LinkedHashMap<String, Map<String, String>?>()
            val splitStr = s.split("?")
            val key = splitStr[0].lowercase(Locale.getDefault())
            val value = splitStr[1]
            if (value.isNotEmpty() && value.contains("=")) {
                val params = LinkedHashMap<String, String>()
                value.split("&").forEach {
                    if (it.contains("=")) {
                        val valStr = it.split("=")
                        params[valStr[0]] = valStr[1]
                    }
                }
                data[key] = params
                return data
            } else {
                data[key] = null
                return data
            }
        }
    } catch (e: Exception) {
        LogUtil2.error("--> getSchemeMap $e")
    }
    return null
}

/**
 * 阿波开关
 */
fun isApolloEnabled(): Boolean {
    if (null == getAppContext()) {
        LogUtil2.error("checkApollo#applicationContext = null")
        return false
    }
    return PublicDataStore.isDebug
}

/**
 * 是否关闭了所有转链功能
 * @return true 表示关闭
 */
fun isCloseAllEnabled(): Boolean {
    return getAppContext()?.let { it.getSpBoolean("key_webx_close_all") } ?: false
}

/**
 * Xpos转换为InnerXpos
 */
fun Xpos?.toInnerXpos(): InnerXpos? {
    // Copies fields by serializing to JSON and parsing as InnerXpos, so only fields with matching
    // JSON names carry over; any exception yields null.
    return try {
        if (this == null) {
            return null
        }
        val json = Gson().toJson(this)
        Gson().fromJson(json, InnerXpos::class.java)
    } catch (e: java.lang.Exception) {
        null
    }
}

/**
 * 查找符合条件的key，有多个时取排序后的第一个，比如l和lh
 */
private fun findSchemeKey(mMap: Map<String, List<String>>?, scheme: String): String? {
    // Exact, case-sensitive match of scheme against each key's list.
    val list = mMap?.filter {
        it.value.contains(scheme)
    }
    // No exact match: fall back to comparing the part before '?' case-insensitively, then checking
    // the item's parameters.
    if (list.isNullOrEmpty()) {
        mMap?.forEach {
            var match = false
            loop@ for (item in it.value) {
                var schemeCheck = if (item.contains("?")) item.substringBefore("?") else item
                val itemFormatScheme = if (scheme.contains("?")) scheme.substringBefore("?") else scheme
                if (schemeCheck.equals(itemFormatScheme, true)) {
                    val itemParams = parseScheme(item)?.let{p ->
                        p[(if (item.contains("?")) item.substringBefore("?") else item).lowercase(Locale.getDefault())]
                    }
                    val customParams = parseScheme(scheme)?.let { p ->
                        p[(if (scheme.contains("?")) scheme.substringBefore("?") else scheme).lowercase(Locale.getDefault())]
                    }
                    // 自定义有的，从业务方拿到的也得有
                    if (itemParams.isNullOrEmpty()) {
                        match = true
                        break@loop
                    } else {
                        match = true
                        itemParams.forEach { (itemK, itemV) ->
                            // 自定义有的，从业务方拿到的必须值和key都一致
                            if ((customParams != null && !customParams.containsKey(itemK)) || itemV != customParams?.get(itemK)) {
                                match = false
                            }
                        }
                        if (match) {
                            return it.key
                        }
                    }
                }
            }
            if (match) {
                return it.key
            }
        }
        return null
    } else {
        return list.map { it.key }.sorted().firstElement()
    }
}
