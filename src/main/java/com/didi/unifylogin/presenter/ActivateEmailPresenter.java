/*
 * Submits the verification code that activates a new email. It sends the code, new email, session
 * token, code type and cell to the server. On success it saves the returned email in LoginStore
 * and shows a confirmation dialog whose button closes the page with an OK result.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.ChangeFormView;

public class ActivateEmailPresenter extends BaseLoginPresenter {
    public ActivateEmailPresenter(ChangeFormView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitForm() {
        view.showProgress(null);
        // The typed code is stored in the messenger first and then read back into the request, so
        // later steps see the same code.
        messenger.setCode(view.getInputCode());
        ResetEmailParam param = new ResetEmailParam(context, getSceneCode())
                .setCode(messenger.getCode())
                .setNewEmail(messenger.getNewEmail())
                .setToken(LoginStore.getInstance().getToken())
                .setCodeType(getCodeType());
        // The cell is sent either encrypted or plain, never both, depending on
        // LoginConfig.isEncrypt().
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        LoginModel.getInstance(context).resetEmail(param, new ResponseCallback<SetEmailResponse>(view) {
            @Override
            protected boolean handleResponse(SetEmailResponse response) {
                // Any non-zero errno marks the form as failed and returns false, so the response
                // is not handled here.
                if (response.errno != 0) {
                    view.onSubmitFailed();
                    return false;
                }
                LoginStore.getInstance().setEmail(response.email);
                view.showDialog(ownerContext.getString(R.string.login_unify_activated_dialog_title),
                        ownerContext.getString(R.string.login_unify_activated_dialog_msg),
                        ownerContext.getString(R.string.login_unify_str_know_btn),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // -1 is the value of Activity.RESULT_OK.
                                view.finishWithResult(-1);
                            }
                        });
                return true;
            }
        });
    }
}
