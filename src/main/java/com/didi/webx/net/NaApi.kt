package com.didi.webx.net

import com.didi.webx.entity.ReqConvert
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.net.interceptor.LinkInterceptor
import com.didichuxing.foundation.rpc.annotation.a
import com.didichuxing.foundation.rpc.annotation.b
import com.didichuxing.foundation.rpc.annotation.e
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.annotation.i
import com.didichuxing.foundation.rpc.annotation.j
import com.didichuxing.foundation.rpc.annotation.l
import com.didichuxing.foundation.rpc.k

/**
 * Every call declared here goes through LinkInterceptor; each returns the raw response body as a
 * String, and callers parse it themselves.
 */
@e(a = [LinkInterceptor::class])
interface NaApi : k {

    @f(a = "webx/na/getProdPageConf")
    @b(a = com.didichuxing.foundation.a.k::class)
    @com.didichuxing.foundation.net.rpc.http.a.b
    @i(a = 3)
    @l(a = 3000L, b = 3000L, c = 3000L)
    fun getProdPageConf(@h(a = "") version: Map<String, Any>): String

    @f(a = "/webx/na/cover/config")
    @b(a = com.didichuxing.foundation.a.k::class)
    @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
    @j(a = com.didichuxing.foundation.gson.b::class)
    @l(a = 3000L, b = 3000L, c = 3000L)
    fun getCoverConfig(@a(a = "") request: ReqConvert): String

    /**
     * Same path and annotations as getCoverConfig, so the two calls send identical requests.
     */
    @f(a = "/webx/na/cover/config")
    @b(a = com.didichuxing.foundation.a.k::class)
    @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
    @j(a = com.didichuxing.foundation.gson.b::class)
    @l(a = 3000L, b = 3000L, c = 3000L)
    fun fetchCoverConfig(@a(a = "") request: ReqConvert): String

    @f(a = "webx/na/product/init")
    @b(a = com.didichuxing.foundation.a.k::class)
    @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
    @j(a = com.didichuxing.foundation.gson.b::class)
    fun initProduct(@a(a = "") reqDataLink: ReqDataLink): String
}
