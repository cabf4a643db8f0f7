/*
 * Holds the result of one FusionHttpRequest: its status, headers, body stream, optional raw bytes
 * and a text encoding that defaults to UTF-8.
 */
package com.didi.onehybrid.model

import java.io.InputStream

data class FusionHttpResponse(
    val request: FusionHttpRequest,
    val responseCode: Int,//响应码
    val reasonPhrase: String,//响应信息字符串
    val responseHeader: Map<String, String>,//响应头信息
    val responseStream: InputStream,//网络请求的输入流
    val origin: ByteArray? = null,//网络响应的原生字节数据
    val encode:String = "UTF-8"//网络响应数据的编码格式
)
