/*
 * Holds process-wide webx configuration and the current session's link data in one singleton. The
 * URL list setters check every entry as it is assigned. On a bad entry they report the whole list
 * and throw, leaving the old value in place. Getters derive the product key, channel and hashed
 * session id from the newest entry of reqDataQueue, and a temporary model can override some of
 * them. clearTemporary drops the overrides, and clearPublicData also empties the queues.
 */
package com.didi.webx.store

import android.net.Uri
import com.didi.webx.api.ICommonParams
import com.didi.webx.api.Xenv
import com.didi.webx.core.isCloseAllEnabled
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.entity.TemporaryModel
import com.didi.webx.entity.XposModel
import com.didi.webx.util.HashUtils
import com.didi.webx.util.WebxLogger
import com.didi.webx.util.WebxReporter
import java.util.LinkedList

object PublicDataStore {

    var commonParams: ICommonParams? = null
    var extraHeaders: Map<String, List<String>>? = null
    var httpUrls: List<String>? = null
        set(value) {
            value?.forEach {
                if (it.contains("://")) {
                    val isHttpUrl = try {
                        if (!it.startsWith("http", true)) {
                            WebxLogger.debug("--> webx url isn`t start with http")
                            true
                        } else {
                            val path = Uri.parse(it).path
                            WebxLogger.debug("--> webx path = $path")
                            !(path == null || path.isEmpty() || path.length <= 1)
                        }
                    } catch (e: Exception) {
                        false
                    }
                    if (isHttpUrl) {
                        return@forEach
                    }
                }
                WebxReporter.reportStartConfig(false, value)
                throw  RuntimeException("webx体系的协议格式不正确！")
            }
            field = value
        }

    var schemeUrls: List<String>? = null
        set(value) {
            value?.forEach {
                if (!it.contains("://")) {
                    WebxReporter.reportStartConfig(false, value)
                    throw  RuntimeException("webx体系的协议格式不正确！")
                }
            }
            field = value
        }

    var xenv: String = Xenv.PASSENGER.name.lowercase()

    var enabled: Boolean = true
    var fallbackValue: String? = ""
    var dchnOverride: String? = null

    private var cachedXpsidRoot: String? = null
    private var cachedXpsidHash: String? = null

    var temporaryModel: TemporaryModel? = null
        get() = field ?: TemporaryModel()
    val customParams: MutableMap<String, String> = mutableMapOf()
    val paramsCache: MutableMap<String, Map<String, Any?>> = mutableMapOf()
    private val debugLazy = lazy {
        isCloseAllEnabled()
    }

    /**
     * isCloseAllEnabled runs once, on the first read, and the result is kept from then on.
     */
    val isDebug by debugLazy

    val stringQueue by lazy { LinkedList<String>() }
    val reqDataQueue by lazy { LinkedList<ReqDataLink>() }

    val prodKey: String
        get() {
            return if (reqDataQueue.isEmpty()) "" else reqDataQueue.last.prod_key ?: ""
        }

    /**
     * With an empty queue, every read returns a new default link that is never added to the queue.
     */
    val lastReqDataLink: ReqDataLink
        get() {
            return if (reqDataQueue.isNotEmpty()) {
                reqDataQueue.last
            } else {
                ReqDataLink().apply {
                    xoid = WebxReporter.getOmegaId()
                    xenv = PublicDataStore.xenv
                }
            }
        }

    fun putCustomParams(value: Map<String, String>) {
        // Keys already present are overwritten by the new values.
        customParams.putAll(value)
    }

    /**
     * 优先使用外部传过来的dchn
     */
    fun resolveDchn(): String? {
        return if (temporaryModel?.dchn.isNullOrEmpty()) {
            lastReqDataLink.dchn
        } else {
            temporaryModel?.dchn
        }
    }

    val xpsidHash: String?
        get() {
            // The hash is recomputed only when the newest link's root differs from the one last
            // hashed. A root that is still null on the first read matches the initial null and
            // returns a null hash.
            if (cachedXpsidRoot == lastReqDataLink.xpsid_root) {
                return cachedXpsidHash
            }
            cachedXpsidRoot = lastReqDataLink.xpsid_root
            cachedXpsidHash = HashUtils.hash(lastReqDataLink.xpsid_root).toString()
            return cachedXpsidHash
        }

    val xposModel: XposModel?
        get() = if (temporaryModel?.xpos_from != null) {
            temporaryModel?.xposModel
        } else {
            null
        }

    fun clearTemporary() {
        temporaryModel = null
        dchnOverride = ""
    }

    fun clearPublicData() {
        WebxLogger.debug("clearPublicData")
        clearTemporary()
        stringQueue.clear()
        // The newest link is reset before the queue is emptied, so holders of that object see the
        // reset state; with an empty queue only a throwaway default is reset.
        lastReqDataLink.reset()
        reqDataQueue.clear()
    }
}
