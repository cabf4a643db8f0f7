/*
 * Runs the driver phone-and-password login page, including optional agreement and registration
 * links configured by a DriverLoginParam from the arguments. onCreate reads that parameter,
 * onCreateView uses it to show or hide the agreement row and register link, and onViewCreated
 * prefills the saved phone and can start an automatic login once. A manual login validates input,
 * caches phone and password, then calls loginWithEncryptedPassword; onLoginResponse branches on
 * the errno. Depending on that errno it finishes the login (optionally through a further-auth
 * step), switches to another screen, fetches an SMS code or sends the user to forgot-password.
 * showLoading and hideLoading wrap the base behaviour with a progress dialog.
 */
package com.didi.one.login.fullpagedriver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.base.CodeBaseFragment;
import com.didi.one.login.base.PasswordLoginBaseFragment;
import com.didi.one.login.globalization.GlobalizationController;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.FurthAuthCallback;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PasswordUtils;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.utils.OmegaUtil;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.one.login.webview.WebViewListener;
import com.didi.one.login.webview.WebViewListenerHolder;
import com.didi.one.login.webview.WebViewModelProxy;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class PasswordLoginFragment4Driver extends PasswordLoginBaseFragment {

    private static final String logTag = "PwdLoginFrag4Driver";

    private TextView registerText;
    private TextView lawText;
    private CheckBox lawCheckBox;
    private LinearLayout lawLayout;
    private View line1View;
    private View line2View;

    /**
     * Read in onCreate, which runs before onCreateView, so the view setup can already use it; it
     * stays null when there are no arguments.
     */
    private DriverLoginParam loginParam;

    @Override
    public void onAttach(Context context) {
        Log.d(logTag, "onAttach");

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");

        super.onCreate(savedInstanceState);

        Bundle params = getArguments();
        if (params != null) {
            // The cast fails if "key_driver_login_param" holds a different Serializable type.
            loginParam = (DriverLoginParam) params.getSerializable(
                    "key_driver_login_param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView");
        View v = inflater.inflate(R.layout.one_login_layout_f_pwd_login_full_page_driver, container, false);

        bindViews(v, R.id.actv_phone_number, R.id.login_phone_password,
                R.id.tv_forget, R.id.tv_login, R.id.iv_pwd_mode);
        // 密码框获得焦点时才显示
        passwordToggle.setVisibility(View.GONE);

        line1View = v.findViewById(R.id.line1);
        line2View = v.findViewById(R.id.line2);
        TextFocusChangeListener listener = new TextFocusChangeListener();
        phoneInput.setOnFocusChangeListener(listener);
        passwordInput.setOnFocusChangeListener(listener);

        lawLayout = (LinearLayout) v.findViewById(R.id.ll_law);
        lawCheckBox = (CheckBox) v.findViewById(R.id.cb_law);
        lawText = (TextView) v.findViewById(R.id.tv_law);
        // The agreement text and the register link share LinkOnClickListener, which picks the
        // target page by view id.
        lawText.setOnClickListener(new LinkOnClickListener());
        // 协议
        if (loginParam != null && !TextUtils.isEmpty(loginParam.getLawText())) {
            lawText.setText(loginParam.getLawText());
            lawLayout.setVisibility(View.VISIBLE);
        } else {
            lawLayout.setVisibility(View.GONE);
        }

        registerText = (TextView) v.findViewById(R.id.tv_register);
        registerText.setOnClickListener(new LinkOnClickListener());

        // 司机注册
        if (loginParam != null && !TextUtils.isEmpty(loginParam.getRegisterText())) {
            registerText.setText(loginParam.getRegisterText());
            registerText.setVisibility(View.VISIBLE);
        } else {
            registerText.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // 回填缓存的手机号
        phoneInput.setText(PhoneUtils.formatPhone(PhoneUtils.getSavedPhone()));
        phoneInput.post(new Runnable() {
            @Override
            public void run() {
                phoneInput.setSelection(phoneInput.length());
            }
        });

        // 自动登录
        Bundle args = getArguments();
        // The flag is removed before logging in because the arguments bundle outlives the view.
        // Without the removal, any later onViewCreated would trigger the automatic login again.
        // This path skips validateInput and the caching done by a manual login.
        if (args != null && args.getBoolean("key_auto_login_by_pw", false)) {
            args.remove("key_auto_login_by_pw");

            loginWithEncryptedPassword();
        }

    }

    /**
     * The checks run in order and stop at the first failure: unchecked agreement, empty phone,
     * invalid or non-11-character phone, empty password, password rejected by PasswordUtils. A bad
     * phone and a bad password show the same combined message. The password is not trimmed.
     */
    private boolean validateInput() {
        if (lawLayout.getVisibility() == View.VISIBLE && !lawCheckBox.isChecked()) {
            ToastHelper.showError(appContext, "请您同意" + loginParam.getLawText());
            return false;
        }

        String phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showError(appContext, R.string.one_login_str_phone_empty);
            return false;
        } else if (!LoginHelper.isPhoneValid(phone) || phone.length() != 11) {
            ToastHelper.showError(appContext, R.string.one_login_str_phone_password_error);
            return false;
        } else {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastHelper.showError(appContext, R.string.one_login_str_password_empty);
                return false;
            } else if (!PasswordUtils.isValidPassword(password)) {
                ToastHelper.showError(appContext, R.string.one_login_str_phone_password_error);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onForgetPasswordClick() {
        if (isAdded() && getActivity() instanceof FragmentSwitcher) {
            FragmentSwitcher switcher = (FragmentSwitcher) getActivity();
            // The phone is only trimmed here, so inner spaces from the formatted display are
            // passed along under "key_special_phone". That key name is the same one
            // IdentityAuthFragment4Driver reads for its prefill.
            String phone = phoneInput.getText().toString().trim();

            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(phone)) {
                args.putString("key_special_phone", phone);
            }
            // The tracking event is sent only when the switch actually happens.
            switcher.switchState(3, 6, args);

            // 统计
            OmegaUtil.trackEvent("tone_d_x_fulllogin_foget_ck");
        }
    }

    @Override
    protected void onSwitchLoginClick() {
        if (!isAdded()) {
            return;
        }

        // Nothing is cached when validation fails, so an earlier saved phone and password stay in
        // place.
        if (!validateInput()) {
            return;
        }

        // 缓存手机号码
        PhoneUtils.savePhone(PhoneUtils.cleanPhone(phoneInput.getText().toString()));

        // 缓存密码
        PasswordUtils.savePassword(passwordInput.getText().toString());

        loginWithEncryptedPassword();
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        // Not cancelable (the final false), so the dialog stays until hideLoading or a callback
        // dismisses it.
        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_logining), false);
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        LoginProgressDialog.dismiss();
    }

    @Override
    protected void onLoginResponse(ResponseInfo info) {
        super.onLoginResponse(info);

        // A missing errno is mapped to -101, which falls through to the default branch.
        // Integer.valueOf throws if errno is not numeric.
        int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());

        Map<String, Object> omegaParams = new HashMap<>();
        // The status is 1 only for errno 0, and the raw errno is always sent as the reason, so
        // failures can be told apart in the tracked event.
        omegaParams.put("status", errno == 0 ? 1 : 0);
        omegaParams.put("reason", errno);
        OmegaUtil.trackEvent("tone_d_x_fulllogin_login_ck", omegaParams);

        switch (errno) {
            case 0:
                // When a further-auth listener is registered, the loading state stays up and
                // success is only announced from its callback. Without one, the login completes at
                // once.
                FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
                if (furtherAuthListener != null) {
                    furtherAuthListener.onFurtherAuth(LoginStore.getToken(), new FurthAuthCallback() {
                        @Override
                        public void onSuccess() {
                            PasswordLoginFragment4Driver.this.hideLoading();
                            ToastHelper.showSuccess(appContext, R.string.one_login_str_login_success);

                            if (isAdded() && getActivity() instanceof FinishOrJumpListener) {
                                ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                            }
                        }

                        @Override
                        public void onFail(int errno, String errMsg) {
                            PasswordLoginFragment4Driver.this.hideLoading();
                            // 清除缓存的登录信息
                            LoginStore.getInstance().clearLoginInfo();
                            LoginStore.getInstance().clearUserInfo();
                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastHelper.showError(appContext, errMsg);
                            } else {
                                // Falls back to a generic failure string when the listener gives
                                // no message.
                                ToastHelper.showError(appContext, R.string.one_login_str_login_fail);
                            }
                        }
                    });
                } else {
                    hideLoading();
                    ToastHelper.showSuccess(appContext, R.string.one_login_str_login_success);

                    if (isAdded() && getActivity() instanceof FinishOrJumpListener) {
                        ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                    }
                }
                break;
            case 1003:
                hideLoading();
                if (getActivity() instanceof FragmentSwitcher) {
                    FragmentSwitcher switcher = (FragmentSwitcher) getActivity();
                    Bundle bundle = new Bundle();
                    // Here "key_next_state" carries 3, where the SMS-code path below passes 1.
                    bundle.putInt("key_next_state", 3);
                    switcher.switchState(3, 5, bundle);
                }
                break;
            // Loading is not hidden here but in the SMS callbacks, so the dialog covers the whole
            // code request.
            case -425:
                // 调用获取验证码接口，然后跳转至driver的验证码页面
                CoreController.fetchSmsCode(appContext, PhoneUtils.getPhoneInfo().getNumber(),
                        GlobalizationController.getInstance().getCountryId(), false, new CoreController.FetCodeCallback() {
                            @Override
                            public void onResponse(ResponseInfo info) {
                                hideLoading();

                                int errno;
                                if (info.getErrno() == null) {
                                    errno = -101;
                                } else {
                                    errno = Integer.valueOf(info.getErrno());
                                }

                                // If the fragment was detached while the request ran, only the
                                // loading is hidden and no screen switch happens.
                                if (isAdded() && getActivity() instanceof FragmentSwitcher) {
                                    FragmentSwitcher switcher
                                            = (FragmentSwitcher) getActivity();
                                    Bundle bundle;
                                    switch (errno) {
                                        // Each of these branches mirrors the identity-check flow's
                                        // handling but starts from state 3 and carries
                                        // VERIFY_PASSWORD_FOR_DRIVER as the verification type.
                                        case 0:
                                            ToastHelper.showSuccess(appContext,
                                                    R.string.one_login_str_send_already);
                                            bundle = new Bundle();
                                            bundle.putSerializable("key_code_verification_type",
                                                    CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                            switcher.switchState(3, 1, bundle);
                                            break;
                                        case 1003:
                                            bundle = new Bundle();
                                            bundle.putInt("key_next_state", 1);
                                            bundle.putSerializable("key_code_verification_type",
                                                    CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                            switcher.switchState(3, 5, bundle);
                                            break;
                                        case 1002:
                                            // 语音验证码
                                            if (TextUtils.isEmpty(info.getError())) {
                                                info.setError(getString(R.string.one_login_str_didi_voice_check));
                                            }

                                            bundle = new Bundle();
                                            bundle.putBoolean("key_show_voice", true);
                                            bundle.putString("key_voice_tip", info.getError());
                                            bundle.putSerializable("key_code_verification_type",
                                                    CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                            switcher.switchState(3, 1, bundle);
                                            break;
                                        default:
                                            // 直接跳转到验证码页，展示错误文案
                                            bundle = new Bundle();
                                            bundle.putSerializable("key_code_verification_type",
                                                    CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                            switcher.switchState(3, 1, bundle);
                                            if (!TextUtils.isEmpty(info.getError())) {
                                                ToastHelper.showInfo(appContext, info.getError());
                                            }
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                hideLoading();
                            }
                        });
                break;
            case -418:
                hideLoading();
                // The server's error is shown first, then the same navigation as tapping "forgot
                // password" runs, which prefills the typed phone.
                ToastHelper.showError(appContext, info.getError());
                onForgetPasswordClick();
                break;
            default:
                hideLoading();
                ToastHelper.showError(appContext, info.getError());
                break;
        }
    }

    /**
     * These six overrides only call super, so behaviour for phone and password validity and the
     * login button is exactly the base class's.
     */
    @Override
    protected void onPhoneValid() {
        super.onPhoneValid();
    }

    @Override
    protected void onPhoneInvalid() {
        super.onPhoneInvalid();
    }

    @Override
    protected void onPhoneStatusChanged(boolean valid) {
        super.onPhoneStatusChanged(valid);
    }

    @Override
    protected void onPasswordValid() {
        super.onPasswordValid();
    }

    @Override
    protected void onPasswordInvalid() {
        super.onPasswordInvalid();
    }

    @Override
    protected void onLoginButtonStateChanged(boolean valid) {
        super.onLoginButtonStateChanged(valid);
    }

    /**
     * Works like the identity page's listener, but the password field's focus also controls
     * whether the password visibility toggle is shown.
     */
    private class TextFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.actv_phone_number) {
                if (hasFocus) {
                    line1View.setBackgroundResource(R.color.one_login_color_text_cursor);
                } else {
                    line1View.setBackgroundResource(R.color.one_login_color_light_s_gray);
                }
            } else if (v.getId() == R.id.login_phone_password) {
                if (hasFocus) {
                    line2View.setBackgroundResource(R.color.one_login_color_text_cursor);
                    passwordToggle.setVisibility(View.VISIBLE);
                } else {
                    line2View.setBackgroundResource(R.color.one_login_color_light_s_gray);
                    passwordToggle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each link click builds a web view model titled and addressed from loginParam and hands it to
     * the globally registered WebViewListener. Nothing opens if no listener is registered.
     */
    private class LinkOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ignored when no login parameter was passed or the fragment is detached, since the
            // link data and the activity both come from those.
            if (loginParam != null && isAdded()) {

                WebViewModelProxy model = new WebViewModelProxy();
                model.setActivity(getActivity());

                if (v.getId() == R.id.tv_law) {
                    // 注册协议
                    if (TextUtils.isEmpty(loginParam.getLawText())) {
                        return;
                    }
                    model.setTitle(loginParam.getLawTitle());
                    model.setUrl(loginParam.getLawUrl());
                } else if (v.getId() == R.id.tv_register) {
                    // 司机注册
                    if (TextUtils.isEmpty(loginParam.getRegisterTitle())) {
                        return;
                    }
                    model.setTitle(loginParam.getRegisterTitle());
                    model.setUrl(loginParam.getRegisterUrl());
                }

                WebViewListener webViewListener = WebViewListenerHolder.getListener();
                if (webViewListener != null) {
                    webViewListener.onModelReady(model);
                }
            }
        }
    }
}
