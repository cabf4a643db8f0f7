/*
 * Implements the external login functions: each method builds a request from the stored login
 * token and device data, sends it through LoginModel's network client, and maps the asynchronous
 * result onto the listener or callback it was given. The QR-code methods share fields on this
 * instance. generateQRCode or scanQRCodeCallback sets sessionId, qrcodeAppid and, for a scan,
 * clientImei, which the confirm, query, cancel and user-info calls then read.
 * PassportServerCallback methods report a server reply, even an error, through onSucc with its
 * errno (-1 for a null reply), and call onFail only on an IOException.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.GenerateQRCodeParam;
import com.didi.unifylogin.base.net.pojo.request.QRCodeBaseParam;
import com.didi.unifylogin.base.net.pojo.request.RutParam;
import com.didi.unifylogin.base.net.pojo.request.ScanQRCodeCallbackParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.WanderParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GenerateQRCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.QRCodeStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.QueryUidBySessionIdResponse;
import com.didi.unifylogin.base.net.pojo.response.RutResponse;
import com.didi.unifylogin.base.utils.DeviceUtil;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalFunction implements IExternalFunction {
    /**
     * These fields carry a QR login session between calls. Each generateQRCode or
     * scanQRCodeCallback overwrites them, and later QR calls send whatever values were set last.
     */
    private int qrcodeAppid;
    private String sessionId,clientImei;

    @Override
    public void getOtt(Context context, final LoginListeners.OttListener<String> listener) {
        if (listener == null) {
            return;
        }
        // Without a stored token, the failure is reported at once and no request is sent.
        if (TextUtils.isEmpty(LoginStore.getInstance().getToken())) {
            listener.onFail(new Exception("user is not logged"));
            return;
        }

        RutParam param = new RutParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        param.setLevel("1");
        param.setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).rut(param, new RpcService.Callback<RutResponse>() {
            @Override
            public void onSuccess(RutResponse response) {
                if (response == null) {
                    listener.onFail(new Exception("response is null"));
                    return;
                }

                // A non-zero errno turns the server's error text into the Exception message. On
                // success the listener gets the ticket from the response, not the stored token.
                if (response.errno != 0) {
                    listener.onFail(new Exception(response.error));
                } else {
                    listener.onSuccess(response.ticket);
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFail(e);
            }
        });
    }

    @Override
    public void passwordVerify(Context context, String password, final LoginListeners.PasswordVerifyListener listener) {
        final VerifyPasswordParam param = new VerifyPasswordParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        param.setTicket(LoginStore.getInstance().getToken());
        // The phone number comes from LoginStore rather than from the caller. With sensitive-info
        // encryption on, it is sent RSA-encrypted in the encrypted field instead of the plain cell
        // field.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context,LoginStore.getInstance().getPhone()));
        } else {
            param.setCell(LoginStore.getInstance().getPhone());
        }
        // When password encryption is on, the flag 1 is set alongside the RSA-encrypted password;
        // otherwise the password is sent as given.
        if (LoginPreferredConfig.isPasswordEncrypt()) {
            param.setPasswordEncrypt(1).setPassword(RsaEncryptUtil.getRSAData(context, password));
        } else {
            param.setPassword(password);
        }

        // A null listener is tolerated in every branch here: the request still goes out and the
        // result is dropped.
        LoginModel.getNet(context).verifyPassword(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                // A null response is reported like a network failure, with -1.
                if (response == null) {
                    if (listener != null) {
                        listener.onFail(-1, context.getString(R.string.login_unify_net_error));
                    }
                    return;
                }
                // A server rejection passes its own errno and message through, so callers can tell
                // it apart from the -1 used for a network failure or an empty reply.
                if (response.errno != 0) {
                    if (listener != null) {
                        listener.onFail(response.errno, response.error);
                    }
                } else {
                    if (listener != null) {
                        listener.onSucess();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(-1, context.getString(R.string.login_unify_net_error));
                }
            }
        });
    }

    @Override
    public void validate(Context context, final LoginListeners.ValidateTicketListener listener) {
        // A missing token is reported synchronously as a plain message, with no request sent.
        if (TextUtils.isEmpty(LoginStore.getInstance().getToken())) {
            listener.onFail("user is not logged");
            return;
        }
        // The request is a bare map holding only the ticket, rather than a param object.
        Map<String, String> param = new HashMap<>();
        param.put("ticket", LoginStore.getInstance().getToken());

        LoginModel.getNet(context).validate(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if(listener == null){
                    return;
                }

                if (response == null) {
                    listener.onFail("response is null");
                    return;
                }

                if (response.errno != 0) {
                    listener.onFail(response.error);
                } else {
                    listener.onSucc();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // validate reports failures as strings, using e.toString() for network errors,
                // whereas getOtt and wander wrap failures in Exceptions.
                listener.onFail(e.toString());
            }
        });
    }

    @Override
    public void wander(Context context, final LoginListeners.WanderListener listener) {
        if (TextUtils.isEmpty(LoginStore.getInstance().getToken())) {
            listener.onFail(new Exception("user is not logged"));
            return;
        }

        // Outcomes are mapped the same way as in getOtt, except that success carries no value.
        LoginModel.getNet(context).wander(new WanderParam(context).setTicket(LoginStore.getInstance().getToken()), new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if(listener == null){
                    return;
                }

                if (response == null) {
                    listener.onFail(new Exception("response is null"));
                    return;
                }

                if (response.errno != 0) {
                    listener.onFail(new Exception(response.error));
                } else {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFail(e);
            }
        });
    }

    @Override
    public void refreshToken(Context context) {
        // The refresh runs only while logged in. A new RefreshTicketManager is made on each call,
        // so this class keeps nothing between refreshes.
        if (OneLoginFacade.getStore().isLoginNow()) {
            new RefreshTicketManager().refreshTicket(context);
        }
    }

    @Override
    public void refreshToken(Context context, long duration) {
        // Same login guard as above; the duration is passed to RefreshTicketManager unchanged.
        if (OneLoginFacade.getStore().isLoginNow()) {
            new RefreshTicketManager().refreshTicket(context, duration);
        }
    }

    @Override
    public void uploadLocation(Context context, Map<String, Object> param, final LoginListeners.PassportServerCallback callback) {
        // A null context returns without calling the callback.
        if (context == null) {
            return;
        }

        // The caller's map is filled in place: base params and the ticket are added to it, and
        // putAll and put replace any caller entries with the same keys.
        if (param == null) {
            param = new HashMap<>();
        }
        BaseParam baseParam = new BaseParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        param.putAll(baseParam.getBaseObjectMap());
        param.put("ticket", LoginStore.getInstance().getToken());

        LoginModel.getNet(context).uploadLocation(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // A reply with no body is reported as errno -1 with null data. Any other reply
                // passes its own errno, so onSucc alone does not mean the upload succeeded.
                if(baseResponse==null){
                    if(callback != null){
                        callback.onSucc(-1,null);
                    }
                }else {
                    if(callback != null){
                        callback.onSucc(baseResponse.errno,null);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if(callback != null){
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * 对外暴露更新业务列表
     */
    @Override
    public void requestBizStatus(Context context) {
        LoginLog.write("requestBizStatus");
        // Business status needs a login ticket, so it is requested only while logged in.
        if (OneLoginFacade.getStore().isLoginNow()) {
            LoginLog.write("requestBizStatus all status");
            BizLoginStatusManager.requestBizStatus(context);
        }
        // 无论是否登录都刷新APP列表
        BizLoginStatusManager.requestAllNavList(context);
    }

    @Override
    public void generateQRCode(Context context,String qrCodeRedirect, final LoginListeners.PassportServerCallback callback) {
        GenerateQRCodeParam param  = new GenerateQRCodeParam(context);
        param.setQrCodeRedirect(qrCodeRedirect);
        param.setImei(DeviceUtil.getImei());
        // The app id is stored before the request is sent, so later QR calls can use it even if
        // this request fails.
        qrcodeAppid = param.getAppId();

        LoginModel.getNet(context).generateQRCode(param, new RpcService.Callback<GenerateQRCodeResponse>() {
            @Override
            public void onSuccess(GenerateQRCodeResponse response) {
                if(response == null){
                    LoginLog.write("generateQRCode","response is null");
                    callback.onSucc(-1,null);
                    return;
                }
                // Only a successful reply that carries data stores the session id that the
                // confirm, query, cancel and user-info calls send; the callback gets the redirect
                // under qr_code_redirect. A failed reply passes its errno, with the error text
                // under error.
                if(response.errno == 0){
                    GenerateQRCodeResponse.Data ret = response.getData();
                    if(ret != null){
                        sessionId = ret.getSessionId();
                        try {
                            callback.onSucc(response.errno,new JSONObject().put("qr_code_redirect",ret.getQrCodeRedirect()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    try {
                        callback.onSucc(response.errno, new JSONObject().put("error", response.error));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    @Override
    public void scanQRCodeCallback(Context context,String qrCodeRedirect, final LoginListeners.PassportServerCallback callback) {
        try {
            // Fields are assigned in order. If qrcode_appid is missing or not a number, parseInt
            // throws after sessionId and clientImei have already been taken from the URI, and
            // qrcodeAppid keeps its earlier value. The exception is only printed, and the request
            // is still sent.
            Uri uri = Uri.parse(qrCodeRedirect);
            sessionId = uri.getQueryParameter("session_id");
            clientImei = uri.getQueryParameter("client_imei");
            qrcodeAppid = Integer.parseInt(uri.getQueryParameter("qrcode_appid"));
        }catch (Exception e){
            e.printStackTrace();
        }
        ScanQRCodeCallbackParam param  = new ScanQRCodeCallbackParam(context);
        param.setTicket(LoginStore.getInstance().getToken());
        param.setSessionId(this.sessionId);
        param.setAppId(this.qrcodeAppid);

        LoginModel.getNet(context).scanQRCodeCallback(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The scan reply is passed on with its errno and error text; a missing body gives
                // -1 and null data.
                if(response == null){
                    callback.onSucc(-1,null);
                    return;
                }
                try {
                    callback.onSucc(response.errno,new JSONObject().put("error",response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    @Override
    public void confirmQRCode(Context context, final LoginListeners.PassportServerCallback callback) {
        // Sends the session id, client IMEI and app id saved by the last generate or scan, plus
        // this device's IMEI and the current token.
        ConfirmQRCodeParam param  = new ConfirmQRCodeParam(context);
        param.setTicket(LoginStore.getInstance().getToken());
        param.setSessionId(sessionId);
        param.setClientImei(clientImei);
        param.setAppId(qrcodeAppid);
        param.setImei(DeviceUtil.getImei());
        LoginModel.getNet(context).confirmQRCode(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if(response == null){
                    callback.onSucc(-1,null);
                    return;
                }
                try {
                    callback.onSucc(response.errno,new JSONObject().put("error",response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    @Override
    public void queryQRCodeStatus(Context context, final LoginListeners.PassportServerCallback callback) {
        QRCodeBaseParam param  = new QRCodeBaseParam(context);
        param.setSessionId(sessionId);
        // The status query sends only the session id, so it depends on an earlier generate or scan
        // on this instance.
        LoginModel.getNet(context).queryQRCodeStatus(param, new RpcService.Callback<QRCodeStatusResponse>() {
            @Override
            public void onSuccess(QRCodeStatusResponse response) {
                if(response == null){
                    callback.onSucc(-1,null);
                    return;
                }
                // Only a successful reply whose data has status 3 saves the reply's ticket as the
                // stored login token; the reply is then passed on with its data and error text.
                if(response.errno==0 && response.getData()!=null && response.getData().getStatus()==3){
                    LoginStore.getInstance().setAndSaveToken(response.getTicket());
                }
                try {
                    callback.onSucc(response.errno,new JSONObject().put("data",response.getData()).put("error",response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    @Override
    public void cancelLoginQRCode(Context context, final LoginListeners.PassportServerCallback callback) {
        // Cancel sends the saved app id as well as the session id, whereas the status query sends
        // only the session id.
        QRCodeBaseParam param  = new QRCodeBaseParam(context);
        param.setSessionId(sessionId);
        param.setAppId(qrcodeAppid);
        LoginModel.getNet(context).cancelLoginQRCode(param, new RpcService.Callback<QRCodeStatusResponse>() {
            @Override
            public void onSuccess(QRCodeStatusResponse response) {
                if(response == null){
                    callback.onSucc(-1,null);
                    return;
                }
                try {
                    callback.onSucc(response.errno,new JSONObject().put("data",response.getData()).put("error",response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }

    @Override
    public void queryUserInfoBySessionId(Context context, final LoginListeners.PassportServerCallback callback) {
        QRCodeBaseParam param  = new QRCodeBaseParam(context);
        param.setSessionId(sessionId);
        LoginModel.getNet(context).queryUserInfoBySessionId(param, new RpcService.Callback<QueryUidBySessionIdResponse>() {
            @Override
            public void onSuccess(QueryUidBySessionIdResponse response) {
                if(response == null){
                    callback.onSucc(-1,null);
                    return;
                }
                try {
                    // The uid is returned under uid, beside the error text.
                    callback.onSucc(response.errno,new JSONObject().put("uid",response.getUid()).put("error",response.error));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFail(e);
            }
        });
    }
}
