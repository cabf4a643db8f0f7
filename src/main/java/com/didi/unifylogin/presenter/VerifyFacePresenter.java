/*
 * Signs the user in by face recognition. verifyFace sends the session id, the cell (encrypted or
 * plain) and the policy list to the face sign-in service, and the reply's errno picks the next
 * step. On 41030, toVerifyFace stores the returned session id and calls the registered face
 * listener. On a result code from 0 to 9 it calls verifyFace again, which then sends the stored
 * session id. The two methods can therefore repeat until the service returns some errno other than
 * 41030.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;

public class VerifyFacePresenter extends LoginBasePresenter<ILoginBaseFragment> {

    public VerifyFacePresenter(ILoginBaseFragment view, Context context) {
        super(view, context);
    }

    public void verifyFace() {
        SignInByFaceParam param = new SignInByFaceParam(context, getSceneNum()).setSessionId(messenger.getSessionId());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        // The flag passed to getSceneArray is true only when the optional-clause setting equals
        // ConfigType.TREATMENT.
        param.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false, OneLoginActivity.isShowOptionalClause() == ConfigType.TREATMENT));
        // The button shows loading before the request; the callback is given both the view and
        // this presenter.
        view.showBtnLoading();
        LoginModel.getNet(context).signInByFace(param, new SignInServiceCallback<SignInByFaceResponse>(view, this, true) {
            @Override
            protected boolean handleResponse(SignInByFaceResponse response) {
                switch (response.errno) {
                    // 41000 moves the state machine to the code-entry state and counts as handled.
                    case 41000:
                        transform(LoginState.STATE_CODE);
                        return true;
                    case 0:
                        // On errno 0 the business status is saved to the store before handToken
                        // processes the response.
                        LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                        handToken(response);
                        return true;
                    // 无人脸信息，去认证
                    case 41030:
                        toVerifyFace(response);
                        return true;
                    default:
                        break;
                }
                // Every other errno reaches this point, is tracked as a failure, and returns false
                // so the callback base class handles it.
                LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                return false;
            }
        });
    }

    private void toVerifyFace(SignInByFaceResponse response) {
        // The session id is stored first so that the retried verifyFace sends this new session id.
        messenger.setSessionId(response.sessionId);
        FaceParam param = new FaceParam();
        param.setAccessToken(response.accessToken);
        param.setSessionId(response.sessionId);
        param.setBizCode(ListenerManager.getFaceListener().getLoginBizCode());
        ListenerManager.getFaceListener().callFaceListener(param, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int resultCode) {
                // Only result codes 0 through 9 retry: for example, 3 calls verifyFace again,
                // while 10 or -1 only tracks the failure event.
                if (resultCode >= 0 && resultCode < 10) {
                    verifyFace();
                } else {
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
            }
        });
    }
}
