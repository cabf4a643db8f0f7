package com.didi.didipay.pay.net;

import com.didichuxing.foundation.a.g;
import com.didichuxing.foundation.a.h;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.a;
import com.didichuxing.foundation.rpc.annotation.b;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.k;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Password, key and biometric endpoints. The interceptor set differs per method, and every
 * callback is delivered on the main thread.
 */
public interface PayRpcService extends k {

    /**
     * Only the header interceptor is applied here, without the SM interceptors that the biometric
     * and control calls use.
     */
    @f(a = "user/api/pay/password/verify")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    void verifyPassword(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                        @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    /**
     * This is the endpoint behind unifiedPay in the manager, which tracks it under the password
     * verify path.
     */
    @f(a = "/user/api/agreement/sign_with_assigned_pay_channel")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {DidipayHeadersInterception.class,
            DidipaySMInterception.class
    })
    void signWithAssignedPayChannel(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                                    @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    @f(a = "/user/api/data/get_random_id_with_token")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    void getRandomIdWithToken(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                              @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    /**
     * Successful responses must carry dd_Serial_No and public_key_data in data, or the manager
     * reports failure code -20001.
     */
    @f(a = "/user/api/data/l3/server_pub_key/query")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {DidipayHeadersInterception.class,
            DidipaySMInterception.class})
    void queryL3ServerPublicKey(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                                @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);


    @f(a = "/user/api/data/server_pub_key/query")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    void queryServerPublicKey(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                              @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    /**
     * The request body includes a nested extra_info map that the JSON converter has to serialize.
     */
    @f(a = "user/api/pay/password/ctrl")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })
    void queryPasswordCtrl(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                           @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    @f(a = "user/api/pay/password/get_enc_key")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    void getPasswordEncKey(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                           @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);


    @f(a = "/user/api/user/authenticate/apply")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })
    void applyAuthenticate(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                           @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    /**
     * Shared by the plain and the encrypted face result notifications; auth_type 1 or 2 tells the
     * two apart.
     */
    @f(a = "/user/api/user/auth/result/notify")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })
    void notifyAuthResult(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                          @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    /**
     * Called with a fixed TouchID apply type and usage scene 6 from the manager.
     */
    @f(a = "/user/api/user/authenticate/sign_biometric_pay")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })
    void signBiometricPay(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> params,
                          @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

}
