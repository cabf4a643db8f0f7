/*
 * Signs the user in with a verification code plus identity details. submit copies the ID name,
 * type and number from the view into the shared messenger. It sends them with the stored code and
 * cell as a SignInByCodeParam and, on success, saves the returned login info and completes login.
 * A failed identity check shows the server's message, and every non-success path hides loading.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.contract.SubmitContract;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.LoginPasswordCallback;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.contract.CodeView;

/**
 * Unlike IdentityCheckPresenter, a passing identity check here logs the user in directly instead
 * of moving on to set a password.
 */
public class SignInByCodePresenter extends BasePresenter2<CodeView> implements SubmitContract {

    public SignInByCodePresenter(CodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void submit() {
        view.showLoading(null);
        messenger.setIdName(view.getIdName())
                .setIdType(view.getIdType())
                .setIdNumber(view.getIdNumber());
        // login with code
        SignInByCodeParam param = new SignInByCodeParam(context, getSceneCode());
        param.setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setIdName(messenger.getIdName())
                .setIdType(messenger.getIdType());
        // The cell and the ID number share the LoginConfig.isEncrypt switch, so the two are either
        // both encrypted with CellUtils or both sent plain.
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
            param.setEncryptedIdNumber(CellUtils.encrypt(context, messenger.getIdNumber()));
        } else {
            param.setCell(messenger.getCell());
            param.setIdNumber(messenger.getIdNumber());
        }
        param.setExtra(LoginParamUtils.buildExtra(false, OneLoginActivity.getConfigType() == ConfigType.TREATMENT));
        LoginModel.getInstance(context).signInByCode(param, new LoginPasswordCallback<SignInByCodeResponse>(view, this, false) {
            @Override
            protected boolean handleResponse(SignInByCodeResponse response) {
                switch (response.errno) {
                    case 0:
                        //保存登录后返回的Token值
                        LoginStore.getInstance().saveLoginInfo(response.getLoginInfo());
                        onLoginSuccess(response);
                        new TrackEvent("tone_p_x_idcheck_success_sw").send();
                        return true;
                    case 41010:
                        view.hideLoading();
                        // When the server's error text is empty, the generic network error string
                        // is shown instead.
                        view.showError(!TextUtils.isEmpty(response.error) ? response.error : appContext.getResources().getString(R.string.login_unify_net_error));
                        new TrackEvent("tone_p_x_idcheck_fail_sw").send();
                        return true;
                    default:
                        // Other errnos hide loading here and return false, so this callback does
                        // not handle them.
                        view.hideLoading();
                        return false;
                }
            }
        });
    }
}
