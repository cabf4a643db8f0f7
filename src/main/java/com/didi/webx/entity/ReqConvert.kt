/*
 * Conversion request: the short link to resolve, location and args, with protocol prefetch on by
 * default.
 */
package com.didi.webx.entity

/**
 * As a data class, its generated equals and toString use only these constructor fields, not the
 * inherited ones.
 */
data class ReqConvert(
    var xsc: String? = "",
    var di_invoke: Int? = null,
    var requestPath: String? = "", //拿去解协议的短链
    var urlType: String? = "",
    var args: Args? = Args(),
    var cityid: String? = "",
    var lat: String? = "",
    var lng: String? = "",
    //是否预加载协议
    var prefetch_html: Boolean = true
) : BaseParams()
