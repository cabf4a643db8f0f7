/*
 * Encrypts each outgoing request body and decrypts the reply within one interceptor call, so the
 * key material from sealing the request is still at hand when the reply arrives. intercept reads
 * the body with read, seals it, and sends the sealed JSON in place of the original. It then reads
 * the reply, and withBody rebuilds the response around either the decrypted JSON or the unchanged
 * text. read consumes each entity's stream, which is why every path out returns a response built
 * by withBody rather than the one received.
 */
package com.didi.didipay.pay.net;

import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.pay.model.DidipaySMData;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seals a request's JSON body in the SM digital envelope ({@link DidipaySMUtils#transformSMData})
 * and opens the envelope of the answer (its encryptData, encryptKey and signature) with the keys
 * of that request. A request whose body can't be sealed is not sent: it fails with an
 * IOException. An answer that is no envelope is passed on as it came.
 */
public class DidipaySMInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    /**
     * Content type of the sealed request body, and the fallback type for a rebuilt response whose
     * entity names none.
     */
    private static final MimeType JSON = MimeType.parse("application/json; charset=utf-8");

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String body = read(request.getEntity());
        // Index 0 holds the sealed body text and index 1 a JSON form of the keys, which are parsed
        // once the reply arrives; a null or empty index 0 stops the request before anything is
        // sent.
        String[] sealed = DidipaySMUtils.transformSMData(body);
        if (sealed == null || sealed[0] == null || sealed[0].isEmpty()) {
            throw new IOException("SM: the request body could not be encrypted");
        }
        HttpRpcRequest.Builder builder = request.newBuilder();
        // Keeps the original method and swaps only the entity, so headers already on the request
        // carry over to the sealed one.
        builder.setMethod(request.getMethod(),
                HttpEntity.create(JSON, sealed[0].getBytes(StandardCharsets.UTF_8)));
        HttpRpcResponse response = chain.proceed(builder.build());

        // Gson gives null for a null keys text, and a null keys object makes the reply pass
        // through unopened.
        DidipaySMData keys = new Gson().fromJson(sealed[1], DidipaySMData.class);
        String answer = read(response.getEntity());
        try {
            JSONObject envelope = new JSONObject(answer);
            // All three envelope fields must be present; a reply with only some of them goes back
            // as received text.
            if (keys == null || !envelope.has("encryptData") || !envelope.has("encryptKey")
                    || !envelope.has("signature")) {
                return withBody(response, answer);
            }
            JSONObject opened = DidipaySMUtils.smDataTransformJson(envelope.getString("signature"),
                    envelope.getString("encryptKey"), envelope.getString("encryptData"),
                    keys.getZek(), keys.getZak());
            // This failure comes after the request was already sent, so the server has acted on it
            // even though the caller gets an IOException.
            if (opened == null) {
                throw new IOException("SM: the response could not be decrypted");
            }
            return withBody(response, opened.toString());
        } catch (JSONException e) {
            // A reply that is not a JSON object, including an empty body, is passed on unchanged.
            return withBody(response, answer);
        }
    }

    /** The response with the given body (the original body can be read only once). */
    private static HttpRpcResponse withBody(HttpRpcResponse response, String body) {
        // The received content type is kept when known; a reply with no entity, for example, gets
        // application/json.
        MimeType type = response.getEntity() != null && response.getEntity().getContentType() != null
                ? response.getEntity().getContentType() : JSON;
        return response.newBuilder()
                .setEntity(HttpEntity.create(type, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8)))
                .build();
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it even when reading fails; a missing entity
     * or stream reads as empty text, which is then what gets sealed.
     */
    private static String read(HttpEntity entity) throws IOException {
        if (entity == null) {
            return "";
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
