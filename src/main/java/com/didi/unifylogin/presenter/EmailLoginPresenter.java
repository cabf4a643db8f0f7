/*
 * Signs in with an email code after a basic check of the typed email. loginByEmail rejects input
 * that is empty or has no '@', and stores the typed email in the messenger. It then sends the
 * messenger's ticket, country code, email code and phone. On success the login info is saved and
 * onLoginSuccess runs.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.presenter.contract.EmailLoginContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.callback.LoginPasswordCallback;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.contract.EmailLoginView;
import com.didi.sdk.util.StringUtils;

public class EmailLoginPresenter extends BasePresenter2<EmailLoginView> implements EmailLoginContract {

    public EmailLoginPresenter(EmailLoginView view, Context context) {
        super(view, context);
    }

    @Override
    public void loginByEmail() {
        // The only checks are emptiness and an '@' anywhere, so "a@" passes, while "abc" shows the
        // error and no request is sent.
        if (StringUtils.isEmpty(view.getEmailInput()) || !view.getEmailInput().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }

        view.showLoading(null);
        messenger.setEmailInput(view.getEmailInput());
        SignInByCodeParam param = new SignInByCodeParam(context, getSceneCode())
                .setTicket(messenger.getTicket())
                .setCountryCode(messenger.getCountryCode())
                .setEmailCode(messenger.getEmailCode());
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setPhone(messenger.getPhoneNumber());
        }

        boolean isTestEnv = OneLoginActivity.getConfigType() == ConfigType.TREATMENT;

        // These are the same extra params as the other sign-in requests: buildParams(false,
        // isTestEnv), with isTestEnv true only for the TREATMENT config.
        param.setExtraParams(LoginParamUtils.buildParams(false, isTestEnv));

        LoginModel.getInstance(context)
                .sendRequest(param, new LoginPasswordCallback<SignInByCodeResponse>(view, this, true) {
                    @Override
                    protected boolean onResponse(SignInByCodeResponse response) {
                        // Any non-zero errno hides loading and returns false; no error text is
                        // shown in this method.
                        if (response.errno != 0) {
                            view.hideLoading();
                            return false;
                        }

                        LoginStore.getInstance().saveLoginInfo(response.toLoginInfo());
                        onLoginSuccess(response);
                        return true;
                    }
                });
    }
}
