/*
 * Mutable response that a client builds to answer a request itself. toSystem hands every field to
 * the system WebView's response type, and WebView also builds one from the system's HTTP error
 * response.
 */
package com.weltetor.webkit;

import java.io.InputStream;
import java.util.Map;

/**
 * The response that a client gives for a resource request in place of the network's.
 */
public class WebResourceResponse {

    private String mimeType;
    private String encoding;
    /**
     * The three-argument constructor leaves the status at 200 with reason OK. Only the
     * six-argument constructor or setStatusCodeAndReasonPhrase change them.
     */
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    /**
     * Stays null unless a constructor or setter supplies headers.
     */
    private Map<String, String> responseHeaders;
    private InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        // Chains to the short constructor first, so its assignments run before the status, reason
        // and headers replace the defaults.
        this(mimeType, encoding, data);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public InputStream getData() {
        return data;
    }

    public void setData(InputStream data) {
        this.data = data;
    }

    /**
     * This response as the system WebView takes it.
     */
    public android.webkit.WebResourceResponse toSystem() {
        // Uses the six-argument system constructor, which throws IllegalArgumentException for a
        // status code below 100, above 599 or in 300 to 399, or for an empty reason phrase, so the
        // values set here are only checked at this point.
        return new android.webkit.WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase,
                responseHeaders, data);
    }
}
