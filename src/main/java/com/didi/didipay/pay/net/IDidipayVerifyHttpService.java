package com.didi.didipay.pay.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 网络请求 service，验密相关接口.
 */
public interface IDidipayVerifyHttpService extends RpcService {
    /**
     * 签约接口.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMInterception.class})
    @Path("/user/api/agreement/sign_with_assigned_pay_channel")
    void assignedPayChannel(@BodyParameter("") HashMap<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 验证密码接口.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception(DidipayHeadersInterception.class)
    @Path("user/api/pay/password/verify")
    void verifyPassword(@BodyParameter("") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取randomId接口.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception(DidipayHeadersInterception.class)
    @Path("/user/api/data/get_random_id_with_token")
    void getRandomId(@BodyParameter("") HashMap<String, Object> params,
                     @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取公钥接口.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception(DidipayHeadersInterception.class)
    @Path("/user/api/data/server_pub_key/query")
    void getPublicKey(@BodyParameter("") HashMap<String, Object> params,
                      @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取公钥接口-双向SM.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMInterception.class})
    @Path("/user/api/data/l3/server_pub_key/query")
    void queryPublicKey(@BodyParameter("") HashMap<String, Object> params,
                   @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取密码控制信息.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMHeadersInterception.class, DidipaySMInterception.class})
    @Path("user/api/pay/password/ctrl")
    void getPsdCtrlInfo(@BodyParameter("") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取密文加密秘钥.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception(DidipayHeadersInterception.class)
    @Path("user/api/pay/password/get_enc_key")
    void getPsdEncryptKey(@BodyParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 预申请.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMHeadersInterception.class, DidipaySMInterception.class})
    @Path("/user/api/user/authenticate/apply")
    void authenticate(@BodyParameter("") HashMap<String, Object> params,
                      @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 授权确认通知.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMHeadersInterception.class, DidipaySMInterception.class})
    @Path("/user/api/user/auth/result/notify")
    void notify(@BodyParameter("") HashMap<String, Object> params,
                @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 生物密签约.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMHeadersInterception.class, DidipaySMInterception.class})
    @Path("/user/api/user/authenticate/sign_biometric_pay")
    void signBiometricPay(@BodyParameter("") HashMap<String, Object> params,
                @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);
}
