/*
 * Signs the user in by verification code once they have entered an email address. verifyEmail
 * first runs a light check on the email from the view and stores it in the messenger. It then
 * builds a SignInByCodeParam from the code, code type and phone number the messenger already
 * holds, plus the list of policy names. On errno 0 the callback saves the business status and
 * passes the response to handToken; otherwise it only hides the loading state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;

public class LoginVerifyEmailPresenter extends LoginBasePresenter<IVerifyEmailView> implements IVerifyEmailPresenter {

    public LoginVerifyEmailPresenter(IVerifyEmailView view, Context context) {
        super(view, context);
    }

    @Override
    public void verifyEmail() {
        // The check only asks for non-empty text that contains "@". For example, "a@" passes,
        // while "abc" shows the error and sends no request.
        if (TextUtil.isEmpty(view.getEmail()) || !(view.getEmail().contains("@"))) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        view.showLoading(null);
        // The email is stored before the param is built, because setEmail below reads it back from
        // the messenger.
        messenger.setEmail(view.getEmail());
        SignInByCodeParam param = new SignInByCodeParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        // isTreatment is true only when the optional-clause config equals TREATMENT. It goes to
        // getSceneArray as the second argument, with false as the first.
        boolean isTreatment = (OneLoginActivity.isShowOptionalClause() == ConfigType.TREATMENT);
        param.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false, isTreatment));
        LoginModel.getNet(context).signInByCode(param, new SignInServiceCallback<SignInByCodeResponse>(view, this, true) {

            @Override
            protected boolean handleResponse(SignInByCodeResponse response) {
                if (response.errno != 0) {
                    view.hideLoading();
                    return false;
                }
                // The business status is saved before handToken runs, so it is already stored when
                // the token is handled.
                LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                handToken(response);
                return true;
            }
        });

    }

}
