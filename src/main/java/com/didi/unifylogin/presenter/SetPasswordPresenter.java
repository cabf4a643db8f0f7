/*
 * Sets a new password supplied by the caller, sends it with the session token and cell, and closes
 * the page with an OK result when the server returns errno 0.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.ViewStatePresenter;
import com.didi.unifylogin.presenter.contract.SetPasswordContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.SetPasswordView;

public class SetPasswordPresenter extends ViewStatePresenter<SetPasswordView> implements
        SetPasswordContract {
    public SetPasswordPresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    /**
     * newPwd is sent as given; no check on it is made here.
     */
    @Override
    public void setPassword(String newPwd) {
        SetPasswordParam param = new SetPasswordParam(context, getSceneCode())
                .setToken(LoginStore.getInstance().getToken());
        // The cell follows LoginConfig.isEncrypt(), and the password follows
        // LoginPreferredConfig.isPasswordEncrypt(); encryptType 1 marks an encrypted password.
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        if (LoginPreferredConfig.isPasswordEncrypt()) {
            param.setPassword(CellUtils.encrypt(context, newPwd)).setEncryptType(1);
        } else {
            param.setPassword(newPwd);
        }
        LoginModel.getInstance(context).setPassword(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                // Any non-zero errno returns false; 0 finishes with -1 (Activity.RESULT_OK).
                if (response.errno != 0) {
                    return false;
                }
                view.finishWithResult(-1);
                return true;
            }
        });
    }
}
