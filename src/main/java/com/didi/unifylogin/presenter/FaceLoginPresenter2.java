/*
 * Completes a face login. signIn sends the face ticket, country code, ticket and phone, all read
 * from the shared messenger, so each value comes from state set before signIn is called. On
 * success it saves the login info and runs onLoginSuccess.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.callback.LoginPasswordCallback;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.contract.ChangeFormView;

public class FaceLoginPresenter2 extends BaseLoginPresenter {

    public FaceLoginPresenter2(ChangeFormView view, Context context) {
        super(view, context);
    }

    @Override
    public void signIn() {
        view.showLoading(null);
        messenger.setCode(view.getInputCode());
        // The request carries the face ticket from the messenger rather than the typed code.
        SignInByFaceParam param = new SignInByFaceParam(context, getSceneCode())
                .setFaceTicket(messenger.getFaceTicket())
                .setCountryCode(messenger.getCountryCode())
                .setTicket(messenger.getTicket());
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setPhone(messenger.getPhoneNumber());
        }

        // isTestEnv is true only for the TREATMENT config type.
        boolean isTestEnv = OneLoginActivity.getConfigType() == ConfigType.TREATMENT;

        param.setExtraParams(LoginParamUtils.buildParams(false, isTestEnv));

        view.showLoading(null);
        LoginModel.getInstance(context)
                .sendRequest(param, new LoginPasswordCallback<SignInByFaceResponse>(view, this, true) {
                    @Override
                    protected boolean onResponse(SignInByFaceResponse response) {
                        // A non-zero errno calls view.onLoginFailed() and returns false, so the
                        // response is not marked as handled here.
                        if (response.errno != 0) {
                            view.onLoginFailed();
                            return false;
                        }

                        // The login info is stored before onLoginSuccess runs.
                        LoginStore.getInstance().saveLoginInfo(response.toLoginInfo());
                        onLoginSuccess(response);
                        return true;
                    }
                });
    }
}
