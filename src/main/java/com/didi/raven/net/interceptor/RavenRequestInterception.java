/*
 * Intercepts each RPC call to record it. The request body is read as JSON into a map, then the
 * call proceeds down the chain. The response body is fully buffered, decompressed when marked
 * gzip, and parsed into a map for tracking. Pulling the body out of the original response stream
 * means a new response has to be built around the same buffered source, so the caller can still
 * read it. That rebuilt object is converted back into an HttpRpcResponse through the helper
 * builders below. Subclasses supply only the app id that goes with every track.
 */
package com.didi.raven.net.interceptor;

import android.text.TextUtils;

import com.didi.raven.util.JsonUtils;
import com.didi.raven.util.StreamUtils;
import com.didi.raven.model.RavenRequestTrack;
import com.didi.raven.net.protocol.RavenHttpRpcProtocol;
import com.didichuxing.foundation.net.c;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.m;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.f;

import didihttp.Protocol;
import didihttp.aa;
import didihttp.ad;
import didihttp.ae;
import didihttp.ag;
import didihttp.ah;
import didihttp.t;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

public abstract class RavenRequestInterception implements f<HttpRpcRequest, HttpRpcResponse> {

    private static final String TAG = "RavenInterception";

    @Override
    public HttpRpcResponse intercept(f.a<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.b();
        String url = request.b();

        // A missing body gives null params. Unlike the response parse below, a JSON parse failure
        // here is not caught and propagates out of intercept.
        String requestBodyStr = request.d() == null ? null : StreamUtils.readToString(request.d().getContent());
        Map<String, Object> params = requestBodyStr == null ? null : jsonToMap(requestBodyStr);
        RavenRequestTrack ravenRequestTrack = new RavenRequestTrack(url, params);
        HttpRpcResponse response = chain.a(request);
        // The trace id comes from the didi-header-rid header, or is an empty string when that
        // header is absent.
        String traceId = getTraceId(response.getHeaders());
        // A missing body, or a content length of 0 or -1, skips body parsing: the call is tracked
        // with no response map and the original response is returned untouched.
        if (response.d() == null || response.d().getContentLength() <= 0) {
            ravenRequestTrack.track(getRavenAppId(), traceId, null, 0);
            return response;
        }
        Source source = Okio.source(response.d().getContent());
        BufferedSource bufferedSource = Okio.buffer(source);
        // Reads the whole body through the buffered source without draining it, so that same
        // source can still back the rebuilt response.
        String responseBodyStr = (String) getResponseData(bufferedSource, response);
        // The original stream now lives in bufferedSource, so a new response is built around it
        // and returned in place of the old one.
        ag httpResponse = parseHttpRpcResponse(response, bufferedSource);
        HttpRpcResponse response1 = parseResponse(request, httpResponse);
        Map<String, Object> responseMap;
        // A response body that is not a JSON object only loses the response map; the call is still
        // tracked.
        try {
            responseMap = jsonToMap(responseBodyStr);
        } catch (RuntimeException e) {
            responseMap = null;
        }
        ravenRequestTrack.track(getRavenAppId(), traceId, responseMap, 0);
        return response1;
    }

    private Map<String, Object> jsonToMap(String bodyStr) {
        Map<String, Object> responseMap = JsonUtils.fromJsonMap(bodyStr);
        return responseMap;

    }

