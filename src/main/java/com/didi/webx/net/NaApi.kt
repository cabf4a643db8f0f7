/*
 * Declares the webx native endpoints as an RpcService interface whose methods each return the raw
 * response body as a String through StringDeserializer, leaving JSON parsing to the caller. The
 * POST methods have their request objects written as JSON by GsonSerializer, while the GET method
 * sends its map as query parameters.
 */
package com.didi.webx.net

import com.didi.webx.entity.ReqConvert
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.net.interceptor.LinkInterceptor
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Interception
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Retry
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.Timeout
import com.didichuxing.foundation.rpc.RpcService

/**
 * The interceptor applies to every call made through this interface.
 */
@Interception(value = [LinkInterceptor::class])
interface NaApi : RpcService {

    /**
     * Only this method carries a Retry annotation, and its three Timeout values are each 3000 ms.
     */
    @Path("webx/na/getProdPageConf")
    @Deserialization(com.didichuxing.foundation.io.StringDeserializer::class)
    @com.didichuxing.foundation.net.rpc.http.annotation.Get
    @Retry(3)
    @Timeout(value = 3000L, readTimeout = 3000L, writeTimeout = 3000L)
    fun getProdPageConf(@QueryParameter("") version: Map<String, Any>): String

    /**
     * Same path, annotations and request type as fetchCoverConfig, so both issue the same POST.
     */
    @Path("/webx/na/cover/config")
    @Deserialization(com.didichuxing.foundation.io.StringDeserializer::class)
    @com.didichuxing.foundation.net.rpc.http.annotation.Post(contentType = "application/json")
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer::class)
    @Timeout(value = 3000L, readTimeout = 3000L, writeTimeout = 3000L)
    fun getCoverConfig(@BodyParameter("") request: ReqConvert): String

    @Path("/webx/na/cover/config")
    @Deserialization(com.didichuxing.foundation.io.StringDeserializer::class)
    @com.didichuxing.foundation.net.rpc.http.annotation.Post(contentType = "application/json")
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer::class)
    @Timeout(value = 3000L, readTimeout = 3000L, writeTimeout = 3000L)
    fun fetchCoverConfig(@BodyParameter("") request: ReqConvert): String

    /**
     * Unlike the other methods, this one carries neither a Timeout nor a Retry annotation.
     */
    @Path("webx/na/product/init")
    @Deserialization(com.didichuxing.foundation.io.StringDeserializer::class)
    @com.didichuxing.foundation.net.rpc.http.annotation.Post(contentType = "application/json")
    @Serialization(com.didichuxing.foundation.gson.GsonSerializer::class)
    fun initProduct(@BodyParameter("") reqDataLink: ReqDataLink): String
}
