/*
 * Immutable description of an HTTP request, filled in through Builder. The builder starts as GET
 * with empty Headers; setting a multipart body or post parameters switches it to POST, and build
 * refuses a missing or empty URL. HttpExecutor reads the package-private fields directly.
 */
package com.didi.sdk.logging.file.catchlog.request;

import android.text.TextUtils;

import com.didi.sdk.logging.file.multipart.MultipartBody;

public final class Request2 {

    final String url;

    final String method;

    final Headers headers;

    final MultipartBody body;

    final String postParams;

    Request2(Builder requestBuilder) {
        this.url = requestBuilder.url;
        this.method = requestBuilder.method;
        this.headers = requestBuilder.headers;
        this.body = requestBuilder.body;
        this.postParams = requestBuilder.postParams;
    }

    public static class Builder {

        String url;

        Headers headers;

        MultipartBody body;

        String method;

        String postParams;

        /**
         * Headers is created here so addHeader never sees null.
         */
        public Builder() {
            this.method = "GET";
            this.headers = new Headers();
        }

        /**
         * Null or empty input throws NullPointerException, not IllegalArgumentException.
         */
        public Builder url(String url) {
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException("url == null");
            } else {
                this.url = url;
                return this;
            }
        }

        public Builder addHeader(String key, String value) {
            headers.add(key, value);
            return this;
        }

        /**
         * A body and postParams can both be set; HttpExecutor then sends only the body.
         */
        public Builder body(MultipartBody body) {
            if (body == null) {
                throw new IllegalArgumentException(" must have a request body.");
            } else {
                this.method = "POST";
                this.body = body;
                return this;
            }
        }

        public Builder postParams(String postParams) {
            if (TextUtils.isEmpty(postParams)) {
                throw new IllegalArgumentException("postParams is empty");
            } else {
                this.method = "POST";
                this.postParams = postParams;
                return this;
            }
        }

        /**
         * Checked again here because url() may never have been called.
         */
        public Request2 build() {
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException("url == null");
            }
            return new Request2(this);
        }
    }
}
