/*
 * Declares the login module's HTTP requests as RpcService interfaces. On each method, annotations
 * give the verb, a path, the serializer for the outgoing parameters and the deserializer for the
 * reply, and the reply arrives through the RpcCallback argument. Only paths appear here, never
 * hosts. The interfaces split by kind of request: passenger profile and login, a gateway call,
 * login SMS, a captcha image, and passport operations that carry their payload in the form field
 * q, sometimes with an extra sig field.
 */
package com.didi.one.login.net;

import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.io.KDJsonSerializer;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCode4Test;
import com.didi.one.login.model.GetTmpTokenParam;
import com.didi.one.login.model.GetTokenParam;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.Password4DriverParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PostChangePhoneNumber;
import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.PostCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.model.TicketExchangeParam;
import com.didi.one.login.model.TicketRefreshParam;
import com.didi.one.login.model.UserInfo;
import com.didi.sdk.io.JsonDeserializer;
import com.didi.sdk.io.JsonFormSerializer;
import com.didi.sdk.io.StringDeserializer;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcService;
import com.didi.sdk.net.rpc.annotation.BodyParameter;
import com.didi.sdk.net.rpc.annotation.Deserialization;
import com.didi.sdk.net.rpc.annotation.HttpGet;
import com.didi.sdk.net.rpc.annotation.HttpPost;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParameter;
import com.didi.sdk.net.rpc.annotation.Serialization;
import com.didi.sdk.net.rpc.annotation.TargetThread;
import com.didi.sdk.net.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * HTTP request configurations of the login module.
 */
public class LoginNet {

    /**
     * Service for passenger login and profile.
     */
    public interface CommonService extends RpcService {
        /**
         * A GET whose query comes from one map bound with an empty name rather than from named
         * arguments; the JSON reply is parsed into UserInfo.
         */
        @HttpGet
        @Path("/passenger/getprofile")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void getProfile(@QueryParameter(name = "") Map<String, String> params,
                        RpcCallback<UserInfo> callback);

        /**
         * Uses the same empty-named map form as getProfile, but sends it in the POST body; the
         * JSON reply becomes a ResponseInfo.
         */
        @HttpPost
        @Path("/passenger/login")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void passengerLogin(@BodyParameter(name = "") Map<String, String> params,
                            RpcCallback<ResponseInfo> callback);

    }

    public interface KDService extends RpcService {

        /**
         * Takes a query map and a body map at once; the body goes through KDJsonSerializer and the
         * reply comes back as a raw String through StringDeserializer, so any parsing is left to
         * the callback.
         */
        @HttpPost
        @Path("/gateway")
        @Serialization(serializer = KDJsonSerializer.class)
        @Deserialization(deserializer = StringDeserializer.class)
        void gateway(@QueryParameter(name = "") Map<String, String> queryParams,
                     @BodyParameter(name = "") Map<String, String> params,
                     RpcCallback<String> callback);
    }

    public interface XJService extends RpcService {

        /**
         * A GET with every parameter in one query map and no q payload or sig field; the JSON
         * reply becomes a ResponseInfo.
         */
        @HttpGet
        @Path("/getloginsms")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void getLoginSms(@QueryParameter(name = "") Map<String, String> params,
                         RpcCallback<ResponseInfo> callback);
    }

