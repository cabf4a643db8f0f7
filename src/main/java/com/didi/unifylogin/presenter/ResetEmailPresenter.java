/*
 * Starts an email change. It stores the typed email in the messenger as the new email, sends it
 * with the token and cell, and moves to the code page when the server asks for a code.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.presenter.contract.EmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.EmailInputView;

public class ResetEmailPresenter extends BasePresenter2<EmailInputView> implements EmailPresenter {

    public ResetEmailPresenter(EmailInputView view, Context context) {
        super(view, context);
    }

    @Override
    public void resetEmail() {
        view.showLoading(null);
        messenger.setNewEmail(view.getEmail());
        ResetEmailParam param = new ResetEmailParam(context, getSceneCode())
                .setNewEmail(messenger.getNewEmail())
                .setToken(LoginStore.getInstance().getToken());
        // The cell is sent encrypted or plain according to LoginConfig.isEncrypt().
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        LoginModel.getInstance(context).resetEmail(param, new ResponseCallback<SetEmailResponse>(view) {
            @Override
            protected boolean handleResponse(SetEmailResponse response) {
                // 51002 only sends a tracking event; it still reaches the check below and returns
                // false.
                if (response.errno == 51002) {
                    new TrackEvent("tone_p_x_email_reg").send();
                }
                // Only 41000 leads to the code page; any other errno, 0 included, returns false.
                if (response.errno != 41000) {
                    return false;
                }
                applyState(LoginState.STATE_CODE);
                return true;
            }
        });
    }
}
