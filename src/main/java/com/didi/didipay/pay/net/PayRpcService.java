/*
 * Declares the proxy interface that DidipayVerifyHttpManager builds against its base URL and calls
 * for each verify-flow request. Each method is a JSON POST with a HashMap body and a JSONObject
 * reply delivered on the main thread; the methods differ in path and in the interceptors they run.
 * verifyPassword, getRandomIdWithToken, queryServerPublicKey and getPasswordEncKey run only
 * DidipayHeadersInterception. signWithAssignedPayChannel and queryL3ServerPublicKey add
 * DidipaySMInterception, and the other four run all three.
 */
package com.didi.didipay.pay.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;

import org.json.JSONObject;

public interface PayRpcService extends RpcService {

    /**
     * Called by both verifyPassword variants in the manager, which differ only in whether
     * sdk_version is in the body.
     */
    @Path("user/api/pay/password/verify")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void verifyPassword(@BodyParameter("") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Called by the manager's unifiedPay with the caller's params as the body, unchanged.
     */
    @Path("/user/api/agreement/sign_with_assigned_pay_channel")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({DidipayHeadersInterception.class,
            DidipaySMInterception.class
    })
    void signWithAssignedPayChannel(@BodyParameter("") HashMap<String, Object> params,
                                    @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Called by getRandomId with sdk_version, client_source, mzmk and server_pub_key_id in the
     * body.
     */
    @Path("/user/api/data/get_random_id_with_token")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void getRandomIdWithToken(@BodyParameter("") HashMap<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * The manager stores dd_Serial_No and public_key_data from this reply. It also calls this
     * endpoint, with no callback, whenever any of its requests fails with code 100021.
     */
    @Path("/user/api/data/l3/server_pub_key/query")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({DidipayHeadersInterception.class,
            DidipaySMInterception.class})
    void queryL3ServerPublicKey(@BodyParameter("") HashMap<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);


    /**
     * Unlike the L3 key query, this runs only the headers interceptor, and the manager passes its
     * reply to the caller without storing anything.
     */
    @Path("/user/api/data/server_pub_key/query")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void queryServerPublicKey(@BodyParameter("") HashMap<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Body built by getPasswordCtrlInfo, including the extra_info map that carries the biometric
     * scene saved by an earlier applyAuthenticate.
     */
    @Path("user/api/pay/password/ctrl")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })
    void queryPasswordCtrl(@BodyParameter("") HashMap<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Called by getPasswordEncryptKey, whose body holds at most usage_scene.
     */
    @Path("user/api/pay/password/get_enc_key")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    void getPasswordEncKey(@BodyParameter("") HashMap<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);


    /**
     * Called by applyAuthenticate, either directly or through startFaceAuth, which fills in fixed
     * scene and source values.
     */
    @Path("/user/api/user/authenticate/apply")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })
    void applyAuthenticate(@BodyParameter("") HashMap<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Used by both face-result notifications: the plain one sends auth_type 1, and the encrypted
     * one sends auth_type 2 with the encrypted device number and wrapped key fields.
     */
    @Path("/user/api/user/auth/result/notify")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })
    void notifyAuthResult(@BodyParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Called by signBiometricPay with fixed TouchID application fields and the session id as
     * token.
     */
    @Path("/user/api/user/authenticate/sign_biometric_pay")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })
    void signBiometricPay(@BodyParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

}
