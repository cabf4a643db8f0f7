/*
 * Sends each RPC request on after reporting its text or JSON body and adding an X-Cluster-Id
 * header read from ArgsStore. The intercept method does the reporting and header work, and then
 * passes the rebuilt request to the next link in the chain. The private helpers read an error
 * number from a JSON response body into a fresh copy of that body.
 */
package com.didi.webx.net.interceptor

import android.util.JsonReader
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.WebxLogger
import com.didi.webx.util.trackNetRequestParams
import com.didichuxing.foundation.io.Streams
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * RPC Interceptor, add RPC Header
 */
internal class LinkInterceptor : RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    /**
     * When any step throws, the error is logged and then rethrown to the caller.
     */
    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse? {

        // Any exception from reading the body, building the request or the downstream chain is
        // caught here, logged and rethrown.
        try {
            var request = chain.request

            val body = request?.entity
            val contentType = body?.contentType

            // A null body makes the length check pass, but its null content type then fails both
            // tests. So "text/plain" matches on type and "application/json" matches on subtype,
            // while "application/xml" is skipped.
            if (body?.contentLength != 0L && ("text".equals(contentType?.type, true) || "json".equals(contentType?.subtype, true))) {
                // A body without readable content is still reported, as an empty string.
                body?.content?.let {
                    //获取请求的json
                    val json = InputStreamReader(it).readText()
                    WebxLogger.debug("--> url=${chain.request.url}, request body = $json")
                    trackNetRequestParams(json)
                }
                    ?: trackNetRequestParams("")
            }

            // The request is rebuilt rather than changed in place, so the chain gets a copy that
            // carries the header.
            request = request.newBuilder().apply {
                // A missing cluster id still adds the header, with an empty value.
                addHeader("X-Cluster-Id", ArgsStore.getXClusterId() ?: "")
            }.build()

            return chain.proceed(request)
        } catch (e: Exception) {
            val o = chain.request
            WebxLogger.error("--> url=${o.url}, request Exception: $e")
            // Rethrowing keeps the caller's error handling unchanged; this block only adds a log
            // line.
            throw e
        }
    }

    /**
     * 处理接口返回
     */
    private fun handleResponse(response: HttpRpcResponse): HttpRpcResponse {
        val body = response.entity
        var url = response.request.url

        val index = url.indexOf("?")
        if (index != -1) {
            url = url.substring(0, index)
        }

        body?.let {
            //读取response的json
            val bUrl = try {
                Streams.readFully(body.content)
            } catch (e1: IOException) {
                return response
            }

            var reader: JsonReader? = null
            try {
                reader = JsonReader(InputStreamReader(ByteArrayInputStream(bUrl)))
                readErrNumber(reader, url)
            } catch (e: Throwable) {
                WebxLogger.error("--> handleResponse Exception: $e")
            } finally {
                reader?.close()
            }

            return response.newBuilder().setEntity(HttpBody.newInstance(body.contentType, bUrl)).build()
        }

        return response
    }

    private fun readErrNumber(reader: JsonReader, url: String): Int {
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.nextName()) {
                "errno", "error_no" -> return reader.nextInt()
                else -> reader.skipValue()
            }
        }

        reader.endObject()

        return -1
    }
}
