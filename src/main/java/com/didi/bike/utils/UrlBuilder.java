/*
 * Appends query parameters to a URL string one at a time and chooses ? or & from what the URL
 * already contains. A pair with an empty key or value is skipped entirely, and values are
 * URL-encoded only when asked.
 */
package com.didi.bike.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

    private String url;

    public UrlBuilder(String baseUrl) {
        this.url = baseUrl;
    }

    public UrlBuilder appendParam(String key, String value) {
        // The default is no encoding, so the value is appended as is.
        return appendParam(key, value, false);
    }

    public UrlBuilder appendParam(String key, String value, boolean encoding) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return this;
        }

        appendSeparator();
        appendParamValue(key, value, encoding);

        return this;
    }

    public String getUrl() {
        return url;
    }

    private void appendSeparator() {
        // No separator is added to an empty base or after a trailing ? or &, so "a?" plus x=1
        // gives "a?x=1".
        if (TextUtils.isEmpty(this.url) || this.url.endsWith("?") || this.url.endsWith("&")) {
            return;
        }

        if (!this.url.contains("?")) {
            this.url = this.url.concat("?");
        } else {
            this.url = this.url.concat("&");
        }
    }

    private void appendParamValue(String key, String value, boolean encoding) {
        // The base URL must be non-null here, because concat is called on it.
        this.url = this.url.concat(key).concat("=");
        if (encoding) {
            String valueEncoded = null;
            try {
                valueEncoded = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Falls back to the encoder that uses the platform default charset if UTF-8 is
                // reported as unsupported.
                valueEncoded = URLEncoder.encode(value);
            }

            if (!TextUtils.isEmpty(valueEncoded)) {
                // URLEncoder writes spaces as +, which become %20; a literal plus was already
                // encoded as %2B, so it stays as it is.
                valueEncoded = valueEncoded.replaceAll("\\+", "%20");
            }

            this.url = this.url.concat(valueEncoded);
        } else {
            this.url = this.url.concat(value);
        }
    }

}
