/*
 * Asks the server whether the phone number in the shared messenger passes an identity check, and
 * routes the real-name flow on the answer. Only the phone number is sent, RSA-encrypted or plain
 * per LoginPreferredConfig. Success switches the scene to certification login and moves to the
 * check-identity state. A 40001 reply shows a phone error, and 41003 opens a dialog that can dial
 * a number. Other replies are returned as unhandled, and getVerifyTypes does nothing here.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

/**
 * The presenter is typed on the general ILoginBaseFragment rather than IConfirmPhoneView, so the
 * 40001 branch must check the concrete view type at runtime.
 */
public class ConfirmIdentityPresenter extends LoginBasePresenter<ILoginBaseFragment> implements IConfirmPhonePresenter {
    public ConfirmIdentityPresenter(ILoginBaseFragment view, Context context) {
        super(view, context);
    }

    @Override
    public void getIdentity() {
        // Unlike CheckIdentityPresenter, no name or ID number is set; only the scene and the phone
        // number go into the request.
        CheckIdentityParam checkIdentityParam = new CheckIdentityParam(context, messenger.getSceneNum());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            checkIdentityParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            checkIdentityParam.setCell(messenger.getCell());
        }
        LoginModel.getNet(context)
                .checkUserIdentity(checkIdentityParam, new LoginServiceCallback<BaseResponse>(view) {
                    @Override
                    protected boolean handleResponse(BaseResponse response) {
                        switch (response.errno) {
                            case 0:
                                // The scene is changed before the state transition, so the scene
                                // is already switched when the next state starts.
                                setScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
                                transform(LoginState.STATE_CHECK_IDENTITY);
                                return true;
                            case 40001:
                                // Views that implement IConfirmPhoneView show the error on the
                                // phone field. Others get a generic error that falls back to the
                                // network-error text when the server message is empty.
                                if (view instanceof IConfirmPhoneView) {
                                    ((IConfirmPhoneView) view).showPhoneError(response.error);
                                } else {
                                    view.showError(TextUtil.isEmpty(response.error) ? context.getString(R.string.login_unify_net_error) : response.error);
                                }
                                return true;
                            case 41003:
                                showNoIdentityDialog();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
    }

    /**
     * Shows a two-button dialog with an empty second text line. The first button logs a click and
     * dials, and the second only logs a click.
     */
    private void showNoIdentityDialog() {
        BaseViewUtil.showInfoDialog(view.getBaseActivity(),
                context.getString(R.string.login_unify_dialog_no_identity_tip),
                "",
                context.getString(R.string.login_unify_contact_us),
                context.getString(R.string.login_unify_str_know_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new LoginOmegaUtil("pub_real_name_login_popupkefu_ck").send();
                        call();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new LoginOmegaUtil("pub_real_name_login_popupok_ck").send();
                    }
                });
        // The show event is logged as soon as the dialog is requested, independent of which button
        // is later pressed.
        new LoginOmegaUtil("pub_real_name_login_popupwrg_sw").send();

    }

    private void call() {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
        // NEW_TASK lets the dial intent start in its own task.
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getBaseActivity().startActivity(dialIntent);
    }

    /**
     * This is left empty; this presenter serves only getIdentity.
     */
    @Override
    public void getVerifyTypes() {

    }
}
