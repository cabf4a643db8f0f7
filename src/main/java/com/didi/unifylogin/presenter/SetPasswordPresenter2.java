/*
 * Sets a new password for the current phone number, using the token held in LoginStore.
 * setPassword sends the phone, plain or encrypted, and the password, which is encrypted with type
 * 1 when password encryption is on. errno 0 calls onSuccess. Other codes are tracked unless error
 * tracking is disabled, and then return false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.ViewStatePresenter;
import com.didi.unifylogin.presenter.contract.SetPasswordContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.SetPasswordView;

public class SetPasswordPresenter2 extends ViewStatePresenter<SetPasswordView> implements SetPasswordContract {

    public SetPasswordPresenter2(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void setPassword(String password) {
        // The token is read from LoginStore when the request is built, not passed in by the
        // caller.
        SetPasswordParam param = new SetPasswordParam(context, getSceneCode())
                .setToken(LoginStore.getInstance().getToken());

        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setPhone(messenger.getPhoneNumber());
        }

        if (LoginPreferredConfig.isPasswordEncrypt()) {
            // This follows the same rule as password login: encrypted text with password type 1,
            // otherwise plain text with no type set.
            param.setPassword(CellUtils.encrypt(context, password)).setPasswordType(1);
        } else {
            param.setPassword(password);
        }

        LoginModel.getInstance(context)
                .sendRequest(param, new ResponseCallback<BaseResponse>(view) {
                    @Override
                    protected boolean onResponse(BaseResponse response) {
                        if (response.errno == 0) { // success
                            onSuccess();
                            return true;
                        } else { // failure
                            // The failure event is skipped when LoginManager disables error
                            // tracking; false is returned either way.
                            if (!LoginManager.getInstance().isErrorTrackingDisabled()) {
                                new TrackEvent("tone_p_x_login_fail_sw")
                                        .addParam("errno", Integer.valueOf(response.errno))
                                        .send();
                            }
                            return false;
                        }
                    }
                });
    }
}
