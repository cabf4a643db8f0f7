package com.didi.onehybrid.api.wrapper

import java.io.InputStream

/**
 * Mutable, so shouldInterceptRequest can return a response built or edited by the client.
 */
interface IWebResourceResponse : IOrigin {
    var mimeType: String?
    var encoding: String?

    /**
     * Returns the HTTP status code for this response.
     *
     * @see .getReasonPhrase
     */
    fun getStatusCode(): Int

    /**
     * Returns the reason phrase corresponding to the status code for this
     * response.
     *
     * @see .getStatusCode
     */
    fun getReasonPhrase(): String
    fun getResponseHeaders(): Map<String, String>?
    fun setResponseHeaders(responseHeaders: Map<String, String>?)
    /**
     * Status and reason are set together so they cannot disagree, e.g. 404 with "Not Found".
     */
    fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String?)
    fun getData(): InputStream?
    fun setData(data: InputStream?)
}
