/*
 * Defines a pluggable way to fetch a resource over HTTP, with a default implementation built on
 * HttpURLConnection. The default sends a GET with the request's headers and 10-second connect and
 * read timeouts. It builds a FusionHttpResponse only when the status is 200, holding the body both
 * as bytes and as a new stream. Any other status, or any exception, returns null, and the
 * connection is disconnected in every case.
 */
package com.didi.onehybrid.resource

import com.didi.onehybrid.model.FusionHttpRequest
import com.didi.onehybrid.model.FusionHttpResponse
import com.didi.onehybrid.util.HttpUtil
import com.didi.onehybrid.util.log.FusionLog

import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fusion  http请求器
 * Fusion  http caller
 */
interface HttpRequestCaller {
    /**
     * Returns null when no response was built, so callers must handle a missing result.
     */
    fun callHttpRequest(request: FusionHttpRequest): FusionHttpResponse?

    /**
     * 默认实现
     */
    class DEFAULT : HttpRequestCaller {
        private val TAG = "HttpRequestCaller-DEFAULT"

        override fun callHttpRequest(request: FusionHttpRequest): FusionHttpResponse? {
            var connection: HttpURLConnection? = null
            var response: FusionHttpResponse? = null
            try {
                FusionLog.log(TAG, "Http Request: " + request.url)
                val url = URL(request.url)
                connection = url.openConnection() as HttpURLConnection
                // Headers are set before connect(), because HttpURLConnection throws
                // IllegalStateException if request properties are set after it connects.
                request.header?.let {
                    HttpUtil.putHeader(connection, it)
                }
                connection.requestMethod = "GET"
                connection.useCaches = true
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.connect()

                /**
                 *  HTTP_OK = 200;
                 *  HTTP_CLIENT_TIMEOUT = 408;
                 *  HTTP_INTERNAL_ERROR = 500;
                 */
                FusionLog.log(TAG, "Http Response Code: " + connection.responseCode)
                // Only an exact 200 counts as success; 204, 206 or 304 all return null just like
                // errors.
                if (connection.responseCode == 200) {
                    // The whole body is read into memory, so the response can offer a rereadable
                    // ByteArrayInputStream plus the raw bytes after the connection is closed.
                    val originBytes = connection.inputStream.readBytes()
                    connection.inputStream.close()
                    response = FusionHttpResponse(
                        request,
                        connection.responseCode,
                        connection.responseMessage,
                        HttpUtil.generateHeadersMap(connection.headerFields),
                        ByteArrayInputStream(originBytes),
                        originBytes
                    )
                }
            } catch (e: Exception) {
                FusionLog.log(TAG, "Http Exception:************************ " + e.message)
                e.printStackTrace()
            } finally {
                // disconnect() runs after the bytes are copied, so a built response stays usable.
                connection?.let {
                    it.disconnect()
                }
            }
            return response
        }
    }
}
