package com.didi.unifylogin.base.api;

import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.request.GenerateQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.GetVerifyTypesParam;
import com.didi.unifylogin.base.net.pojo.request.LoginActionParam;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.request.QRCodeBaseParam;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.RutParam;
import com.didi.unifylogin.base.net.pojo.request.ScanQRCodeCallbackParam;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyOrderParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.WanderParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.GenerateQRCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.base.net.pojo.response.QRCodeStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.QueryUidBySessionIdResponse;
import com.didi.unifylogin.base.net.pojo.response.RutResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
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

    @Post(contentType = "application/json")
    @Path("/passport/rut")
    void rut(@BodyParameter("") RutParam param, @TargetThread Callback<RutResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/refreshTicket")
    void refreshTicket(@BodyParameter("") RutParam param, @TargetThread Callback<RutResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/verifyPassword")
    void verifyPassword(@BodyParameter("") VerifyPasswordParam param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/validate")
    void validate(@BodyParameter("") Map<String, String> param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/wander")
    void wander(@BodyParameter("") WanderParam param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/uploadLocation")
    void uploadLocation(@BodyParameter("") Map<String, Object> param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/generateQRCode")
    void generateQRCode(@BodyParameter("") GenerateQRCodeParam param, @TargetThread Callback<GenerateQRCodeResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/scanQRCodeCallback")
    void scanQRCodeCallback(@BodyParameter("") ScanQRCodeCallbackParam param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/confirmQRCode")
    void confirmQRCode(@BodyParameter("") ConfirmQRCodeParam param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/queryQRCodeStatus")
    void queryQRCodeStatus(@BodyParameter("") QRCodeBaseParam param, @TargetThread Callback<QRCodeStatusResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/cancelLoginQRCode")
    void cancelLoginQRCode(@BodyParameter("") QRCodeBaseParam param, @TargetThread Callback<QRCodeStatusResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/queryUserInfoBySessionId")
    void queryUserInfoBySessionId(@BodyParameter("") QRCodeBaseParam param, @TargetThread Callback<QueryUidBySessionIdResponse> callback);

    /** The gatekeeper check of an entered phone: its roles and how each logs in. */
    @Post(contentType = "application/json")
    @Path("/passport/gatekeeper")
    void sendRequest(@BodyParameter("") GateKeeperParam param, @TargetThread Callback<GateKeeperResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/signOff")
    void signOff(@BodyParameter("") SignOffParam param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/getLoginType")
    void getLoginType(@BodyParameter("") LoginTypeParam param, @TargetThread Callback<LoginTypeResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/getVerifyTypes")
    void getVerifyTypes(@BodyParameter("") GetVerifyTypesParam param, @TargetThread Callback<GetVerifyTypesResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/verifyOrder")
    void verifyOrder(@BodyParameter("") VerifyOrderParam param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/getAllBizStatus")
    void getAllBizStatus(@BodyParameter("") GetAllBizStatusParam param, @TargetThread Callback<AllBizStatusResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/getNavIdList")
    void getNavIdList(@BodyParameter("") NavIdListParam param, @TargetThread Callback<NavIdListResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/loginStat")
    void loginStat(@BodyParameter("") LoginStatParam param, @TargetThread Callback<BaseResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/setCell")
    void setCell(@BodyParameter("") SetCellParam param, @TargetThread Callback<SetCellResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/resetEmail")
    void resetEmail(@BodyParameter("") ResetEmailParam param, @TargetThread Callback<SetEmailResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/auth")
    void requestAuth(@BodyParameter("") AuthParam param, @TargetThread Callback<AuthResponse> callback);

    @Post(contentType = "application/json")
    @Path("/passport/loginActions")
    void requestActions(@BodyParameter("") LoginActionParam param, @TargetThread Callback<ActionResponse> callback);
}
