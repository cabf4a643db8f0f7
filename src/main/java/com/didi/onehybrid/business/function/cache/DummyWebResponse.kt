/*
 * Holds a web resource response whose fields can all be changed after construction. The MIME type,
 * encoding and body stream given to the constructor are copied into nullable backing fields, so
 * the setters can later replace or clear them. The status code, reason phrase and headers are
 * empty until their setters run. setStatusCodeAndReasonPhrase checks its arguments before it
 * stores anything. originEntity returns the object itself.
 */
package com.didi.onehybrid.business.function.cache

import com.didi.onehybrid.api.wrapper.IWebResourceResponse

import java.io.InputStream

class DummyWebResponse(val mimetype: String, private val encode: String, val inputData: InputStream) : IWebResourceResponse {

    private var mMimeType: String?
    private var mEncoding: String?
    private var mInputStream: InputStream?

    private var mReasonPhrase: String? = null
    /**
     * Stays 0 until a call to setStatusCodeAndReasonPhrase succeeds, so getStatusCode returns 0
     * before that.
     */
    private var mStatusCode = 0
    private var mResponseHeaders: Map<String, String>? = null

    init {
        this.mMimeType = mimetype
        this.mEncoding = encode
        this.mInputStream = inputData
    }

    override var mimeType: String?
        get() = mMimeType
        set(value) {
            mMimeType = value
        }



    override var encoding: String?
        get() = mEncoding
        set(value) {
            mEncoding = value
        }



    override fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String?) {
        // Allowed codes are 100–299 and 400–599. For example, 302 is rejected and 404 is accepted.
        requireNotNull(reasonPhrase) { "reasonPhrase can't be null." }
        if (statusCode < 100)
            throw IllegalArgumentException("statusCode can't be less than 100.")
        if (statusCode > 599)
            throw IllegalArgumentException("statusCode can't be greater than 599.")
        if (statusCode in 300..399)
            throw IllegalArgumentException("statusCode can't be in the [300, 399] range.")

        // Trimming every char up to ' ' also removes control characters, so a phrase such as "\t "
        // counts as empty.
        if (reasonPhrase.trim { it <= ' ' }.isEmpty())
            throw IllegalArgumentException("reasonPhrase can't be empty.")

        var i = 0
        val s = reasonPhrase.length
        while (i < s) {
            // Any char above 127, such as 'é', is rejected.
            if (reasonPhrase[i].toInt() > 127) {
                throw IllegalArgumentException("reasonPhrase can't contain non-ASCII characters.")
            }
            ++i
        }
        // Both fields are written only after every check passes, so a thrown exception leaves the
        // earlier status and phrase in place.
        mStatusCode = statusCode
        mReasonPhrase = reasonPhrase
    }

    override fun getStatusCode(): Int {
        return mStatusCode
    }

    override fun getReasonPhrase(): String {
        // Returns an empty string rather than null when no phrase has been set.
        return mReasonPhrase ?: ""
    }

    override fun setResponseHeaders(headers: Map<String, String>?) {
        mResponseHeaders = headers
    }

    override fun getResponseHeaders(): Map<String, String>? {
        return mResponseHeaders
    }

    override fun setData(data: InputStream?) {
        this.mInputStream = data
    }

    override fun getData(): InputStream? {
        return mInputStream
    }

    /**
     * No wrapped platform object exists, so this object stands in as its own origin.
     */
    override val originEntity: Any
        get() = this
}
