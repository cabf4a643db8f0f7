package com.didi.webx.net.interceptor

import android.util.JsonReader
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.WebxLogger
import com.didi.webx.util.trackNetRequestParams
import com.didichuxing.foundation.a.j
import com.didichuxing.foundation.net.http.e
import com.didichuxing.foundation.net.rpc.http.h
import com.didichuxing.foundation.net.rpc.http.i
import com.didichuxing.foundation.rpc.f
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * RPC Interceptor, add RPC Header
 */
internal class LinkInterceptor : f<h, i> {

    /**
     * Returning null when any step throws means the request is never passed on down the chain; the
     * error is only logged.
     */
    override fun intercept(chain: f.a<h, i>): i? {

        try {
            var request = chain.b()

            val body = request?.d()
            val contentType = body?.contentType

            // The body is logged and reported only when its length is not known to be zero and its
            // media type is text or its subtype is json; a missing body or content type skips
            // this.
            if (body?.contentLength != 0L && ("text".equals(contentType?.type, true) || "json".equals(contentType?.a(), true))) {
                body?.content?.let {
                    //获取请求的json
                    val json = j.b(InputStreamReader(it))
                    WebxLogger.debug("--> url=${chain.b().b()}, request body = $json")
                    trackNetRequestParams(json)
                }
                    ?: trackNetRequestParams("")
            }

            // Every request that reaches this point gets the cluster header; with no hash it is
            // sent as an empty string rather than left out.
            request = request.i().apply {
                b("X-Cluster-Id", ArgsStore.getXClusterId() ?: "")
            }.b()

            return chain.a(request)
        } catch (e: Exception) {
            val o = chain.b()
            WebxLogger.error("--> url=${o.b()}, request Exception: $e")
        }
        return null
    }

    /**
     * 处理接口返回
     */
    private fun handleResponse(response: i): i {
        val body = response.d()
        var url = response.b()

        // The query string is dropped so the url passed on carries only scheme, host and path.
        val index = url.indexOf("?")
        if (index != -1) {
            url = url.substring(0, index)
        }

        body?.let {
            //读取response的json
            val bUrl = try {
                j.a(body.content)
            } catch (e1: IOException) {
                // If the body cannot be read, the original response is returned unchanged.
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

            // The content was consumed into bytes above, so the response is rebuilt with a new
            // body from those bytes and the same content type.
            return response.j().b(e.a(body.contentType, bUrl)).a()
        }

        return response
    }

    /**
     * Returns the first errno or error_no found at the top level, or -1 when neither key is
     * present.
     */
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
