/*
 * Top-level helpers for handling webx links: they read the app context and version, test links
 * against the operation protocols held in ArgsStore, and cut link strings into a channel segment,
 * an xsc tail and pass-through parameters. Prod keys are resolved in two steps. getProdKeyMapping
 * loads the mapping from memory, then shared preferences, then the webxprodconf.json asset, and
 * writes the result back to ArgsStore.mProdKeyMap. getProdKey then matches a protocol against that
 * mapping, first exactly and then by scheme and query parameters. The remaining helpers build an
 * MD5-based xpsid, read the close switches and copy an Xpos into an InnerXpos through JSON.
 */
package com.didi.webx.core

import android.content.Context
import android.net.Uri
import com.didi.sdk.util.SystemUtil
import com.didi.webx.entity.InnerXpos
import com.didi.webx.entity.Xpos
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.getSpBoolean
import com.didi.webx.util.getSpString
import com.didi.webx.util.isAssetsFileExists
import com.didi.webx.util.jsonToMap
import com.didi.webx.util.md5
import com.didi.webx.util.trackCreateXpsid
import com.didi.webx.util.trackGetMappingType
import com.didichuxing.security.safecollector.WsgSecInfo
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取 applicationContext
 */
fun getApplicationContext(): Context? {
	return InitImpl.getAppContext()
}


/**
 * 获取 版本号
 */
fun getAppVersionName(): String {
	return SystemUtil.getVersionName(getApplicationContext())
}

/**
 * 判断shortLink中是否包含任一webxOperationProtocol
 */
fun checkWebxOperationProtocol(shortLink: String?): Boolean {

	if (shortLink.isNullOrEmpty()) {
		LogUtils.fi("--> checkWebxOperationProtocol shortLink isNullOrEmpty.")
		return false
	}

	val operationLinksProtocol = ArgsStore.operationProtocols
	if (operationLinksProtocol != null) {

		operationLinksProtocol.forEach {
			// The match is a case-insensitive substring test, and the first protocol found ends
			// the loop with true.
			if (shortLink.contains(it, true)) {
				return true
			}
		}
	}
	return false
}


/**
 * 根据处理逻辑分层处理
 * return true 原路径处理，false处理sc
 */
fun hasPath(url: String): Boolean {

	try {

		// Links not starting with http, such as custom schemes, always take the original-path
		// branch.
		if (!url.startsWith("http", true)) {
			LogUtils.fi("--> webx url isn`t start with http")
			return true
		}

		val uri = Uri.parse(url)
		val path = uri.path
		LogUtils.fi("--> webx path = $path")

		return !path.isNullOrEmpty() && path.length > 1
	} catch (e: Exception) {

	}
	return false
}


/**
 * 获取Dchn
 */
fun getDchn(link: String): String {
	try {
		val d = if (link.contains("/") && link.contains("?")) {
			link.substring(link.lastIndexOf("/") + 1, link.indexOf("?"))
		} else if (link.contains("/")) {
			link.substring(link.lastIndexOf("/") + 1)
		} else {
			""
		}
		// Segments of three characters or fewer are treated as absent.
		if (!d.isNullOrEmpty() && d.length > 3) {
			return d
		}
	} catch (e: Exception) {

	}
	return ""

}

/**
 * 获取Xsc
 */
fun getXsc(link: String): String? {
	try {
		val d = if (link.contains("/") && link.contains("__") && link.lastIndexOf("/") < link.lastIndexOf("__")) {
			link.substring(link.lastIndexOf("__") + 1)
		} else {
			null
		}
		if (!d.isNullOrEmpty() && d.length > 3) {
			return d
		}
	} catch (e: Exception) {
	}
	return null
}


/**
 * 获取补充参数
 */
fun getPassThrough(link: String): String? {
	try {
		if (link.contains("?")) {
			// Everything after the first "?" is returned, which may be an empty string.
			return link.substring(link.indexOf("?") + 1)
		}
	} catch (e: Exception) {
	}
	return null

}

/**
 * 读取assets中webxprodconf.json的ProdKey映射
 */
