/*
 * Sends one HTTP request through OkHttp after passing it through the client's interceptors.
 * execute starts a chain at index 0, and each interceptor hands the request on by calling proceed
 * on the next chain. The chain past the last interceptor makes the real call in send, which copies
 * status, reason, headers and body into an HttpRpcResponse. cancel marks the call canceled and
 * cancels the OkHttp call once one exists.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP call: the client's interceptors run in order around the OkHttp call. The response
 * body is read whole, so the returned entity needs no closing.
 */
public class HttpRpc implements Rpc<HttpRpcRequest, HttpRpcResponse>, e {

    /** The callback of an HTTP call: {@link Rpc.Callback} of its request and response. */
    public interface Callback extends Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    }

    private final OkHttpClient mClient;
    private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> mInterceptors;
    private final HttpRpcRequest mRequest;
    /**
     * Volatile because cancel may run on a different thread from the send; mCall is set just
     * before the OkHttp call executes.
     */
    private volatile Call mCall;
    private volatile boolean mCanceled;

    HttpRpc(OkHttpClient client, List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors,
            HttpRpcRequest request) {
        mClient = client;
        mInterceptors = interceptors;
        mRequest = request;
    }

    @Override
    public HttpRpcRequest getRequest() {
        return mRequest;
    }

    @Override
    public void cancel() {
        // The flag is set before the current call is read, so a send that has not yet started
        // fails with Canceled.
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public HttpRpcResponse execute() throws IOException {
        // With two interceptors, chain 0 hands chain 1 to the first interceptor, whose proceed
        // hands chain 2 to the second, whose proceed reaches send.
        return new Chain(0, mRequest).proceed(mRequest);
    }

    /**
     * Runs the call on OkHttp's dispatcher threads and reports there, a failure included.
     */
    @Override
    public HttpRpc enqueue(final Rpc.Callback<HttpRpcRequest, HttpRpcResponse> callback) {
        mClient.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                HttpRpcResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    // With a null callback the call still runs, and its result is dropped.
                    if (callback != null) {
                        callback.onFailure(mRequest, e);
                    }
                    return;
                } catch (RuntimeException e) {
                    // An interceptor that fails fails the call, as in OkHttp's own enqueue.
                    if (callback != null) {
                        callback.onFailure(mRequest, new IOException(e.toString(), e));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
        // Returns at once, so the caller can cancel the call while it runs.
        return this;
    }

    @Override
    public Object a(final e.a callback) {
        // Wraps the given callback in a Callback and enqueues, passing success and failure
        // straight through.
        return enqueue(new Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                callback.onFailure(request, e);
            }
        });
    }

    private HttpRpcResponse send(HttpRpcRequest request) throws IOException {
        // Checked before any request is built, so a call canceled early never reaches the network.
        if (mCanceled) {
            throw new IOException("Canceled");
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl()).tag(request.getTag());
        for (HttpHeader header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        RequestBody body = null;
        HttpEntity entity = request.getEntity();
        if (entity != null) {
            MimeType type = entity.getContentType();
            InputStream in = entity.getContent();
            try {
                // The entity is read fully into memory and its stream is closed before sending; a
                // null content type gives the body no media type.
                body = RequestBody.create(type == null ? null : MediaType.parse(type.toString()), Streams.readFully(in));
            } finally {
                Streams.closeQuietly(in);
            }
        } else if (request.getMethod().permitsRequestBody()) {
            // POST, PUT and PATCH get an empty body when none is given, since OkHttp requires one
            // for these methods.
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(request.getMethod().name(), body);
        Call call = mClient.newCall(builder.build());
        // Stored before execute so that cancel from another thread can abort the blocking call.
        mCall = call;
        // The try block closes the OkHttp response after its body has been read out with bytes().
        try (Response response = call.execute()) {
            HttpRpcResponse.Builder result = new HttpRpcResponse.Builder()
                    .setRequest(request)
                    .setStatus(response.code())
                    .setReason(response.message());
            // Headers are copied by index, keeping their order and any repeated names.
            for (int i = 0; i < response.headers().size(); i++) {
                result.addHeader(response.headers().name(i), response.headers().value(i));
            }
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                MediaType mediaType = responseBody.contentType();
                result.setEntity(HttpBody.newInstance(mediaType == null ? null : MimeType.parse(mediaType.toString()),
                        responseBody.bytes()));
            }
            return result.build();
        }
    }

    private final class Chain implements RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> {
        private final int mIndex;
        private final HttpRpcRequest mChainRequest;

        Chain(int index, HttpRpcRequest request) {
            mIndex = index;
            mChainRequest = request;
        }

        @Override
        public HttpRpcRequest getRequest() {
            return mChainRequest;
        }

        @Override
        public HttpRpcResponse proceed(HttpRpcRequest request) throws IOException {
            // Past the last interceptor the request goes to the network; an interceptor that does
            // not call proceed ends the chain with the response it returns.
            if (mIndex >= mInterceptors.size()) {
                return send(request);
            }
            // Each interceptor gets a new chain one index further on, carrying the request passed
            // to proceed, so an interceptor may replace the request.
            return mInterceptors.get(mIndex).intercept(new Chain(mIndex + 1, request));
        }
    }
}
