/*
 * Sends the user's name, phone number and ID number to the server for an identity check, and
 * reacts to the reply. The phone number comes from the shared messenger, and the name and ID come
 * from an ICheckIdentityView. Phone and ID are either RSA-encrypted or sent as plain text,
 * depending on LoginPreferredConfig. On success, control passes to a new VerifyFacePresenter bound
 * to the same view. A 41010 reply shows a failure dialog and logs an event.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ICheckIdentityPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICheckIdentityView;

public class CheckIdentityPresenter extends LoginBasePresenter<ICheckIdentityView> implements ICheckIdentityPresenter {


    public CheckIdentityPresenter(ICheckIdentityView view, Context context) {
        super(view, context);
    }

    @Override
    public void checkIdentity() {
        view.showBtnLoading();
        CheckIdentityParam checkIdentityParam = new CheckIdentityParam(context, messenger.getSceneNum()).setName(view.getUserName());
        // Phone and ID go either both into encrypted fields or both into plain fields, never a
        // mix.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            checkIdentityParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            checkIdentityParam.setIdNoEncrypted(RsaEncryptUtil.getRSAData(context, view.getUserId()));
        } else {
            checkIdentityParam.setCell(messenger.getCell());
            checkIdentityParam.setIdNo(view.getUserId());
        }
        LoginModel.getNet(context).checkUserIdentity(checkIdentityParam, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        // The face step reuses this presenter's view and context, so it drives the
                        // same screen.
                        VerifyFacePresenter verifyFacePresenter = new VerifyFacePresenter(view, context);
                        verifyFacePresenter.verifyFace();

                        return true;
                    case 41010:
                        view
                                .showTitleDialog(context.getString(R.string.login_unify_check_identity_fail),
                                        context.getString(R.string.login_unify_str_know_btn),
                                        new View.OnClickListener() {
                                            // The listener is empty, so the dialog's button
                                            // triggers no extra action here.
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                        // The show event is logged right after the dialog is requested, before any
                        // click.
                        new LoginOmegaUtil("pub_real_name_login_typewrg_sw").send();

                        return true;
                    // Any other errno is returned as not handled here.
                    default:
                        return false;

                }
            }
        });
    }
}
