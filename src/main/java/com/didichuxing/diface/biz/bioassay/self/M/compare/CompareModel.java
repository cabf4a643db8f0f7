/*
 * Sends face images to a comparison endpoint. compare adds a timestamp and an encrypted fresh AES
 * key to the request parameters, then serializes them to JSON and splits that JSON into query and
 * body maps. It writes session metadata into each JPEG's user comment, encrypts the image with the
 * raw key and adds it to the body under its key. The request is posted as multipart, and the
 * response or failure is handed to the caller's callback through the HttpUtils switch helpers.
 */
package com.didichuxing.diface.biz.bioassay.self.M.compare;

import android.content.Context;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CompareModel {

    /**
     * 比对结构
     */
    @Interception(BizAccessInterceptor.class)
    public interface IFppCompareRequester extends RpcService {

        /**
         * The boundary is fixed in the content type. Responses are parsed with Gson, and the body
         * goes through the multipart serializer and the security interceptor.
         */
        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Deserialization(GsonDeserializer.class)
        @Interception(SecurityAccessWsgInterceptor.class)
        @Serialization(MultiSerializerForAccessSecurity.class)
        void compare(@QueryParameter("") Map<String, Object> extra,
                     @BodyParameter(value = "") Map<String, Object> bms,
                     Callback<CompareResult> callback);
    }

    private Context context;
    /**
     * Static, so setAddJpgSessionId changes it for every instance at once.
     */
    private static boolean addSessionId = false;//是否增加jpg si信息

    public CompareModel(Context context) {
        // The application context is kept, so the model never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    private static final String API_COMPARE_PATH = "dd_face_compare";
    private static final String API_COMPARE_PATH2 = "dd_face_compare2";

    public void compare(CompareParam compareParam, List<String> keys, List<byte[]> files, final AbsHttpCallback<CompareResult> realCallback) {
        // Both extras must be added before toJson below, or they would be missing from the query
        // and body maps.
        compareParam.buildExtra("sus", String.valueOf(System.currentTimeMillis()));
        RpcServiceFactory rf = new RpcServiceFactory(context);
        IFppCompareRequester requester = rf.newRpcService(IFppCompareRequester.class, HttpUtils.getHostNew(API_COMPARE_PATH2));
        // A new key is made for each request. Its encrypted form travels as "sc", and the raw key
        // encrypts every image in the loop below.
        byte[] aesKey = Encrypter.generateAesKey();
        compareParam.buildExtra("sc", Encrypter.encryptAesKey(aesKey));
        List<MultiSerializerForAccessSecurity.MemJpg> bitmaps = new ArrayList<>();
        Gson gson = new Gson();
        String json = gson.toJson(compareParam);

        Map<String, Object> queryParam = HttpUtils.getQueryParam(json);
        Map<String, Object> bodyParam = HttpUtils.convertObj2Map(json);
        // Falling back to an empty sorted map lets the images still be attached when the JSON
        // yields no body map.
        if (bodyParam == null) {
            bodyParam = new TreeMap<>();
        }

        // Images are attached only when both lists exist and have equal length, paired by index.
        // For example, keys ["a","b"] with two byte arrays gives body entries "a" and "b".
        if (keys != null && files != null && keys.size() == files.size()) {
            for (int i = 0; i < keys.size(); i++) {
                byte[] bs = addJpgSessionId(context, files.get(i), compareParam.sessionId);
                bitmaps.add(new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encrypt(bs, aesKey), keys.get(i)));
                // bitmaps starts empty and grows by one on each pass, so get(i) is the entry just
                // added.
                bodyParam.put(keys.get(i), bitmaps.get(i));
            }
        } else {
            // A null list counts as size 0 in the report. The request is still sent, just without
            // images.
            final HashMap<String, Object> params = new HashMap<>();
            params.put("keys.size()", keys == null ? 0 : keys.size());
            params.put("files.size()", files == null ? 0 : files.size());
            DiFaceFacade.getInstance().report("3003", params);
        }

        requester.compare(queryParam, bodyParam, new RpcService.Callback<CompareResult>() {

            @Override
            public void onSuccess(CompareResult compareResult) {
                HttpUtils.successCallbackSwitch(realCallback, compareResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });

    }

    /**
     * Static setter, so the change applies to all CompareModel instances.
     */
    public static void setAddJpgSessionId(boolean addSessionId) {
        CompareModel.addSessionId = addSessionId;

    }

    /**
     * Returns the input bytes unchanged when jpg is null or when building or writing the metadata
     * throws, so the upload goes ahead with the original image.
     */
    private byte[] addJpgSessionId(Context context, byte[] jpg, String sessionId) {
        if (jpg != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("si", sessionId);
                // The timestamp is taken per image, at the moment it is tagged.
                jsonObject.put("ts", System.currentTimeMillis());

                String sessionMeta = jsonObject.toString();
                return BitmapUtils.setJpgUserComment(context, jpg, sessionMeta);
            } catch (Throwable ignore) {
            }
        }
        return jpg;
    }
}
