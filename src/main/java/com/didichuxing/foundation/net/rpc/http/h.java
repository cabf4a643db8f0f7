package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpHeader;

import java.util.List;

/**
 * Obfuscated twin of {@link HttpRpcRequest}; {@link a} is its builder: {@code b(name, value)} adds
 * a header, {@code b(headers)} a list of them, {@code b(url)} sets the url, {@code c(url)} is get,
 * {@code a(url, body)} post, {@code a(tag)} setTag and {@code b()} build.
 */
public interface h {

    class a extends HttpRpcRequest.Builder {

        public a b(String name, String value) {
            addHeader(name, value);
            return this;
        }

        public a b(List<HttpHeader> headers) {
            addHeaders(headers);
            return this;
        }

        public a b(String url) {
            setUrl(url);
            return this;
        }

        public a c(String url) {
            get(url);
            return this;
        }

        public a a(String url, com.didichuxing.foundation.net.http.e body) {
            post(url, body);
            return this;
        }

        public a a(Object tag) {
            setTag(tag);
            return this;
        }

        public h b() {
            return build();
        }
    }
}