fun getMapFromAssets(context: Context): Map<String, List<String>>? {
	try {
		if (!isAssetsFileExists(context, "webxprodconf.json")) {
			return null
		}
		val assetManager = context.assets
		val inputStreamReader = InputStreamReader(assetManager.open("webxprodconf.json"), "UTF-8")
		val br = BufferedReader(inputStreamReader)
		var line: String?
		val builder = StringBuilder()
		// Lines are joined without newline characters before JSON parsing.
		while (br.readLine().also { line = it } != null) {
			builder.append(line)
		}
		br.close()
		inputStreamReader.close()
		LogUtils.fi("--> getMapFromAssets : $builder")
		return jsonToMap(builder.toString())
	} catch (e: Exception) {
		e.printStackTrace()
		return null
	}
}


suspend fun getProdKeyMapping(): Map<String, List<String>>? {

	return withContext(Dispatchers.Default) {
		val fromType: Int
		//首先获取运行内存中的ProdKeyMapping，为空时读取本地缓存，仍为空时读取assets
		var resultMap = if (ArgsStore.mProdKeyMap.isNullOrEmpty()) {
			LogUtils.fi("--> ProdKey MappingRAM cache is empty.")

			var m: Map<String, List<String>>? = getApplicationContext()?.let {
				it.getSpString("key_webx_prodkey_mapping")?.let { str ->
					LogUtils.fi("--> ProdKey Mapping from local cache .")
					jsonToMap(str)
				}
			}

			// fromType records the source: 1 for the preference cache, 3 for assets (set even if
			// the asset read yields null), and 2 for RAM.
			fromType = if (m.isNullOrEmpty()) {
				LogUtils.fi("--> ProdKey MappingLocalCache is empty.")

				m = getApplicationContext()?.let {
					LogUtils.fi("--> ProdKey Mapping from assets .")
					getMapFromAssets(it)
				}
				3
			} else {
				1
			}

			m
		} else {
			LogUtils.fi("--> ProdKey Mapping from RAM.")
			fromType = 2
			ArgsStore.mProdKeyMap
		}

		//检查是否是空的，空的就统计新值
		if (ArgsStore.mProdKeyMap.isNullOrEmpty()) {
			// Tracking happens only on a load that had nothing in memory, not on RAM hits.
			trackGetMappingType(fromType, resultMap)
		}
		//重新赋值
		ArgsStore.mProdKeyMap = resultMap

		// A null or empty result leaves memory empty, so the next call tries the cache and assets
		// again.
		ArgsStore.mProdKeyMap
	}
}

/**
 * 获取新生成的xpsid
 */
fun getXpsid(): String {
	val deviceToken = WsgSecInfo.androidId(getApplicationContext())
	//生成随机数
	val random = (10000..99999).random()
	val currentTimeMillis = System.currentTimeMillis()
	// Token "t", random 12345 and time 42 hash the string "t1234542".
	val xpsid = md5("$deviceToken$random$currentTimeMillis")

	trackCreateXpsid(xpsid, deviceToken, currentTimeMillis, random)
	return xpsid
}


/**
 * 检查是否在prodKeyMapping.json中配置
 */
