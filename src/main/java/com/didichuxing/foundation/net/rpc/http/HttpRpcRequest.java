/*
 * Holds an immutable HTTP request: URL, method, headers, optional body, a caller's tag, the client
 * it was made for, and the deserializer that HttpRpcResponse.getContent reads the answer with.
 * Builder defaults to GET and requires only a URL. Building copies the header list, so later
 * changes to the builder don't reach the request. newBuilder copies every field back into a fresh
 * Builder, so a modified request is made from an existing one without touching it.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.rpc.RpcRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An HTTP request: URL, method, headers, optional body and a tag of the caller's.
 */
public class HttpRpcRequest implements RpcRequest {
    private final String mUrl;
    private final HttpMethod mMethod;
    private final List<HttpHeader> mHeaders;
    private final HttpEntity mEntity;
    /**
     * Stored as given and returned by getTag; null is allowed.
     */
    private final Object mTag;
    private final HttpRpcClient mRpcClient;
    private final Deserializer<?> mDeserializer;

    private HttpRpcRequest(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        // Copied and made read-only, so getHeaders can't change it and later builder changes don't
        // show. Order and duplicate names are kept as added.
        mHeaders = Collections.unmodifiableList(new ArrayList<>(builder.mHeaders));
        mEntity = builder.mEntity;
        mTag = builder.mTag;
        mRpcClient = builder.mRpcClient;
        mDeserializer = builder.mDeserializer;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public HttpMethod getMethod() {
        return mMethod;
    }

    public List<HttpHeader> getHeaders() {
        return mHeaders;
    }

    public HttpEntity getEntity() {
        return mEntity;
    }

    public Object getTag() {
        return mTag;
    }

    /** The client the request was made for, or null. */
    public HttpRpcClient getRpcClient() {
        return mRpcClient;
    }

    /** How the answer is read (the service method's type); null when the request came from no service method. */
    public Deserializer<?> getDeserializer() {
        return mDeserializer;
    }

    /**
     * Fields are copied one by one. The header list is copied into the builder's own list, while
     * entity, tag, client and deserializer are shared by reference.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mUrl = mUrl;
        builder.mMethod = mMethod;
        builder.mHeaders.addAll(mHeaders);
        builder.mEntity = mEntity;
        builder.mTag = mTag;
        builder.mRpcClient = mRpcClient;
        builder.mDeserializer = mDeserializer;
        return builder;
    }

    public static class Builder {
        private String mUrl;
        /**
         * GET by default, so a builder given only a URL builds a GET without a body.
         */
        private HttpMethod mMethod = HttpMethod.GET;
        private final List<HttpHeader> mHeaders = new ArrayList<>();
        private HttpEntity mEntity;
        private Object mTag;
        private HttpRpcClient mRpcClient;
        private Deserializer<?> mDeserializer;

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        /**
         * Method and entity are always set together. The entity passed replaces any earlier one,
         * null included, so get() after post() drops the body.
         */
        public Builder setMethod(HttpMethod method, HttpEntity entity) {
            mMethod = method;
            mEntity = entity;
            return this;
        }

        public Builder get(String url) {
            return setUrl(url).setMethod(HttpMethod.GET, null);
        }

        /** A GET of the url set before. */
        public Builder get() {
            return setMethod(HttpMethod.GET, null);
        }

        public Builder post(String url, HttpEntity entity) {
            return setUrl(url).setMethod(HttpMethod.POST, entity);
        }

        /** A POST of the entity to the url set before. */
        public Builder post(HttpEntity entity) {
            return setMethod(HttpMethod.POST, entity);
        }

        public Builder addHeader(String name, String value) {
            // Adds rather than replaces: a second header of the same name gives two entries. Call
            // removeHeaders first to replace one.
            mHeaders.add(new SimpleHttpHeader(name, value));
            return this;
        }

        public Builder addHeaders(HttpHeader... headers) {
            if (headers != null) {
                for (HttpHeader header : headers) {
                    // A null array and null entries are skipped without error; the Iterable
                    // overload below does the same.
                    if (header != null) {
                        mHeaders.add(header);
                    }
                }
            }
            return this;
        }

        public Builder addHeaders(Iterable<? extends HttpHeader> headers) {
            if (headers != null) {
                for (HttpHeader header : headers) {
                    if (header != null) {
                        mHeaders.add(header);
                    }
                }
            }
            return this;
        }

        public Builder removeHeaders(String name) {
            // Names match ignoring case, as HTTP header names do. Every header of that name is
            // removed, and a null name matches none.
            for (Iterator<HttpHeader> it = mHeaders.iterator(); it.hasNext(); ) {
                if (it.next().getName().equalsIgnoreCase(name)) {
                    it.remove();
                }
            }
            return this;
        }

        public Builder setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Builder setRpcClient(HttpRpcClient client) {
            mRpcClient = client;
            return this;
        }

        public Builder setDeserializer(Deserializer<?> deserializer) {
            mDeserializer = deserializer;
            return this;
        }

        public HttpRpcRequest build() {
            // The URL is the only required field; the method defaults to GET and every other field
            // may stay null.
            if (mUrl == null) {
                throw new IllegalStateException("url is null");
            }
            return new HttpRpcRequest(this);
        }
    }
}
