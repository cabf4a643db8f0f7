/*
 * Signs in by face for the phone held in the messenger. signInByFace builds a request from the
 * session id, the phone and the common parameters, shows loading, and sends it through LoginModel.
 * The callback branches on errno: 0 saves the access token and completes login; 41030 updates the
 * session id and registers a verify listener with ListenerManager; 41000 switches to the code
 * state. Any other errno is tracked and returned as unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.model.FaceVerifyInfo;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.LoginPasswordCallback;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.base.view.contract.LoginBaseView;

/**
 * 刷脸登录Presenter
 */
public class FaceLoginPresenter extends BasePresenter2<LoginBaseView> {


    public FaceLoginPresenter(LoginBaseView view, Context context) {
        super(view, context);
    }


    public void signInByFace() {
        SignInByFaceParam param = new SignInByFaceParam(context, getSceneCode())
                .setSessionId(messenger.getSessionId());
        // Only one of the encrypted or plain phone fields is set, and the global encrypt flag
        // decides which.
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setPhone(messenger.getPhoneNumber());
        }
        // The second buildParams flag is true only when the login activity runs with the TREATMENT
        // config type.
        param.setCommonParams(LoginParamUtils.buildParams(false,
                OneLoginActivity.getConfigType() == ConfigType.TREATMENT));

        view.showLoading();
        LoginModel.getInstance(context)
                .send(param, new LoginPasswordCallback<SignInByFaceResponse>(view, this, true) {
                    @Override
                    protected boolean handleResponse(SignInByFaceResponse response) {
                        switch (response.errno) {
                            case 0:
                                // The token is saved before onLoginSuccess runs, so it is already
                                // stored when the success path starts.
                                LoginStore.getInstance().saveAccessToken(response.getAccessToken());
                                onLoginSuccess(response);
                                return true;
                            case 41030:
                                dispatchLoginResult(response);
                                return true;
                            case 41000:
                                applyState(LoginState.STATE_CODE);
                                return true;

                            default:
                                TrackEvent.track("tone_p_x_login_face_failtoast");
                                // The fail-toast event is tracked, and returning false marks the
                                // response as not consumed, leaving it to LoginPasswordCallback.
                                return false;
                        }
                    }
                });
    }

    /**
     * Handles errno 41030. The response's session id replaces the messenger's first. Then a
     * FaceVerifyInfo carrying the response's access token and session id, plus the listener
     * manager's token, is registered with a listener that overrides nothing, so no result is acted
     * on here.
     */
    private void dispatchLoginResult(SignInByFaceResponse response) {
        messenger.setSessionId(response.sessionId); // 更新sessionId

        FaceVerifyInfo info = new FaceVerifyInfo();
        info.setAccessToken(response.accessToken);
        info.setSessionId(response.sessionId);
        info.setToken(ListenerManager.getInstance().getToken());
        ListenerManager.getInstance().registerVerifyListener(info, new LoginListeners.VerifyResultListener() {
            // 这里不做任何处理
        });
    }
}
