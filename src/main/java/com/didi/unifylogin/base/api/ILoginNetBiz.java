/*
 * Declares the login server's endpoints as one RPC interface. Each method stands for a POST to a
 * /passport path, and the RpcService framework uses the Gson serializer and deserializer named on
 * the type to turn the param object into the request body and the reply into the callback's
 * response type. Nothing is returned, so a caller learns the outcome only through the Callback.
 * Several paths are reached by more than one method. The overloaded sendRequest and send pick
 * their endpoint by the static type of the param, so changing a param's declared type can quietly
 * change which path a call posts to.
 */
package com.didi.unifylogin.base.api;

import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.request.GenerateQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.GetVerifyTypesParam;
import com.didi.unifylogin.base.net.pojo.request.LoginActionParam;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.request.QRCodeBaseParam;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.RutParam;
import com.didi.unifylogin.base.net.pojo.request.ScanQRCodeCallbackParam;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyOrderParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.request.WanderParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.GenerateQRCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.base.net.pojo.response.QRCodeStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.QueryUidBySessionIdResponse;
import com.didi.unifylogin.base.net.pojo.response.RutResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;

import java.util.Map;

/**
 * The passport server's API: each request goes as JSON and its answer comes back to the callback
 * on the main thread.
 */
@Serialization(GsonSerializer.class)
@Deserialization(GsonDeserializer.class)
public interface ILoginNetBiz extends RpcService {

    /**
     * Posts a RutParam to /passport/rut and reads the reply as RutResponse. refreshTicket uses the
     * same two types on another path, so a change to either class affects both calls.
     */
    @Post(contentType = "application/json")
    @Path("/passport/rut")
    void rut(@BodyParameter("") RutParam param, @TargetThread Callback<RutResponse> callback);

    /**
     * Uses the same request and answer types as rut but posts to a different path; the server, not
     * this interface, decides how the two differ.
     */
    @Post(contentType = "application/json")
    @Path("/passport/refreshTicket")
    void refreshTicket(@BodyParameter("") RutParam param, @TargetThread Callback<RutResponse> callback);

