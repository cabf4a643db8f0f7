/*
 * Sends a new password for the current account and, on success, moves on to the next fill-in step.
 * setPassword builds a SetPasswordParam from the stored login ticket, the phone number held by the
 * messenger and the new password. Two LoginPreferredConfig switches decide separately whether the
 * phone number and the password are RSA-encrypted. The network callback calls goFillNextInfo when
 * errno is 0 and sends a failure event otherwise.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;

public class LoginSetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView> implements ISetPwdPresenter {
    public LoginSetPwdPresenter(ISetPwdView view, Context context) {
        super(view, context);
    }

    @Override
    public void setPassword(String newPwd) {
        // The ticket comes from the LoginStore token, and the scene number comes from getSceneNum.
        SetPasswordParam param = new SetPasswordParam(context, getSceneNum()).
                setTicket(LoginStore.getInstance().getToken());
        // The phone number goes into exactly one field: the encrypted one or the plain one, never
        // both.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        if (LoginPreferredConfig.isPasswordEncrypt()) {
            // setPasswordEncrypt(1) flags the password as encrypted; the plain branch leaves that
            // flag unset.
            param.setNewPassword(RsaEncryptUtil.getRSAData(context, newPwd)).setPasswordEncrypt(1);
        } else {
            param.setNewPassword(newPwd);
        }
        LoginModel.getNet(context).setPassword(param, new LoginServiceCallback<BaseResponse>(view) {

            @Override
            protected boolean handleResponse(BaseResponse response) {
                // errno 0 means success. Returning true marks the response as handled here, and
                // false reports it as not handled.
                if (response.errno == 0) {
                    goFillNextInfo();
                    return true;
                } else {
                    // 用户未登录时才上报失败埋点
                    if (!OneLoginFacade.getStore().isLoginNow()) {
                        new LoginOmegaUtil("tone_p_x_login_fail_sw").add("errno", response.errno).send();
                    }
                    return false;
                }
            }
        });
    }

}
