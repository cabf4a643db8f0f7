/*
 * Describes one HTTP call, assembled through its Builder and read field by field by
 * BamaiHttpClient. The Builder starts as a GET with an empty header set; either post overload
 * switches to POST and stores a multipart body or a raw string, and build() refuses to produce a
 * Request without a URL.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import android.text.TextUtils;

import com.didi.sdk.logging.file.httpmime.MultipartForm;

public final class Request {
    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";
    /**
     * Used by BamaiHttpClient as both connect and read timeout, in milliseconds.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 30 * 1000; //30 seconds

    final String url;
    final String method;
    final Headers headers;
    final MultipartForm body;
    final String postParams;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
        this.postParams = builder.postParams;
    }

    public static class Builder {
        String url;

        String method;

        Headers headers;

        MultipartForm body;

        String postParams;

        public Builder() {
            this.method = Request.HTTP_GET;
            headers = new Headers();
        }

        public Builder url(String url) {
            // TextUtils.isEmpty is true for null and "", so an empty URL gets the same
            // NullPointerException as a null one.
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException("url == null");
            } else {
                this.url = url;
            }
            return this;
        }

        /**
         * add request http header
         *
         * @param name name of header
         * @param value value of header
         * @return this builder
         */
        public Builder header(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        /**
         * Switching back to GET keeps any stored body, but BamaiHttpClient's GET never sends it.
         */
        public Builder get() {
            this.method = Request.HTTP_GET;
            return this;
        }

        /**
         * Calling both post overloads keeps both values; BamaiHttpClient then sends only the
         * multipart body.
         */
        public Builder post(MultipartForm body) {
            if (body == null) {
                throw new IllegalArgumentException(" must have a request body.");
            }

            this.method = Request.HTTP_POST;
            this.body = body;
            return this;
        }

        /**
         * post with a raw string body
         * @param postParams request body text
         * @return this builder
         */
        public Builder post(String postParams) {
            if (TextUtils.isEmpty(postParams)) {
                throw new IllegalArgumentException("postParams is empty");
            }

            this.method = Request.HTTP_POST;
            this.postParams = postParams;
            return this;
        }

        public Request build() {
            // Checked again here because url(...) may never have been called.
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException("url == null");
            } else {
                return new Request(this);
            }
        }
    }
}
