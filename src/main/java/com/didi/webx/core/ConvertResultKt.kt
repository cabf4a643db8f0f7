package com.didi.webx.core

import com.didi.webx.entity.ConvertResult

/**
 * 初始化一个ConvertResult
 * @param result  需要携带参数的回调
 */
inline fun ((ConvertResult) -> Unit).buildConvertResult(result:(ConvertResult) -> Unit) {
    // The caller's block fills the fresh result before it is handed to the receiver callback.
    val convertResult: ConvertResult = ConvertResult()
    result(convertResult)
    this(convertResult)
}

/**
 * The same, with the callback as the first argument, as the launch and operation flows call it.
 */
@JvmName("buildConvertResultFor")
fun buildConvertResult(listener: (ConvertResult) -> Unit, result: (ConvertResult) -> Unit) =
    listener.buildConvertResult(result)