    private Object getResponseData(BufferedSource bufferedSource, HttpRpcResponse response) throws IOException {
        // Requesting Long.MAX_VALUE bytes pulls the stream into the source's buffer until end of
        // stream, without consuming anything from it.
        bufferedSource.request(Long.MAX_VALUE);
        Buffer buffer = bufferedSource.buffer();
        // Decompression runs when either Content-Encoding or Accept-Encoding equals exactly gzip,
        // case-sensitive.
        if (TextUtils.equals("gzip", getGzip1(response.getHeaders()))
                || TextUtils.equals("gzip", getGzip2(response.getHeaders()))) {
            GzipSource gzipSource = null;
            try {
                // Decompresses a clone, so the compressed bytes stay in the source for the rebuilt
                // response. Only the local buffer variable is replaced.
                gzipSource = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzipSource);
            } finally {
                if (gzipSource != null) {
                    gzipSource.close();
                }
            }
        }
        // Reading from another clone leaves the buffer intact. The text is decoded as UTF-8
        // whatever charset the content type names.
        return buffer.clone().readString(Charset.forName("UTF-8"));
    }

    /**
     * Returns the value of the first header whose name matches exactly, including case. An absent
     * header yields an empty string, never null.
     */
    private String getValueFromHeaders(List<HttpHeader> headers, String key) {
        for (HttpHeader header : headers) {
            if (TextUtils.equals(header.getName(), key)) {
                return header.getValue();
            }
        }
        return "";
    }

    /**
     * Supplied by subclasses and passed as the first argument to every track call.
     */
    public abstract String getRavenAppId();

    private String getTraceId(List<HttpHeader> headers) {
        return getValueFromHeaders(headers, "didi-header-rid");
    }


    private String getGzip1(List<HttpHeader> headers) {
        return getValueFromHeaders(headers, "Content-Encoding");

    }

    private String getGzip2(List<HttpHeader> headers) {
        return getValueFromHeaders(headers, "Accept-Encoding");
    }


    /**
     * Adapts the original request body for the rebuilt request by streaming its bytes into the
     * sink. A missing body maps to null, and so does a missing content type.
     */
    private ae createRequestBody(final HttpRpcRequest request) {
        final com.didichuxing.foundation.net.http.f body = request.d();
        if (body == null) {
            return null;
        }
        return new ae() {
            @Override
            public void a(BufferedSink bufferedSink) throws IOException {
                OutputStream out = bufferedSink.outputStream();
                body.writeTo(out);

            }

            @Override
            public aa a() {
                c contentType = body.getContentType();
                return contentType == null ? null : aa.a(contentType.toString());
            }

            @Override
            public long b() throws IOException {
                return body.getContentLength();
            }

        };

    }

    /**
     * Adds every header in order, so repeated names stay as separate entries.
     */
    private t createHeaders(List<HttpHeader> headers) {
        t.a builder = new t.a();
        for (HttpHeader header : headers) {
            builder.a(header.getName(), header.getValue());
        }
        return builder.a();
    }


    /**
     * Rebuilds a request from the original's URL, headers, method name and body, for attaching to
     * the rebuilt response.
     */
    private ad createRequest(HttpRpcRequest request) {
        return new ad.a().a(request.b())
                .a(createHeaders(request.c()))
                .a(request.e().name(), createRequestBody(request))
                .a(request.f())
                .b();
    }

    /**
     * The rebuilt body reads from the shared bufferedSource, which still holds the full bytes
     * (compressed, if they arrived that way) after getResponseData. Its length and media type are
     * captured once from the original entity.
     */
    private ag parseHttpRpcResponse(final HttpRpcResponse httpRpcResponse,
                                           final BufferedSource bufferedSource) throws IOException {
        final com.didichuxing.foundation.net.http.f httpRpcResponseEntity = httpRpcResponse.getEntity();
        return new ag.a().a(createRequest(httpRpcResponse.e()))
                .a(Protocol.a(httpRpcResponse.a().toString().toLowerCase()))
                .a(httpRpcResponse.getStatus())
                .a(httpRpcResponse.getReason())
                .a(createHeaders(httpRpcResponse.getHeaders()))
                .a(httpRpcResponseEntity == null ? null : new ah() {

                    final long contentLength;
                    final aa mediaType;

                    {
                        contentLength = httpRpcResponseEntity.getContentLength();
                        // String.valueOf turns a null content type into the text null rather than
                        // passing null to the parser.
                        mediaType = aa.a(String.valueOf(httpRpcResponseEntity.getContentType()));
                    }


                    @Override
                    public BufferedSource c() {
                        return bufferedSource;
                    }

                    @Override
                    public aa a() {
                        return mediaType;
                    }


                    @Override
                    public long b() {
                        return contentLength;
                    }

                })
                .a();
    }

    /**
     * Converts the rebuilt response back into an HttpRpcResponse tied to the original request. Its
     * headers are copied by createHttpHeaders and its body is wrapped by
     * createHttpRpcResponseEntity.
     */
    private HttpRpcResponse parseResponse(HttpRpcRequest request, ag httpResponse) throws IOException {
        return new HttpRpcResponse.a().b(RavenHttpRpcProtocol.parse(httpResponse.b().toString()))
                .a(httpResponse.c())
                .b(httpResponse.e())
                .b(createHttpHeaders(httpResponse.g()))
                .b(createHttpRpcResponseEntity(httpResponse))
                .a(request)
                .a();
    }

    /**
     * Walks the headers by index, so duplicate names and their order are preserved.
     */
    private List<HttpHeader> createHttpHeaders(t headerse) {
        List<HttpHeader> headers = new ArrayList<>();
        for (int i = 0, count = headerse.a(); i < count; ++i) {
            String key = headerse.a(i);
            String value = headerse.b(i);
            headers.add(new m(key, value));
        }
        return headers;
    }

    /**
     * Wraps the rebuilt body so that content, length and close go straight to it. A null body
     * gives a null entity, and the content type is re-parsed from its string form.
     */
    private com.didichuxing.foundation.net.http.f createHttpRpcResponseEntity(ag httpResponse)
            throws IOException {
        final ah responseBody = httpResponse.h();
        if (responseBody == null) {
            return null;
        }
        final c contentType = c.a(String.valueOf(responseBody.a()));
        return new com.didichuxing.foundation.net.http.HttpBody() {

            @Override
            public c getContentType() {
                return contentType;
            }

            @Override
            public InputStream getContent() throws IOException {
                return responseBody.d();
            }

            @Override
            public long getContentLength() throws IOException {
                return responseBody.b();
            }

            @Override
            public void close() throws IOException {
                responseBody.close();
            }

        };
    }
}
