/*
 * Declares the HTTP endpoints, through the RpcService annotation framework, used to list,
 * pre-build, build and upload recorded test cases, request an SMS code, submit validation results
 * and download request templates. Every method takes its parameters as one flat map and delivers
 * the result to a callback run on the main thread. All of them except templateDownload hand back
 * the raw response body as a String. Callers sign a map with ParamsReBuild before sending it.
 */
package com.didi.tr.common;

import com.didi.onehybrid.util.MD5Util;
import com.didi.tr.validator.TemplateDownloadResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import retrofit2.http.GET;

public interface ScriptApi extends RpcService {

    @Deserialization(StringDeserializer.class)
    @Path("/v1/eCaseBuild/getList")
    @GET
    Object getCaseList(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<String> callback);

    @Post
    @Deserialization(StringDeserializer.class)
    @Path("/v1/eCaseBuild")
    Object buildCase(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<String> callback);

    /**
     * Multipart body; File values may sit in the map, and rebuildParams leaves them out of the
     * signature.
     */
    @Post(contentType = "multipart/form-data")
    @Deserialization(StringDeserializer.class)
    @Path("/v1/eUpload/doUpload")
    @Serialization(MultipartSerializer.class)
    Object upload(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<String> callback);

    @Post(contentType = "multipart/form-data")
    @Deserialization(StringDeserializer.class)
    @Path("/passport/user/v5/querySmsCode")
    Object querySmsCode(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<String> callback);

    @GET
    @Deserialization(StringDeserializer.class)
    @Path("/v1//eCaseBuild/preCaseBuild")
    Object preBuildCase(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<String> callback);

    /**
     * Form-encoded body, unlike buildCase, which sets no serializer.
     */
    @Post()
    @Deserialization(StringDeserializer.class)
    @Path("/v1/eSubmitTemplate")
    @Serialization(FormSerializer.class)
    Object uploadValidateResult(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<String> callback);

    /**
     * The only endpoint whose body Gson parses into a typed object, TemplateDownloadResponse.
     */
    @GET
    @Deserialization(GsonDeserializer.class)
    @Path("/v1/eTemplateBuild/download")
    Object templateDownload(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<TemplateDownloadResponse> callback);

    class ParamsReBuild {
        /**
         * Mutates the given map in place, so it must be modifiable. It overwrites any existing
         * timestamp, product_id and app_id, adds a temporary key entry, then builds the signature:
         * keys sorted in natural String order, joined as key=value&, with File values skipped and
         * null values written as "null". Example: {a=1, b=2} becomes
         * a=1&app_id=…&b=2&key=…&product_id=…&timestamp=… before hashing. The result is stored as
         * sig, and key is removed so it is hashed but never sent.
         */
        public static void rebuildParams(Map<String, Object> paramsMap) {
            paramsMap.put("timestamp", System.currentTimeMillis());
            paramsMap.put("product_id", TREngine.getManager().getProductId());

            paramsMap.put("app_id", TREngine.getManager().getAppId());
            paramsMap.put("key", "YOUR_SIGN_SALT");
            Object[] keys = paramsMap.keySet().toArray();
            Arrays.sort(keys);
            StringBuilder stringBuilder = new StringBuilder();
            for (Object key : keys) {
                Object value = paramsMap.get(key);
                if (value instanceof File) {
                    continue;
                }
                stringBuilder.append(key).append("=").append(value).append("&");
            }
            // Drops the trailing '&'. The builder is never empty here, because the four entries
            // just added are never File values.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            String secret = MD5Util.md5(stringBuilder.toString());
            // Lower-cased so that sig always has the same hex case, whatever case MD5Util returns.
            secret = secret.toLowerCase();
            TrLog.d("secret: " + secret);
            paramsMap.put("sig", secret);
            paramsMap.remove("key");

        }
    }

}
