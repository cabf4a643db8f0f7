/*
 * Starts password recovery by email. retrieveByEmail checks the typed address and stores it in the
 * shared messenger. It then sends a forget-password request that also carries the code, code type
 * and cell kept in the messenger by earlier steps. An errno of 41004 moves the flow to the
 * set-password state; this callback leaves other results unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.StringUtils;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.contract.EmailRetrieveContract;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.contract.EmailRetrieveView;

/**
 * 忘记密码 根据邮箱找回密码 Presenter
 */
public class EmailRetrievePresenter extends BasePresenter2<EmailRetrieveView> implements EmailRetrieveContract {

    public EmailRetrievePresenter(EmailRetrieveView view, Context context) {
        super(view, context);
    }

    @Override
    public void retrieveByEmail() {
        // The only format rule is a non-empty value that contains "@". For example, "abc" shows
        // the error and no request is sent, while any string with an "@" passes.
        if (StringUtils.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
        } else {
            view.showLoading(null);
            messenger.setEmail(view.getEmail());
            ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneCode());
            param.setCode(messenger.getCode()).setCodeType(messenger.getCodeType())
                    .setEmail(messenger.getEmail());
            // The cell is sent either encrypted or plain, according to LoginConfig.isEncrypt.
            if (LoginConfig.isEncrypt()) {
                param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
            // The second flag of the extra block is true only when the entry activity runs the
            // TREATMENT config.
            param.setExtra(LoginParamUtils.buildExtra(false, OneLoginActivity.getConfigType() == ConfigType.TREATMENT));
            LoginModel.getInstance(context).forgetPassword(param, new ResponseCallback<BaseLoginSuccessResponse>(view) {
                @Override
                protected boolean handleResponse(BaseLoginSuccessResponse response) {
                    switch (response.errno) {
                        case 41004:
                            applyState(LoginState.STATE_SET_PWD);
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }
}
