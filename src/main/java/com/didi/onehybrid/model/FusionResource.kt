package com.didi.onehybrid.model

import java.io.InputStream

import kotlin.collections.mapOf

/**
 * 一站式SDK内部统一封装资源对象;
 */
data class FusionResource(
    val mimeType: String,//MimeType,服务器返回的文件类型，例如：text/html
    val body: InputStream,//资源的数据流
    val header: Map<String, String> = mapOf(
        "Access-Control-Allow-Origin" to "*",
        "fusion_source" to "net"
    )
)
