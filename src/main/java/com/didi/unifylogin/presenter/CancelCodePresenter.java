/*
 * Submits the entered verification code to delete the account. It builds a DeleteAccountParam from
 * the code, the messenger's code type and phone number, and the stored token. It then sends the
 * request through the login network layer, and on success it ends the flow.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

public class CancelCodePresenter extends BaseCodePresenter {
    public CancelCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(null);
        DeleteAccountParam param = new DeleteAccountParam(context, getSceneNum())
                .setCode(view.getCode())
                .setCodeType(messenger.getCodeType())
                .setTicket(LoginStore.getInstance().getToken());
        // When sensitive-info encryption is on, only the RSA-encrypted phone number is set;
        // otherwise the plain number is sent.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }

        LoginModel.getNet(context).deleteAccount(param, new LoginServiceCallback<DeleteAccountResponse>(view) {
            @Override
            protected boolean handleResponse(DeleteAccountResponse response) {
                // errno 0 ends the flow with -1 and returns true; any other errno shows the code
                // error and returns false, so LoginServiceCallback treats the response as
                // unhandled.
                if (response.errno == 0) {
                    CancelCodePresenter.this.view.onFlowFinish(-1);
                    return true;
                } else {
                    CancelCodePresenter.this.view.showCodeError();
                    return false;
                }
            }
        });
    }
}
