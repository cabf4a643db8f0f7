/*
 * Sends the new password at the end of password recovery and, when the server accepts it, logs the
 * user in. setPassword collects everything earlier steps left in the shared messenger (code,
 * email, ID details and cell) plus the stored token. It encrypts fields according to two separate
 * switches and calls forgetPassword. Errno 0 is the only case handled here as success.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.ViewStatePresenter;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.contract.SetPasswordContract;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.contract.SetPasswordView;

/**
 * 设置新密码的 Presenter
 */
public class ResetPasswordPresenter2 extends ViewStatePresenter<SetPasswordView> implements SetPasswordContract {

    public ResetPasswordPresenter2(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void setPassword(String password) {
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneCode());
        // Fields from every recovery path are sent together, each taken from the messenger as it
        // stands, whichever path was actually used.
        param.setCode(messenger.getCode()).setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail())
                .setIdName(messenger.getIdName()).setIdType(messenger.getIdType())
                .setToken(LoginStore.getInstance().getToken());
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
            param.setEncryptedIdNumber(CellUtils.encrypt(context, messenger.getIdNumber()));
        } else {
            param.setCell(messenger.getCell());
            param.setIdNumber(messenger.getIdNumber());
        }
        // Password encryption is controlled by LoginPreferredConfig, not LoginConfig. The password
        // can therefore be encrypted while the cell is plain, or the reverse. passwordEncryptType
        // 1 is set only on the encrypted branch.
        if (LoginPreferredConfig.isPasswordEncrypt()) {
            param.setPasswordEncryptType(1)
                    .setPassword(CellUtils.encrypt(context, password));
        } else {
            param.setPassword(password);
        }
        param.setExtra(LoginParamUtils.buildExtra(false, OneLoginActivity.getConfigType() == ConfigType.TREATMENT));
        LoginModel.getInstance(context).forgetPassword(param, new ResponseCallback<BaseLoginSuccessResponse>(view, false) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse response) {
                if (response.errno == 0) {
                    // The response's login info goes into LoginStore before onLoginSuccess runs
                    // with the same response.
                    LoginStore.getInstance().saveLoginInfo(response.getLoginInfo());
                    onLoginSuccess(response);

                    return true;
                } else {
                    // The failure event is sent only while no user is logged in. For every
                    // non-zero errno, loading is hidden and false is returned.
                    if (!LoginManager.getInstance().isLogin()) {
                        new TrackEvent("tone_p_x_login_fail_sw").add("errno", response.errno).send();
                    }
                    view.hideLoading();
                    return false;
                }
            }
        });
    }
}
