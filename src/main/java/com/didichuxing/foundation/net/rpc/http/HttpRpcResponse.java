/*
 * Holds an immutable HTTP answer built through Builder, linked to the HttpRpcRequest it answers.
 * Success means a status from 200 to 299. getContent reads the entity with the request's
 * deserializer through RpcServiceFactory.read, or returns the entity as it came when there is no
 * deserializer. Both paths turn a status outside that range into an IOException.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP response: status, reason, headers and body.
 */
public class HttpRpcResponse implements RpcResponse {
    private final HttpRpcRequest mRequest;
    /**
     * Zero until setStatus is called, so a response built without a status is not successful.
     */
    private final int mStatus;
    private final String mReason;
    private final List<HttpHeader> mHeaders;
    private final HttpEntity mEntity;

    private HttpRpcResponse(Builder builder) {
        mRequest = builder.mRequest;
        mStatus = builder.mStatus;
        mReason = builder.mReason;
        // A copy, so adding headers to the builder later doesn't change a built response.
        mHeaders = Collections.unmodifiableList(new ArrayList<>(builder.mHeaders));
        mEntity = builder.mEntity;
    }

    public HttpRpcRequest getRequest() {
        return mRequest;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getReason() {
        return mReason;
    }

    public List<HttpHeader> getHeaders() {
        return mHeaders;
    }

    public HttpEntity getEntity() {
        return mEntity;
    }

    @Override
    public boolean isSuccessful() {
        // 200 through 299 count, so a 204 succeeds even with no entity, while 199 and 304 fail.
        return mStatus >= 200 && mStatus < 300;
    }

    /**
     * The answer read with its request's deserializer (the service method's type); without one,
     * the entity as it came. An answer that is not successful is an IOException.
     */
    @Override
    public Object getContent() throws IOException {
        // A response with no request reads as one without a deserializer.
        Deserializer<?> deserializer = mRequest == null ? null : mRequest.getDeserializer();
        if (deserializer == null) {
            // Only this branch checks the status here; RpcServiceFactory.read makes the same check
            // with the same message.
            if (!isSuccessful()) {
                throw new IOException("HTTP " + mStatus + " " + mReason);
            }
            // May be null, as for a 2xx answer built without setEntity.
            return mEntity;
        }
        return RpcServiceFactory.read(this, deserializer);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mRequest = mRequest;
        builder.mStatus = mStatus;
        builder.mReason = mReason;
        // The header list is copied; the request and entity are shared.
        builder.mHeaders.addAll(mHeaders);
        builder.mEntity = mEntity;
        return builder;
    }

    public static class Builder {
        private HttpRpcRequest mRequest;
        private int mStatus;
        private String mReason;
        private final List<HttpHeader> mHeaders = new ArrayList<>();
        private HttpEntity mEntity;

        public Builder setRequest(HttpRpcRequest request) {
            mRequest = request;
            return this;
        }

        public Builder setStatus(int status) {
            mStatus = status;
            return this;
        }

        public Builder setReason(String reason) {
            mReason = reason;
            return this;
        }

        public Builder addHeader(String name, String value) {
            mHeaders.add(new SimpleHttpHeader(name, value));
            return this;
        }

        public Builder setEntity(HttpEntity entity) {
            mEntity = entity;
            return this;
        }

        public HttpRpcResponse build() {
            return new HttpRpcResponse(this);
        }
    }
}
