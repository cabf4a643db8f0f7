/*
 * Runs the password step of the login flow, in which the user types a password and submits it for
 * the phone number held in the shared flow data. Each keystroke re-checks the text with
 * PasswordUtils to enable the login button. A click records the scene and password on the flow
 * data and calls loginWithPwd. The result observer then opens the password hint page, finishes the
 * flow, or routes a failure to the image code page, a login-method dialog or an error message. The
 * forget-password link and the dialog's SMS option request a verification code, and a successful
 * send opens SmsInputFragment.
 */
package com.quavinex.blackhorse.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.didi.unifylogin.base.net.LoginScene;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseUnityLoginFragment;
import com.quavinex.blackhorse.ui.login.dialog.LoginMethodSelectData;
import com.quavinex.blackhorse.ui.login.dialog.LoginMethodSelectDialog;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.input.PwdEditText;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.PasswordUtils;

public class PwdInputFragment extends BaseUnityLoginFragment {

    private PwdEditText pwdInput;
    private ImageView pwdModeIcon;
    private TextView loginButton;
    private TextView forgetPwdView;
    private TextView notSetPwdView;

    /**
     * Tracks whether the password is shown as plain text; it starts false so the field begins
     * masked, and each tap on the mode icon flips it together with the icon drawable.
     */
    private boolean isPasswordVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_pwd_input;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
        createFlowData();
    }

    private void createFlowData() {
        // Observing with this fragment as lifecycle owner means neither observer delivers results
        // after the fragment is destroyed.
        viewModel.getResult().observe(this, new Observer<Result<Void>>() {
            @Override
            public void onChanged(Result<Void> result) {
                // A null result only dismisses the loading dialog shown by the click that started
                // the request.
                if (result == null) {
                    hideLoading(dialog);
                    return;
                }

                if (result.isSuccess()) {
                    // 登录成功
                    if (viewModel.needsPwdSetup(getContext())) {
                        viewModel.saveLoginInfo(getContext());
                        viewModel.clearSetupFlag(getContext());
                        onBackPressed();
                        navigateTo(UnityPwdHintFragment.class);
                    } else {
                        sendIntent(CommonIntent.LOGIN);
                        viewModel.finishFlow(getContext());
                    }
                } else {
                    hideLoading(dialog);
                    // Failures are checked in order: handleError returning true opens the image
                    // code page; code 41020 opens the login-method dialog with the failure text,
                    // falling back to bh_login_fail; any other code shows a plain error message.
                    if (viewModel.handleError(getContext(),result.code)){
                        showImageCodeInput();
                    } else if (result.code == 41020) {
                        showLoginMethodDialog(getMessage(getContext(), result.code, result.msg, getString(R.string.bh_login_fail)));
                    } else {
                        showError(getMessageOrDefault(getContext(), result.code, result.msg));
                    }
                }
            }
        });

        // Outcome of a verification code request, started either by the forget-password link or by
        // the dialog's SMS option; loading is dismissed before every branch, including a null
        // result.
        viewModel.getCodeResult().observe(this, new Observer<Result<Void>>() {
            @Override
            public void onChanged(Result<Void> result) {
                hideLoading(dialog);
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // 验证码发送成功，跳转到验证码页面
                    navigateWithFlag(SmsInputFragment.class, true);
                } else {
                    if (viewModel.handleError(getContext(),result.code)){
                        showImageCodeInput();
                    } else {
                        showError(getMessageOrDefault(getContext(), result.code, result.msg));
                    }
                }
            }
        });
    }

    @Override
    protected void clearCodeInput() {
        super.clearCodeInput();
        // Also empties the password field, so a retry begins with a blank input.
        pwdInput.clearText();
    }

    @Override
    protected boolean isBackHandled() {
        return true;
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        pwdInput = (PwdEditText) findView(R.id.pwd);
        pwdInput.requestFocus();
        pwdModeIcon = (ImageView) findView(R.id.pwd_mode);
        loginButton = (TextView) findView(R.id.login_button);
        forgetPwdView = (TextView) findView(R.id.forget_pwd);
        notSetPwdView = (TextView) findView(R.id.not_set_pwd);
    }

    private void initListeners() {
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so the login button's enabled state follows
                // PasswordUtils.isValidPwd for the current text; before the first edit the button
                // keeps the state set by the layout.
                loginButton.setEnabled(PasswordUtils.isValidPwd(observeViewModel()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwdModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPasswordVisible) {
                    // The caret position is read before the transformation method changes and set
                    // again afterwards, because the text is re-rendered; a
                    // PasswordTransformationMethod masks the characters, while null shows them as
                    // typed.
                    int selection = pwdInput.getSelectionEnd();
                    pwdInput.setTransformationMethod(new PasswordTransformationMethod());
                    pwdInput.setSelection(selection);
                    pwdModeIcon.setBackgroundResource(R.drawable.bh_pwd_hide);
                    isPasswordVisible = false;
                } else {
                    int selection = pwdInput.getSelectionEnd();
                    pwdInput.setTransformationMethod(null);
                    pwdInput.setSelection(selection);
                    pwdModeIcon.setBackgroundResource(R.drawable.bh_pwd_show);
                    isPasswordVisible = true;
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without a request on empty text, or on null, which observeViewModel
                // gives when the field was never bound.
                if (!isInputNotEmpty(observeViewModel())) {
                    return;
                }
                dialog = showLoading(R.string.bh_loading);
                // Scene and password are written to the shared flow data before the request;
                // loginWithPwd itself receives only the phone and token read from that data.
                getFlowData().setScene(LoginScene.SCENE_PWD_LOGIN);
                getFlowData().setPassword(observeViewModel());
                viewModel.loginWithPwd(getContext(), getFlowData().getPhone(), getFlowData().getToken());
            }
        });

        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForgetPwdFlow();
            }
        });

        notSetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebUrl(WebUrls.getNotSetPwdUrl());
            }
        });
    }

    /**
     * Returns the password field's current text, or null when pwdInput is not bound yet; every
     * read of the password in this class goes through it.
     */
    public String observeViewModel() {
        if (pwdInput != null) {
            return pwdInput.getText().toString();
        }
        return null;
    }

    private boolean isInputNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }


    private void startForgetPwdFlow() {
        // Switches the flow scene to forget-password and requests a code for the stored phone; the
        // reply arrives through getCodeResult, which opens SmsInputFragment on success. Both the
        // link under the field and the dialog's forget option call this.
        dialog = showLoading(R.string.bh_loading);
        getFlowData().setScene(LoginScene.SCENE_FORGETPWD);
        viewModel.sendCode(getContext(), getFlowData().getPhone(),
                false, getFlowData().getScene().a());
    }

    /**
     * The string passed in becomes the dialog's account text; the result observer passes the login
     * failure message here.
     */
    private void showLoginMethodDialog(String phone) {
        LoginMethodSelectData data = new LoginMethodSelectData();
        data.account = phone;
        data.smsLoginText = getString(R.string.bh_sms_code_login);
        data.forgetText = getString(R.string.bh_forget_pwd);
        LoginMethodSelectDialog dialog = new LoginMethodSelectDialog(data, new DialogListener() {
            @Override
            public boolean onSmsLoginClick() {
                // Qualified with PwdInputFragment.this because the local variable named dialog,
                // declared in the enclosing statement, shadows the loading-dialog field.
                PwdInputFragment.this.dialog = showLoading(R.string.bh_loading);
                getFlowData().setScene(LoginScene.SCENE_CODE_LOGIN);
                viewModel.sendCode(getContext(), getFlowData().getPhone(),
                        false, getFlowData().getScene().a());
                return true;
            }

            @Override
            public boolean onForgetPwdClick() {
                startForgetPwdFlow();
                return true;
            }

            @Override
            public void onDismiss() {

            }
        });
        showDialog(dialog);
    }

    private void showImageCodeInput() {
        navigateWithFlag(ImageCodeInputFragment.class, true);
    }
}
