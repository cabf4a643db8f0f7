/*
 * Signs in with a verification code and builds the list of other ways to receive a code. signIn
 * copies the code from the view into the messenger and sends it with the phone, country code and
 * ticket. Its callback then does one of four things: saves the login info and finishes with
 * success, moves to email verification, shows a retry dialog, or shows an error and tracks the
 * failure. getLoginChoices builds its list once and returns that same list on later calls.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.LoginPasswordCallback;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.contract.ChangeFormView;

import java.util.ArrayList;
import java.util.List;

public class CodeLoginPresenter extends BaseLoginPresenter {

    public CodeLoginPresenter(ChangeFormView view, Context context) {
        super(view, context);
    }

    @Override
    public void signIn() {
        // Loading is shown before the request; each non-success branch hides it, and the success
        // branch hides it only when the register toast is shown.
        view.showLoading(context.getString(R.string.login_unify_code_verifying));
        messenger.setCode(view.getInputCode());
        SignInByCodeParam param = new SignInByCodeParam(context, getSceneCode())
                .setCode(messenger.getCode())
                .setCountryCode(messenger.getCountryCode())
                .setTicket(messenger.getTicket());
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setPhone(messenger.getPhoneNumber());
        }

        // isTestEnv is true only when the activity's config type is TREATMENT; it is passed to
        // buildParams together with false as the first flag.
        boolean isTestEnv = OneLoginActivity.getConfigType() == ConfigType.TREATMENT;

        param.setExtraParams(LoginParamUtils.buildParams(false, isTestEnv));
        LoginModel.getInstance(context)
                .sendRequest(param, new LoginPasswordCallback<SignInByCodeResponse>(view, this, false) {
                    @Override
                    protected boolean onResponse(SignInByCodeResponse response) {
                        switch (response.errno) {
                            case 0: // success
                                // The login info is saved before onLoginSuccess runs.
                                LoginStore.getInstance().saveLoginInfo(response.toLoginInfo());
                                // The register-success toast needs both the config switch and a
                                // messenger new-user flag of exactly 1; loading is hidden before
                                // the toast is shown.
                                if (LoginConfig.isRegisterToastEnabled() &&
                                        messenger.getNewUserFlag() == 1) {
                                    view.hideLoading();
                                    view.showToast(R.string.login_unify_register_success);
                                    new TrackEvent("pub_qj_login_success_toast_sw")
                                            .send();
                                }
                                onLoginSuccess(response);
                                return true;

                            case 41012: // need email
                                view.hideLoading();
                                // The email texts are stored as a string, or as null when the
                                // response has none, before the switch to the verify-email state.
                                messenger.setVerifyEmailTexts(response.verifyEmailTexts == null ? null :
                                        response.verifyEmailTexts.toString());
                                applyState(LoginState.STATE_VERIFY_EMAIL);
                                return true;

                            // errno 41015 shows a retry dialog instead of an error text.
                            case 41015:
                                view.hideLoading();
                                view.showRetryDialog();
                                return true;
                            default: // failure
                                view.hideLoading();
                                // Shows the server text, or the generic network error when that
                                // text is empty, then sends two events; the uid is added only when
                                // it is positive, so a uid of 0 is left out.
                                view.showError(
                                        !TextUtils.isEmpty(response.error) ?
                                                response.error :
                                                activityContext.getResources()
                                                        .getString(R.string.login_unify_net_error));

                                view.onLoginFailed();
                                new TrackEvent("tone_p_x_login_fail_sw")
                                        .addParam("errno", Integer.valueOf(response.errno))
                                        .send();
                                TrackEvent event = new TrackEvent("pub_sms_result_sw")
                                        .addParam("errno", Integer.valueOf(response.errno));
                                if (response.uid > 0) {
                                    event.addParam("uid", Long.valueOf(response.uid));
                                }
                                event.send();
                                // This default branch handles the failure itself and returns true.
                                return true;
                        }
                    }
                });
    }

    @Override
    public List<LoginChoiceItem> getLoginChoices() {
        // The list is built once and cached in the loginChoices field, so later changes to
        // listener or messenger state do not change it.
        if (null == loginChoices) {
            loginChoices = new ArrayList<>();
            if (ListenerManager.getWhatsAppListener() != null &&
                    ListenerManager.getWhatsAppListener().isAvailable() &&
                    ListenerManager.getWhatsAppListener().isInstalled()) {
                // Choice 4 is inserted at index 0 only when its listener is present, available and
                // installed. The voice choice (1) and email code choice (3) follow when voice is
                // enabled and an email address is known. With all three, the order is 4, 1, 3.
                loginChoices.add(0, new LoginChoiceItem(4
                        , context.getString(R.string.login_unify_choice_whatsapp)));
            }
            if (messenger.isVoiceEnabled()) {
                loginChoices.add(new LoginChoiceItem(1
                        , context.getString(R.string.login_unify_choice_voice)));
            }
            if (!TextUtils.isEmpty(messenger.getEmailAddress())) {
                loginChoices.add(new LoginChoiceItem(3,
                        context.getString(R.string.login_unify_choice_email_code)));
            }
        }
        return loginChoices;
    }

    @Override
    public void onBack() {
        view.navigateBack();
    }
}
