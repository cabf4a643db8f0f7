/*
 * Checks the phone number in the shared messenger against the server in two ways. getIdentity asks
 * the server about the number and, on success, moves to the new-phone state. getVerifyTypes
 * fetches the available verification methods, stores them in the messenger, and moves to the
 * selection state. Both share the same error handling: 40001 marks the phone field, 41009 shows a
 * not-found dialog whose button logs a click and goes back, and any other errno is returned as
 * unhandled. getIdentity picks its phone fields by whether the messenger already holds an
 * encrypted cell, while getVerifyTypes uses only the encryption setting.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.GetVerifyTypesParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

public class ConfirmPhonePresenter extends LoginBasePresenter<IConfirmPhoneView> implements IConfirmPhonePresenter {

    public ConfirmPhonePresenter(IConfirmPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void getIdentity() {
        GetIdentityParam getIdentityParam = new GetIdentityParam(context, messenger.getSceneNum());
        // When getEncryptedCell is null or empty, an empty encrypted-cell field goes out with
        // either cellEncrypted or cell, per the config flag. When getEncryptedCell has a value,
        // cell is blanked and both the stored encrypted cell and a fresh RSA encryption of the
        // cell are sent.
        if (TextUtil.isEmpty(messenger.getEncryptedCell())) {
            // 没有加密后号码，按敏感信息加密配置传手机号
            getIdentityParam.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                getIdentityParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                getIdentityParam.setCell(messenger.getCell());
            }
        } else {
            // 有加密后新号码，走新的两个加密逻辑
            getIdentityParam.setCell("");
            getIdentityParam.setEncryptedCell(messenger.getEncryptedCell());
            // This branch always RSA-encrypts the cell, ignoring isSensitiveInfoEncrypt.
            getIdentityParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        }
        LoginModel.getNet(context)
                .getIdentity(getIdentityParam, new LoginServiceCallback<BaseResponse>(view) {
                    @Override
                    protected boolean handleResponse(BaseResponse response) {
                        switch (response.errno) {
                            case 0:
                                // The success reply's body is not read; only the state moves on.
                                transform(LoginState.STATE_NEW_PHONE);
                                return true;
                            case 40001:
                                // The server's message is passed as is, with no fallback text when
                                // it is empty.
                                view.showPhoneError(response.error);
                                return true;
                            case 41009:
                                view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_not_find_account_title),
                                        context.getString(R.string.login_unify_verify_dialog_not_find_account_message),
                                        context.getString(R.string.login_unify_verify_dialog_know_button),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new LoginOmegaUtil("pub_unable_retrieve_account_popup_ok_ck").send();
                                                // goBack runs only on the button click, after the
                                                // click event is logged.
                                                view.goBack();
                                            }
                                        });
                                // The show event is logged right after the dialog is requested,
                                // before any click.
                                new LoginOmegaUtil("pub_unable_retrieve_account_popup_sw").send();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
    }

    @Override
    public void getVerifyTypes() {
        // Unlike getIdentity, this method does not consult the messenger's encrypted cell.
        GetVerifyTypesParam getVerifyTypesParam = new GetVerifyTypesParam(context, messenger.getSceneNum());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            getVerifyTypesParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            getVerifyTypesParam.setCell(messenger.getCell());
        }
        // Loading is shown in this method only; getIdentity shows none before its request.
        view.showLoading(null);
        LoginModel.getNet(context)
                .getVerifyTypes(getVerifyTypesParam, new LoginServiceCallback<GetVerifyTypesResponse>(view) {
                    @Override
                    protected boolean handleResponse(GetVerifyTypesResponse response) {
                        switch (response.errno) {
                            case 0:
                                // The list is stored before the transition, so it is already in
                                // the messenger when the select-verify-type state begins.
                                messenger.setVerifyTypes(response.getData());
                                transform(LoginState.STATE_SELECT_VERIFY_TYPE);
                                return true;
                            case 40001:
                                view.showPhoneError(response.error);
                                return true;
                            case 41009:
                                // This branch repeats getIdentity's 41009 dialog and events, so a
                                // change to one should be mirrored in the other.
                                view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_not_find_account_title),
                                        context.getString(R.string.login_unify_verify_dialog_not_find_account_message),
                                        context.getString(R.string.login_unify_verify_dialog_know_button),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new LoginOmegaUtil("pub_unable_retrieve_account_popup_ok_ck").send();
                                                view.goBack();
                                            }
                                        });
                                new LoginOmegaUtil("pub_unable_retrieve_account_popup_sw").send();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
    }
}
