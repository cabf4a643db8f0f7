/*
 * Submits identity details during password recovery. submit copies the ID name, type and number
 * from the view into the shared messenger, then sends them with the stored code and cell in a
 * forget-password request. Success (41004) moves to the set-password state, and a failed identity
 * check (41010) shows the server's message; each of these sends a tracking event. The ID values
 * saved in the messenger here are the ones ResetPasswordPresenter2 later reads back.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.contract.SubmitContract;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.contract.CodeView;

/**
 * 忘记密码时提交身份信息的 Presenter
 */
public class IdentityCheckPresenter extends BasePresenter2<CodeView> implements SubmitContract {

    public IdentityCheckPresenter(CodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void submit() {
        view.showLoading(null);
        // The messenger is updated before the param is built, so the request carries this input
        // rather than values from an earlier attempt.
        messenger.setIdName(view.getIdName()).setIdType(view.getIdType()).setIdNumber(view.getIdNumber());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneCode());
        param.setCode(messenger.getCode()).setCodeType(messenger.getCodeType())
                .setIdName(messenger.getIdName()).setIdType(messenger.getIdType());
        // The ID number follows the same encryption switch as the cell, so the two are either both
        // encrypted with CellUtils or both sent plain.
        if (LoginConfig.isEncrypt()) {
            // 加密手机号
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
            // 加密身份证号
            param.setEncryptedIdNumber(CellUtils.encrypt(context, messenger.getIdNumber()));
        } else {
            param.setCell(messenger.getCell());
            param.setIdNumber(messenger.getIdNumber());
        }
        param.setExtra(LoginParamUtils.buildExtra(false, OneLoginActivity.getConfigType() == ConfigType.TREATMENT));
        LoginModel.getInstance(context).forgetPassword(param, new ResponseCallback<BaseLoginSuccessResponse>(view) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse response) {
                switch (response.errno) {
                    case 41004:
                        applyState(LoginState.STATE_SET_PWD);
                        new TrackEvent("tone_p_x_idcheck_success_sw").send();
                        return true;
                    case 41010:
                        // When the server sends an empty error text, the generic network error
                        // string is shown instead.
                        view.showError(!TextUtils.isEmpty(response.error) ? response.error : appContext.getResources().getString(R.string.login_unify_net_error));
                        new TrackEvent("tone_p_x_idcheck_fail_sw").send();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