suspend fun getProdKey(mProdKeyMapping: Map<String, List<String>>?, operationProtocol: String): String? {
	return withContext(Dispatchers.Default) {
		//先查找完全匹配，包括参数，找到第一个
		val mFilter = mProdKeyMapping?.filterValues { it.contains(operationProtocol) }
		if (mFilter.isNullOrEmpty()) {
			//再按scheme（忽略参数）匹配，找到第一个
			mProdKeyMapping?.forEach { (mKey, mValue) ->

				//标准scheme没有参数且scheme一致时记录，遍历完该项后返回
				var hasStandardSchemeMatch = false
				// Each value of a key is tried; a full parameter match returns at once, while a
				// scheme-only entry returns the key after the loop.
				mValue.forEach { innerValue ->
					//与标准的scheme一致之后，再进行参数一致性校验
					if (innerValue.getSchemeUrl().equals(operationProtocol.getSchemeUrl(), true)) {

						//获取标准SchemeMap
						val mStandardMap = getSchemeMap(innerValue)?.get(innerValue.getSchemeUrl().lowercase(Locale.getDefault()))
						//获取匹配SchemeMap
						val mCheckMap = getSchemeMap(operationProtocol)?.get(operationProtocol.getSchemeUrl().lowercase(Locale.getDefault()))

						//参数一致性初始化为true
						var isAllMatched = true
						// A mapping entry without query parameters accepts any parameters on the
						// same scheme.
						if (mStandardMap.isNullOrEmpty()) {
							isAllMatched = false
							hasStandardSchemeMatch = true
						} else {
							//定义标准SchemeMap的每一项在 匹配SchemeMap 中是否包含，且值是否一致
							mStandardMap.forEach { mEntry ->

								if (mCheckMap.isNullOrEmpty() || mCheckMap.containsKey(mEntry.key)) {
									//如果包含，控制值相等
									if (mEntry.value != mCheckMap?.get(mEntry.key)) {
										// When mCheckMap is empty, get yields null, so every
										// standard parameter counts as a mismatch.
										isAllMatched = false
									}
								} else {
									isAllMatched = false
								}
							}
						}
						//如果scheme、参数全部一致，找到立即结束
						if (isAllMatched) {
							return@withContext mKey
						}
					}

				}
				if (hasStandardSchemeMatch) {
					return@withContext mKey
				}
			}
			null
		} else {
			// Returns the first key in the map's iteration order.
			getFirstProdKey(mFilter.keys.toList())
		}
	}
}

/**
 * 从prodKeyMapping.json中匹配到scheme，如果匹配到多个，返回第一个
 */
internal fun getFirstProdKey(sortedMapKeys: List<String>?): String? {
	return if (sortedMapKeys.isNullOrEmpty()) null else sortedMapKeys[0]
}


/**
 * 只获取scheme
 * */
fun String.getSchemeUrl(): String {

	return if (this.contains("?")) {
		this.substringBefore("?")
	} else {
		this
	}
}

/**
 * 获取map类型的scheme
 * */
fun getSchemeMap(scheme: String): Map<String, Map<String, String>?>? {

	try {
		if (scheme.contains("?")) {
			val mapResult = mutableMapOf<String, Map<String, String>?>()

			// Only the text between the first and second "?" is parsed as parameters.
			val sParts = scheme.split("?")
			val url = sParts[0].lowercase(Locale.getDefault())
			val params = sParts[1]
			if (params.isNotEmpty() && params.contains("=")) {
				val mMap = mutableMapOf<String, String>()
				params.split("&").forEach {
					if (it.contains("=")) {
						val param = it.split("=")
						// A pair like "a=b=c" stores a to b, and a repeated key keeps its last
						// value.
						mMap[param[0]] = param[1]
					}
				}

				mapResult[url] = mMap
			} else {
				// Inputs like "x?" or "x?flag" map the scheme to null, which getProdKey treats as
				// a scheme-only entry.
				mapResult[url] = null
			}
			return mapResult
		} else {
			return null
		}
	} catch (e: Exception) {
		LogUtils.fe("--> getSchemeMap $e")
	}
	return null
}

/**
 * 是否命中阿波罗
 */
fun checkApollo(): Boolean {

	if (getApplicationContext() == null) {
		LogUtils.fe("checkApollo#applicationContext = null")
		return false
	}

	// The ArgsStore flag is returned only once a context is available.
	return ArgsStore.isCloseWebx
}


/**
 * 读取本地缓存的断流开关
 */
fun isCloseAllSp(): Boolean {
	return getApplicationContext()?.run {
		// This return leaves the function itself, and a missing context falls back to false.
		return getSpBoolean("key_webx_close_all")
	} ?: false
}


fun transInnerXpos(xpos: Xpos?): InnerXpos? {
	xpos?.let {
		return try {
			// The JSON round trip copies fields whose serialized names match, and any failure
			// gives null.
			Gson().fromJson(Gson().toJson(it), InnerXpos::class.java)
		} catch (e: Exception) {
			null
		}
	}
	return null
}
