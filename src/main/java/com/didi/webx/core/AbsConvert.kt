/*
 * Gives converters two link checks driven by the subclass's getProtocols list, plus cancellation
 * through its getJob coroutine. identifyLink matches by case-insensitive prefix, isWebxHost by
 * parsed host; both return false on empty input or a null list.
 */
package com.didi.webx.core

import android.net.Uri
import com.didi.webx.api.IConvert
import com.didi.webx.entity.ConvertResult
import com.didi.webx.util.LogUtils
import kotlinx.coroutines.Job

/**
 * 只需关注转换结果
 */
abstract class AbsConvert : IConvert {

    /**
     * 识别是否是需要接管的链接
     * @param shortLink 可能的短链
     * @return 是否是可识别的链接
     */
    fun identifyLink(shortLink: String?): Boolean {
        // Rejecting null here lets startsWith below run on a non-null String.
        if (shortLink.isNullOrEmpty()) {
            LogUtils.fi("--> ConvertManager identifyLink shortLink isNullOrEmpty.")
            return false
        }
        // 判断短链是不是被webx托管的协议
        getProtocols()?.forEach { hostProtocol ->
            if (shortLink.startsWith(hostProtocol, true)) {
                return true
            }
        }
        return false
    }

    /**
     * 识别是否是webx托管的协议
     * @param shortLink 可能的短链
     * @return 是否是可识别的链接
     */
    fun isWebxHost(shortLink: String): Boolean {
        if (shortLink.isEmpty()) {
            LogUtils.fi("--> ConvertManager isWebxHost shortLink isNullOrEmpty.")
            return false
        }
        // Only hosts are compared, so scheme and path never matter.
        getProtocols()?.forEach { hostProtocol ->
            // 判断短链是不是被webx托管的协议
            if (Uri.parse(shortLink).host == Uri.parse(hostProtocol).host) {
                return true
            }
        }
        return false
    }

    override fun cancelConvert() {
        // Does nothing when getJob returns null.
        getJob()?.cancel()
    }

    /**
     * 转换所需使用的协程
     */
    abstract fun getJob(): Job?

    /**
     * 该转换器托管的协议
     */
    abstract fun getProtocols(): List<String>?
}

/**
 * Runs the block on a new ConvertResult before the callback receives it.
 */
fun ((ConvertResult) -> Unit).result(result: ConvertResult.() -> Unit) {
    val convertResult = ConvertResult()
    result.invoke(convertResult)
    this.invoke(convertResult)
}

/**
 * The same, with the callback passed first.
 */
@JvmName("resultOf")
fun result(callback: (ConvertResult) -> Unit, result: ConvertResult.() -> Unit) = callback.result(result)