    /**
     * Service for captcha image.
     */
    public interface CaptchaService extends RpcService {
        @HttpGet
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = BitmapDeserializer.class)
        void fetchCaptchaImage(@QueryParameter(name = "") Map<String, String> params,
                               RpcCallback<BitmapDeserializer.BitmapWapper> callback);
    }

    /**
     * Service for passport operations.
     */
    public interface PassportService extends RpcService {

        /**
         * Every passport call from here down is a form POST that sends its payload under the field
         * q and parses the reply as JSON; the calls differ in path, payload type, reply type and
         * whether a sig field is added.
         */
        @HttpPost
        @Path("/login/v2/captchaverify")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void verifyCaptcha(@BodyParameter(name = "q") CaptchaVerifyParam param,
                           RpcCallback<ResponseInfo> callback);

        /**
         * Adds the sig string beside the q payload; this v2 path differs from
         * LoginAPI.SMS_MT_PATH, which has no v2 segment.
         */
        @HttpPost
        @Path("/login/v2/smsMt")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void sendSmsCode(@BodyParameter(name = "q") GetCodeParam param,
                         @BodyParameter(name = "sig") String sig,
                         RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/smsgetmo")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void getServerCodeForTest(@BodyParameter(name = "q") GetServerCode4Test param,
                                  RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/gatekeeper")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void checkGatekeeper(@BodyParameter(name = "q") GetKeeperParam param,
                             RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/getpublickey")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void fetchPublicKey(@BodyParameter(name = "q") GetPublicKeyParam param,
                            RpcCallback<ResponseInfo> callback);

        /**
         * The path equals LoginAPI.GET_TTICKET_PATH with a leading slash; like sendSmsCode, it
         * adds the sig field.
         */
        @HttpPost
        @Path("/login/getTTicket")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void getTmpTicket(@BodyParameter(name = "q") GetTmpTokenParam param,
                          @BodyParameter(name = "sig") String sig,
                          RpcCallback<ResponseInfo> callback);

        /**
         * Sends sig alongside a GetTokenParam, whereas loginWithSmsV2 below posts a
         * GetTokenParamV2 to the v2 path with no sig, so the two calls are not interchangeable.
         */
        @HttpPost
        @Path("/login/sms")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void loginWithSms(@BodyParameter(name = "q") GetTokenParam param,
                          @BodyParameter(name = "sig") String sig,
                          RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/sms")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void loginWithSmsV2(@BodyParameter(name = "q") GetTokenParamV2 param,
                          RpcCallback<ResponseInfo> callback);

        /**
         * Posts a TicketExchangeParam to /login/echo/ticketrefresh; refreshTicket below uses a
         * different path and payload type, so the two cannot be swapped.
         */
        @HttpPost
        @Path("/login/echo/ticketrefresh")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void exchangeTicket(@BodyParameter(name = "q") TicketExchangeParam param,
                            RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/identityAuth")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void authenticateIdentity(@BodyParameter(name = "q") IdentityAuthParam param,
                                  RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/refreshTicket")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void refreshTicket(@BodyParameter(name = "q") TicketRefreshParam param,
                           RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/driverPassword")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void loginWithDriverPassword(@BodyParameter(name = "q") Password4DriverParam param,
                                     RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/password")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void loginWithPassword(@BodyParameter(name = "q") PasswordParam param,
                               RpcCallback<ResponseInfo> callback);

        /**
         * The only passport call whose q payload is a plain map rather than a model class.
         */
        @HttpPost
        @Path("/login/logout")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void logout(@BodyParameter(name = "q") Map<String, String> param,
                    RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/setpassword")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void setPassword(@BodyParameter(name = "q") SetPasswordParam param,
                         RpcCallback<ResponseInfo> callback);

        /**
         * Shares its path with requestChangePhoneNumber below: this one sends a GetCodeParam plus
         * sig and gets a ResponseInfo, while the other sends a PostChangePhoneNumber without sig
         * and gets a ResponseChangePhoneNumber.
         */
        @HttpPost
        @Path("/login/v2/smsMtNcu")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void sendSmsCodeChangePhone(@BodyParameter(name = "q") GetCodeParam param,
                                    @BodyParameter(name = "sig") String sig,
                                    RpcCallback<ResponseInfo> callback);

        /**
         * This and the next two calls tag their callback with TargetThread MAIN, the only methods
         * here that do, and each has its own reply type in place of ResponseInfo.
         */
        @HttpPost
        @Path("/login/v2/changeCell")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void verifyChangePhoneNumber(@BodyParameter(name = "q") PostChangePhoneNumberVerify params,
                                     @TargetThread(threadType = ThreadType.MAIN) RpcCallback<ResponseChangePhoneNumberVerify> callback);

        /**
         * This is the check step of a phone-number change; its JSON reply is parsed into
         * ResponseCheckChangePhoneNumber.
         */
        @HttpPost
        @Path("/login/v2/changeCellCheck")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void checkChangePhoneNumber(@BodyParameter(name = "q") PostCheckChangePhoneNumber params,
                                    @TargetThread(threadType = ThreadType.MAIN) RpcCallback<ResponseCheckChangePhoneNumber> callback);

        @HttpPost
        @Path("/login/v2/smsMtNcu")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void requestChangePhoneNumber(@BodyParameter(name = "q") PostChangePhoneNumber params,
                                      @TargetThread(threadType = ThreadType.MAIN) RpcCallback<ResponseChangePhoneNumber> callback);

        /**
         * Has the same shape as sendSmsCode, a GetCodeParam plus sig, but posts to /user/smsMt
         * outside the login prefix; the path matches LoginAPI.USER_SMS_MT_PATH.
         */
        @HttpPost
        @Path("/user/smsMt")
        @Serialization(serializer = JsonFormSerializer.class)
        @Deserialization(deserializer = JsonDeserializer.class)
        void sendUserSmsCode(@BodyParameter(name = "q") GetCodeParam param,
                             @BodyParameter(name = "sig") String sig,
                             RpcCallback<ResponseInfo> callback);

    }
}
