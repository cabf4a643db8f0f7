package com.didi.onehybrid.model

/**
 * 网络请求对象
 */
data class FusionHttpRequest(
    val url: String,//网络请求的URL
    val header: Map<String, String>?,//网络请求的header
    val method: String = "GET",//网络请求的方法
    val body: Map<String, String>? = null,//网络请求的请求体
    val connectTimeout: Int = 5000,//链接超时时间
    val readTimeout: Int = 10000//读取超时时间
)