    /**
     * Posts a VerifyPasswordParam; the callback sees only what BaseResponse declares of the reply.
     */
    @Post(contentType = "application/json")
    @Path("/passport/verifyPassword")
    void verifyPassword(@BodyParameter("") VerifyPasswordParam param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Takes a raw Map of strings rather than a param class, so the keys sent are whatever the
     * caller puts in. Gson writes the map's entries as members of the JSON object.
     */
    @Post(contentType = "application/json")
    @Path("/passport/validate")
    void validate(@BodyParameter("") Map<String, String> param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Posts a WanderParam to /passport/wander; the reply is read as a plain BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/wander")
    void wander(@BodyParameter("") WanderParam param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Like validate, the body is a map the caller builds, here with Object values, so Gson
     * serializes each value by its runtime type.
     */
    @Post(contentType = "application/json")
    @Path("/passport/uploadLocation")
    void uploadLocation(@BodyParameter("") Map<String, Object> param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Posts a GenerateQRCodeParam and reads the reply as GenerateQRCodeResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/generateQRCode")
    void generateQRCode(@BodyParameter("") GenerateQRCodeParam param, @TargetThread Callback<GenerateQRCodeResponse> callback);

    /**
     * Posts a ScanQRCodeCallbackParam to /passport/scanQRCodeCallback; the callback gets a plain
     * BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/scanQRCodeCallback")
    void scanQRCodeCallback(@BodyParameter("") ScanQRCodeCallbackParam param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Posts a ConfirmQRCodeParam. Unlike the status calls below, the reply is a plain
     * BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/confirmQRCode")
    void confirmQRCode(@BodyParameter("") ConfirmQRCodeParam param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Posts a QRCodeBaseParam and reads a QRCodeStatusResponse. cancelLoginQRCode and
     * queryUserInfoBySessionId take the same QRCodeBaseParam, so one param class serves all three
     * paths.
     */
    @Post(contentType = "application/json")
    @Path("/passport/queryQRCodeStatus")
    void queryQRCodeStatus(@BodyParameter("") QRCodeBaseParam param, @TargetThread Callback<QRCodeStatusResponse> callback);

    /**
     * Takes the same param and response types as queryQRCodeStatus, posted to
     * /passport/cancelLoginQRCode.
     */
    @Post(contentType = "application/json")
    @Path("/passport/cancelLoginQRCode")
    void cancelLoginQRCode(@BodyParameter("") QRCodeBaseParam param, @TargetThread Callback<QRCodeStatusResponse> callback);

    /**
     * Reuses QRCodeBaseParam but reads the reply as QueryUidBySessionIdResponse, a different type
     * from the other two QR calls.
     */
    @Post(contentType = "application/json")
    @Path("/passport/queryUserInfoBySessionId")
    void queryUserInfoBySessionId(@BodyParameter("") QRCodeBaseParam param, @TargetThread Callback<QueryUidBySessionIdResponse> callback);

    /** The gatekeeper check of an entered phone: its roles and how each logs in. */
    @Post(contentType = "application/json")
    @Path("/passport/gatekeeper")
    void sendRequest(@BodyParameter("") GateKeeperParam param, @TargetThread Callback<GateKeeperResponse> callback);

    /**
     * Posts a SignOffParam to /passport/signOff; the callback gets a plain BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/signOff")
    void signOff(@BodyParameter("") SignOffParam param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Posts a LoginTypeParam and reads LoginTypeResponse from /passport/getLoginType.
     */
    @Post(contentType = "application/json")
    @Path("/passport/getLoginType")
    void getLoginType(@BodyParameter("") LoginTypeParam param, @TargetThread Callback<LoginTypeResponse> callback);

    /**
     * Posts a GetVerifyTypesParam and reads GetVerifyTypesResponse, whose Data items
     * FragmentMessenger keeps in its verifyTypes list.
     */
    @Post(contentType = "application/json")
    @Path("/passport/getVerifyTypes")
    void getVerifyTypes(@BodyParameter("") GetVerifyTypesParam param, @TargetThread Callback<GetVerifyTypesResponse> callback);

    /**
     * Posts a VerifyOrderParam to /passport/verifyOrder; the reply is a plain BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/verifyOrder")
    void verifyOrder(@BodyParameter("") VerifyOrderParam param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Posts a GetAllBizStatusParam and reads AllBizStatusResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/getAllBizStatus")
    void getAllBizStatus(@BodyParameter("") GetAllBizStatusParam param, @TargetThread Callback<AllBizStatusResponse> callback);

    /**
     * Posts a NavIdListParam and reads NavIdListResponse from /passport/getNavIdList.
     */
    @Post(contentType = "application/json")
    @Path("/passport/getNavIdList")
    void getNavIdList(@BodyParameter("") NavIdListParam param, @TargetThread Callback<NavIdListResponse> callback);

    /**
     * Posts a LoginStatParam; the callback gets a plain BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/loginStat")
    void loginStat(@BodyParameter("") LoginStatParam param, @TargetThread Callback<BaseResponse> callback);

    /**
     * Posts a SetCellParam and reads SetCellResponse, a type of its own rather than BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/setCell")
    void setCell(@BodyParameter("") SetCellParam param, @TargetThread Callback<SetCellResponse> callback);

    /**
     * Posts a ResetEmailParam to /passport/resetEmail but reads the reply as SetEmailResponse, so
     * the path and the response class name differ.
     */
    @Post(contentType = "application/json")
    @Path("/passport/resetEmail")
    void resetEmail(@BodyParameter("") ResetEmailParam param, @TargetThread Callback<SetEmailResponse> callback);

    /**
     * The Java name requestAuth maps to the path /passport/auth; it sends an AuthParam and reads
     * an AuthResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/auth")
    void requestAuth(@BodyParameter("") AuthParam param, @TargetThread Callback<AuthResponse> callback);

    /**
     * Posts to /passport/loginActions and reads ActionResponse. ActionUtil.saveActions turns that
     * response's Action list into the pages the account still owes.
     */
    @Post(contentType = "application/json")
    @Path("/passport/loginActions")
    void requestActions(@BodyParameter("") LoginActionParam param, @TargetThread Callback<ActionResponse> callback);

    /** A sign-in with a verification code. */
    @Post(contentType = "application/json")
    @Path("/passport/signInByCode")
    void signInByCode(@BodyParameter("") SignInByCodeParam param, @TargetThread Callback<SignInByCodeResponse> callback);

    /** The same request as signInByCode, under the name the form pages use. */
    @Post(contentType = "application/json")
    @Path("/passport/signInByCode")
    void sendRequest(@BodyParameter("") SignInByCodeParam param, @TargetThread Callback<SignInByCodeResponse> callback);

    /** A sign-in with a face check. */
    @Post(contentType = "application/json")
    @Path("/passport/signInByFace")
    void signInByFace(@BodyParameter("") SignInByFaceParam param, @TargetThread Callback<SignInByFaceResponse> callback);

    /** The same request as signInByFace, under the names the form pages use. */
    @Post(contentType = "application/json")
    @Path("/passport/signInByFace")
    void sendRequest(@BodyParameter("") SignInByFaceParam param, @TargetThread Callback<SignInByFaceResponse> callback);

    /**
     * A third method for /passport/signInByFace, beside signInByFace and the sendRequest overload.
     * send is also overloaded for VerifyCodeParam and VerifyPersonInfoParam, so a
     * SignInByFaceParam argument is what routes a send call here.
     */
    @Post(contentType = "application/json")
    @Path("/passport/signInByFace")
    void send(@BodyParameter("") SignInByFaceParam param, @TargetThread Callback<SignInByFaceResponse> callback);

    /** A check of a code sent to a phone; the answer brings an access token. */
    @Post(contentType = "application/json")
    @Path("/passport/verifyCode")
    void verifyCode(@BodyParameter("") VerifyCodeParam param, @TargetThread Callback<VerifyCodeResponse> callback);

    /** The same request as verifyCode, under the name the form pages use. */
    @Post(contentType = "application/json")
    @Path("/passport/verifyCode")
    void send(@BodyParameter("") VerifyCodeParam param, @TargetThread Callback<VerifyCodeResponse> callback);

    /** A check of the name and id number of the cell's account. */
    @Post(contentType = "application/json")
    @Path("/passport/checkIdentity")
    void checkUserIdentity(@BodyParameter("") CheckIdentityParam param, @TargetThread Callback<BaseResponse> callback);

    /** The identity check of an account with several identities (errno 41071); a success is a login. */
    @Post(contentType = "application/json")
    @Path("/passport/verifyPersonInfo")
    void verifyPersonInfo(@BodyParameter("") VerifyPersonInfoParam param, @TargetThread Callback<VerifyPersonInfoResponse> callback);

    /** The same request as verifyPersonInfo, under the name the form pages use. */
    @Post(contentType = "application/json")
    @Path("/passport/verifyPersonInfo")
    void send(@BodyParameter("") VerifyPersonInfoParam param, @TargetThread Callback<VerifyPersonInfoResponse> callback);

    /** The identity on record for a cell. */
    @Post(contentType = "application/json")
    @Path("/passport/getIdentity")
    void getIdentity(@BodyParameter("") GetIdentityParam param, @TargetThread Callback<BaseResponse> callback);

    /** A password retrieval; a success is a login. */
    @Post(contentType = "application/json")
    @Path("/passport/forgetPassword")
    void forgetPassword(@BodyParameter("") ForgetPasswordParam param, @TargetThread Callback<BaseLoginSuccessResponse> callback);

    /** Closes the logged-in account. */
    @Post(contentType = "application/json")
    @Path("/passport/deleteAccount")
    void deleteAccount(@BodyParameter("") DeleteAccountParam param, @TargetThread Callback<DeleteAccountResponse> callback);

    /** Sets the account's password. */
    @Post(contentType = "application/json")
    @Path("/passport/setPassword")
    void setPassword(@BodyParameter("") SetPasswordParam param, @TargetThread Callback<BaseResponse> callback);

    /** The same request as setPassword, under the name the form pages use. */
    @Post(contentType = "application/json")
    @Path("/passport/setPassword")
    void sendRequest(@BodyParameter("") SetPasswordParam param, @TargetThread Callback<BaseResponse> callback);

    /** The account's email and its state. */
    @Post(contentType = "application/json")
    @Path("/passport/getEmailInfo")
    void getEmailInfo(@BodyParameter("") SimpleParam param, @TargetThread Callback<GetEmailInfoResponse> callback);

    /** Sends the activation email to the account's email. */
    @Post(contentType = "application/json")
    @Path("/passport/activateEmail")
    void activateEmail(@BodyParameter("") SimpleParam param, @TargetThread Callback<BaseResponse> callback);

    /** The same request as activateEmail, under the name the email page uses. */
    @Post(contentType = "application/json")
    @Path("/passport/activateEmail")
    void sendActivationEmail(@BodyParameter("") SimpleParam param, @TargetThread Callback<BaseResponse> callback);

    /** Changes the logged-in account's password. */
    @Post(contentType = "application/json")
    @Path("/passport/resetPassword")
    void resetPassword(@BodyParameter("") ResetPasswordParam param, @TargetThread Callback<BaseResponse> callback);
}
