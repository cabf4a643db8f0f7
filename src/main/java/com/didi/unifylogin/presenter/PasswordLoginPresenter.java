/*
 * Drives the password login screen: sending the password, reacting to each server error code, and
 * a hint link that offers another login method. onResume picks one hint and records its kind in
 * loginType, which onHintAction later reads to switch to code, face or one-key login.
 * loginByPassword stores the password in the messenger. When the server asks for a captcha it sets
 * pendingCaptcha, and onResume2 then resends the stored password if the captcha is still marked as
 * showing. forgetPassword moves to code verification under the forget-password scene.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.onekey.OneKeyHelper;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.presenter.contract.PasswordLoginContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.LoginPasswordCallback;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.CaptchaFragment;
import com.didi.unifylogin.view.contract.PasswordLoginView;
import com.didi.sdk.util.StringUtils;

public class PasswordLoginPresenter extends BasePresenter2<PasswordLoginView> implements PasswordLoginContract {

    private static LoginState defaultState = LoginState.STATE_PASSWORD;
    /**
     * Set when the server asks for a captcha; cleared on every onResume2 call, whether or not a
     * retry happens.
     */
    private boolean pendingCaptcha = false;

    private final static int HINT_TYPE_NONE = 0;
    private final static int HINT_TYPE_LOGIN_CODE = 1;
    private final static int HINT_TYPE_FACE = 2;
    private final static int HINT_TYPE_ONEKEY = 3;

    /**
     * Set only by onResume and read by onHintAction.
     */
    private int loginType = HINT_TYPE_NONE;

    public PasswordLoginPresenter(PasswordLoginView view, Context context) {
        super(view, context);
    }

    @Override
    public void forgetPassword() {
        // Moves to code verification under the forget-password scene; the error text is cleared
        // after the state change.
        setScene(LoginScene.SCENE_FORGETPWD);
        applyState(LoginState.STATE_CODE);
        new TrackEvent("pub_newlogin_paswrdinput_foggetpas_ck").send();
        view.setErrorText("");
    }

    @Override
    public void onResume2() {
        // Retries only when a captcha was requested, CaptchaFragment.isCaptchaShowing is true and
        // a password is stored. For example, after errno 41002 and a resume with the captcha still
        // marked as showing, the same password is sent again.
        if (pendingCaptcha && CaptchaFragment.isCaptchaShowing && !StringUtils.isEmpty(messenger.getPassword())) {
            loginByPassword(messenger.getPassword());
        }
        // Cleared unconditionally, so each captcha request leads to at most one resend.
        pendingCaptcha = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The hint priority is: messenger hint info with text (face), then gatekeeper info with
        // non-empty text and a valid login_type equal to 16 (one-key), then code login if it is
        // enabled, else no hint. For example, with no hint info and gatekeeper login_type 16, the
        // one-key hint is shown.
        if (null != messenger.getHintInfo() && !StringUtils.isEmpty(messenger.getHintInfo().text)) {
            String linkText = messenger.getHintInfo().text;
            loginType = HINT_TYPE_FACE;
            view.setHintText(linkText);
        } else if (null != messenger.getGateKeeperInfo() &&
                !TextUtils.isEmpty(messenger.getGateKeeperInfo().text) &&
                GateKeeperResponse.isValidLoginType(messenger.getGateKeeperInfo().login_type) &&
                messenger.getGateKeeperInfo().login_type == 16) {
            String linkText = messenger.getGateKeeperInfo().text;
            loginType = HINT_TYPE_ONEKEY;
            view.setHintText(linkText);
        } else if (LoginConfig.isCodeLoginEnabled()) {
            String linkText = context.getString(R.string.login_unify_login_by_code);
            loginType = HINT_TYPE_LOGIN_CODE;
            view.setHintText(linkText);
        } else {
            view.setHintText(null);
        }
    }

    @Override
    public void loginByPassword(String password) {
        view.clearError();
        // The scene is reset to password login on every attempt, because forgetPassword and the
        // dialog actions below change it.
        setScene(LoginScene.SCENE_PWD_LOGIN);
        // The password is kept in the messenger so that onResume2 can resend it after a captcha.
        messenger.setPassword(password);

        SignInByPasswordParam param = new SignInByPasswordParam(context, getSceneCode());

        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setPhone(messenger.getPhoneNumber());
        }
        // 密码传输加密
        if (LoginPreferredConfig.isPasswordEncrypt()){
            // An encrypted password also sets password type 1; the plain path leaves the type
            // unset.
            param.setPasswordType(1).setPassword(CellUtils.encrypt(context,messenger.getPassword()));
        } else {
            param.setPassword(messenger.getPassword());
        }

        boolean isTestEnv = OneLoginActivity.getConfigType() == ConfigType.TREATMENT;

        param.setExtraParams(LoginParamUtils.buildParams(false, isTestEnv));
        LoginModel.getInstance(context)
                .sendRequest(param, new LoginPasswordCallback<BaseLoginSuccessResponse>(view, this, false) {
                    @Override
                    protected boolean onResponse(BaseLoginSuccessResponse response) {
                        // The result event is sent for every errno, before the switch.
                        new TrackEvent("pub_newlogin_paswrdinput_result_sw").addParam("errno", Integer.valueOf(response.errno)).send();
                        switch (response.errno) {
                            case 0:
                                LoginStore.getInstance().saveLoginInfo(response.toLoginInfo());
                                onLoginSuccess(response);
                                return true;
                            // 41002 hides loading, clears the messenger state, copies the phone
                            // into the cellphone field, opens the captcha state and marks a resend
                            // as pending for onResume2.
                            case 41002:
                                view.hideLoading();
                                messenger.setState(null);
                                messenger.setCellphone(messenger.getPhoneNumber());
                                applyState(LoginState.STATE_CAPTCHA);
                                pendingCaptcha = true;
                                return true;
                            // 40004 shows the server text as an account error rather than as plain
                            // error text.
                            case 40004:
                                view.hideLoading();
                                view.showAccountError(response.error);
                                return true;
                            // 41020 clears the error text and offers three dialog actions: switch
                            // to code login, forget password, or cancel, whose handler does
                            // nothing.
                            case 41020:
                                view.hideLoading();
                                view.setErrorText("");
                                view.showAlertDialog(view.getDialogContext(), null, response.error,
                                        new BaseViewUtil.DialogItem(activityContext.getString(R.string.login_unify_switch_code_login), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                setScene(LoginScene.SCENE_CODE_LOGIN);
                                                applyState(LoginState.STATE_CODE);
                                            }
                                        }),
                                        new BaseViewUtil.DialogItem(activityContext.getString(R.string.login_unify_switch_forget_pwd), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                forgetPassword();
                                            }
                                        }),
                                        new BaseViewUtil.DialogItem(activityContext.getString(R.string.login_unify_switch_cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        }));
                                return true;
                            // Other codes clear the error text, track the failure and return
                            // false, leaving the response unmarked as handled here.
                            default:
                                view.hideLoading();
                                view.setErrorText("");
                                new TrackEvent("tone_p_x_login_fail_sw")
                                        .addParam("errno", Integer.valueOf(response.errno))
                                        .send();
                                return false;
                        }
                    }
                });
    }

    @Override
    public void onHintAction() {
        // HINT_TYPE_ONEKEY shows loading and starts one-key login; HINT_TYPE_NONE matches no case.
        switch (loginType) {
            case HINT_TYPE_LOGIN_CODE:
                setScene(LoginScene.SCENE_CODE_LOGIN);
                applyState(LoginState.STATE_CODE);
                new TrackEvent("tone_p_x_login_pw_sms_ck").send();
                break;
            case HINT_TYPE_FACE:
                setScene(LoginScene.SCENE_FACE_LOGIN);
                applyState(LoginState.STATE_PRE_FACE);
                TrackEvent.track("tone_p_x_login_face_ck");
                break;
            case HINT_TYPE_ONEKEY:
                view.showLoading(null);
                OneKeyHelper.startOneKeyLogin(view,context);
        }
        // The error text is cleared after any hint action, including when no case matched.
        view.setErrorText("");
    }

}
