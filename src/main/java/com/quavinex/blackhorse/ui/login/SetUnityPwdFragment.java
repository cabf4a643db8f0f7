/*
 * Collects a new password and submits it. In the forget-password scene it goes through resetPwd
 * with the phone, country code, secret and salt from the flow data; in any other scene it goes
 * through setPwd. Each keystroke re-checks two PasswordUtils rules, showing a check or dot icon
 * for each and enabling the next button only when both pass. A successful set or reset sends a
 * LOGIN intent and finishes the flow. The login result is also observed: in the set-password flow
 * it returns to the previous page, otherwise it finishes the flow.
 */
package com.quavinex.blackhorse.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.didi.unifylogin.base.net.LoginScene;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.biz.sidemenu.SettingViewModel;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseUnityLoginFragment;
import com.quavinex.blackhorse.ui.widgets.input.PwdEditText;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.PasswordUtils;

public class SetUnityPwdFragment extends BaseUnityLoginFragment {

    private PwdEditText pwdInput;
    private ImageView pwdModeIcon;
    private TextView nextButton;
    private ImageView tips1Icon;
    private ImageView tips2Icon;

    private boolean isPasswordVisible = false;

    // 设置密码流程中登录失败时使用
    private SettingViewModel settingViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained in onCreate, which runs before onViewCreated, so the field is set before the
        // observers that use it are registered.
        settingViewModel = getViewModel(SettingViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_set_unity_pwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
        createFlowData();
    }

    private void createFlowData() {
        // Outcome of setPwd or resetPwd from the next button. On success onPwdSet runs before the
        // LOGIN intent and finishFlow, and the loading dialog is hidden only on null or failure.
        viewModel.getSetPwdResult().observe(this, new Observer<Result<Void>>() {
            @Override
            public void onChanged(Result<Void> result) {
                if (result == null) {
                    hideLoading(dialog);
                    return;
                }

                if (result.isSuccess()) {
                    viewModel.onPwdSet(getContext());
                    sendIntent(CommonIntent.LOGIN);
                    viewModel.finishFlow(getContext());
                } else {
                    hideLoading(dialog);
                    showError(getMessageOrDefault(getContext(), result.code, result.msg));
                }
            }
        });

        viewModel.getResult().observe(this, new Observer<Result<Void>>() {
            @Override
            public void onChanged(Result<Void> result) {
                if (result == null) {
                    hideLoading(dialog);
                    return;
                }

                if (result.isSuccess()) {
                    // Inside the set-password flow a successful login only dismisses loading and
                    // pops back; outside it the login is broadcast and the flow finished.
                    if (getFlowData().isSetPwdFlow()){
                        hideLoading(dialog);
                        onBackPressed(); // 直接返回前一个Fragment
                    } else {
                        sendIntent(CommonIntent.LOGIN);
                        viewModel.finishFlow(getContext());
                    }
                } else {
                    hideLoading(dialog);
                    // In the set-password flow a failure goes to settingViewModel.onSetPwdFailed
                    // instead of an on-page message; other flows show the message with
                    // bh_login_fail as fallback.
                    if (getFlowData().isSetPwdFlow()) {
                        settingViewModel.onSetPwdFailed(getContext());
                    } else {
                        showError(getMessage(getContext(), result.code, result.msg, getString(R.string.bh_login_fail)));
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
        pwdInput = (PwdEditText) findView(R.id.pwd);
        pwdInput.requestFocus();
        pwdModeIcon = (ImageView) findView(R.id.pwd_mode);
        nextButton = (TextView) findView(R.id.next_button);
        tips1Icon = (ImageView) findView(R.id.tips_1);
        tips2Icon = (ImageView) findView(R.id.tips_2);

        // Only the forget-password scene wires a back action: the click listener and the
        // bh_title_back icon are set here, and in other scenes the title bar keeps the layout's
        // setup.
        if (getFlowData().getScene() == LoginScene.SCENE_FORGETPWD) {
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
            titleBar.setLeftIcon(R.drawable.bh_title_back);
        }
    }

    /**
     * 仅忘记密码场景使用默认返回处理，其他场景拦截返回
     */
    @Override
    public boolean onBackPressed2() {
        if (getFlowData().getScene() == LoginScene.SCENE_FORGETPWD){
            return super.onBackPressed2();
        }
        return true;
    }

    private void initListeners() {
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every change, so the icons and button reflect the current text;
                // before the first edit they keep the state set by the layout.
                updateTipsAndButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwdModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPasswordVisible) {
                    // The caret position is saved and restored around the switch, because changing
                    // the transformation method re-renders the text; null shows the characters as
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

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no empty-text check here, unlike the login page; the rules are enforced
                // only through the enabled state that updateTipsAndButton sets.
                dialog = showLoading(R.string.bh_loading);
                // The reset path needs the country code, secret and salt collected earlier in the
                // flow; every other scene calls setPwd with the phone, the typed password and the
                // scene's a() value.
                if (getFlowData().getScene() == LoginScene.SCENE_FORGETPWD) {
                    viewModel.resetPwd(getContext(), getFlowData().getPhone(), getFlowData().getCountryCode(),
                            getFlowData().getSecret(), getFlowData().getSalt(), observeViewModel());
                } else {
                    viewModel.setPwd(getContext(), getFlowData().getPhone(), observeViewModel(), getFlowData().getScene().a());
                }
            }
        });
    }

    /**
     * Returns the password field's current text, or null when pwdInput is not bound yet.
     */
    public String observeViewModel() {
        if (pwdInput != null) {
            return pwdInput.getText().toString();
        }
        return null;
    }

    private void updateTipsAndButton() {
        String pwd = observeViewModel();

        // isValidPwd with true drives tips2Icon, and the length rule below drives tips1Icon.
        boolean ok1 = PasswordUtils.isValidPwd(pwd, true);
        if (!ok1) {
            tips2Icon.setImageResource(R.drawable.bh_dot);
        } else {
            tips2Icon.setImageResource(R.drawable.bh_check);
        }

        boolean ok2 = PasswordUtils.meetsLengthRule(observeViewModel());
        if (!ok2) {
            tips1Icon.setImageResource(R.drawable.bh_dot);
        } else {
            tips1Icon.setImageResource(R.drawable.bh_check);
        }

        // Example: text that passes meetsLengthRule but fails isValidPwd(pwd, true) shows a check
        // on tips1, a dot on tips2, and leaves the button disabled; only both passing enables it.
        nextButton.setEnabled(ok1 && ok2);
    }
}
