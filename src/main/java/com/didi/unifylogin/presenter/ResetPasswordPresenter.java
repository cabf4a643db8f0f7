/*
 * Changes the password from the old one typed in the view to a new one. Both are sent with the
 * token and cell, and the outcome is reported with tracking events.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.presenter.contract.ResetPasswordContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.ResetPasswordView;

public class ResetPasswordPresenter extends BasePresenter2<ResetPasswordView> implements ResetPasswordContract {

    public ResetPasswordPresenter(ResetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void resetPassword() {
        view.showProgress(null);
        ResetPasswordParam param = new ResetPasswordParam(context, messenger.getSceneNumber())
                .setToken(LoginStore.getInstance().getToken());
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        // Password encryption follows its own flag, separate from cell encryption. When it is on,
        // both passwords go through CellUtils.encrypt and encryptType 1 is set.
        if (LoginPreferredConfig.isPasswordEncrypt()) {
            param.setOldPassword(CellUtils.encrypt(context, view.getOldPassword()))
                    .setNewPassword(CellUtils.encrypt(context, view.getNewPassword())).setEncryptType(1);
        } else {
            param.setOldPassword(view.getOldPassword())
                    .setNewPassword(view.getNewPassword());
        }
        LoginModel.getInstance(context).resetPassword(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                // 40005 and 40006 show the server's error text at the password field and count as
                // handled, with no tracking event.
                case 40005:
                case 40006:
                    view.showPasswordError(response.error);
                    return true;
                // Success closes with -1 (Activity.RESULT_OK) and then tracks the change.
                case 0:
                    view.finishWithResult(-1);
                    new TrackEvent("tone_p_x_pswdchge_success_sw").send();
                    return true;
                default:
                    // Every other errno is tracked with its value and returns false.
                    new TrackEvent("tone_p_x_pswdchge_old_error_sw").add("errno", response.errno).send();
                    return false;
                }
            }
        });
    }
}
