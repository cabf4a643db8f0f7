/*
 * Drives the SMS code entry step of the login and forgot-password flows. It shows the number the
 * code went to, submits the code once the input is full, and offers resend and voice-code options
 * around a countdown. initViews wires the widgets. observeViewModel2 subscribes to the shared view
 * model's send-code, login, countdown, verify and auto-read SMS results, then starts the
 * countdown. Each request opens a loading dialog held in the inherited dialog field, and each
 * result observer dismisses it before branching.
 */
package com.quavinex.blackhorse.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.didi.sdk.util.Utils;
import com.didi.unifylogin.base.net.LoginScene;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseUnityLoginFragment;
import com.quavinex.blackhorse.ui.widgets.scan.ManualInputView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * 短信验证码输入
 */
public class SmsInputFragment extends BaseUnityLoginFragment {

    private static final String TAG = "SmsInputFragment";
    private ManualInputView codesInput;

    private TextView resendView;

    private View codeNotGetView;

    /**
     * Set from isVoice by requestCode. It is cleared after any non-null send-code reply and on the
     * image-code redirect.
     */
    private boolean resending;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_sms_input;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Observers are registered before the views exist. LiveData delivers to them only once the
        // fragment is started, which happens after this method returns, so the view fields are
        // assigned in time.
        super.onViewCreated(view, savedInstanceState);
        observeViewModel2();
        createFlowData();
        initViews();
    AnalysisUtil.event("bicy_p_login_logincode_sw").send(getContext());
    observeViewModel();
}

    private void observeViewModel() {
        // SMS listening starts only when the platform helper says auto-reading is possible. The
        // matching getSmsCode observer in observeViewModel2 is gated by the same check.
        if (Utils.canAutoReadSms(getContext())) {
            viewModel.listenSms(getFlowData().getPhone(), getContext());
        }
    }

    /**
     * Despite its name, this only configures the title bar: a back icon whose left click goes
     * back, and an empty right-click handler.
     */
    private void createFlowData() {
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setLeftIcon(R.drawable.bh_title_back);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void initViews() {
        TextView textView = findView(R.id.send_to_phone);
        // The number is formatted by FormatUtil and given a fixed +86 prefix before it goes into
        // the format string.
        textView.setText(getString(R.string.bh_login_send_sms_code_format, "+86" + FormatUtil.formatPhone(getFlowData().getPhone())));

        codesInput = findView(R.id.codes_input);
        codesInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codesInput.showSoftInput(codesInput);
            }
        });
        // The full code is saved to flow data before any request, so later steps such as identity
        // certification can read it back. The forgot-password scene verifies the code, and every
        // other scene logs in with it.
        codesInput.setOnFullListener(new ManualInputView.OnFullListener() {
            @Override
            public void onFull(String code) {
                getFlowData().setCode(code);
                if (getFlowData().getScene() == LoginScene.SCENE_FORGETPWD) {
                    dialog = showLoadingDialog(R.string.bh_loading);
                    viewModel.verifyForgetPwdCode(getContext(), getFlowData().getPhone(), getFlowData().getCode());
                } else {
                    dialog = showLoadingDialog(R.string.bh_loading);
                    viewModel.loginByCode(getContext(), getFlowData().getPhone(), code);

                }
            }
        });
        codesInput.requestFocus();

        resendView = findView(R.id.resend_code);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode(false);
            }
        });

        // Hidden at first; the countdown observer reveals it when the remaining count equals 35.
        codeNotGetView = findView(R.id.code_not_get);
        codeNotGetView.setVisibility(View.GONE);
        codeNotGetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceDialog();
            }
        });

    }

    /**
     * Requests a new code for the current phone and scene, as a voice code when isVoice is true.
     * Only non-voice requests restart the countdown. Both kinds disable the resend link at once,
     * and it is re-enabled only when the countdown observer sees zero.
     */
    private void requestCode(boolean isVoice) {
        getFlowData().setVoice(isVoice);
        resending = isVoice;
        dialog = showLoadingDialog(R.string.bh_loading);
        viewModel.sendCode(getContext(), getFlowData().getPhone(), isVoice, getFlowData().getScene().getSceneNum());
        if (!resending) {
            viewModel.startCountDown();
        }
        disableResend();
    }

    private void observeViewModel2() {
        // A null result only closes the dialog. Success hides the keyboard. On failure, a code for
        // which the view model requires an image code redirects to that page; otherwise the server
        // message or a default is toasted.
        viewModel.getSendCodeResult().observe(this, new Observer<Result>() {
        @Override
        public void onChanged(Result flowDataResult) {
            dismissDialog(dialog);
            if (flowDataResult == null) {
                return;
            }
            if (flowDataResult.isSuccess()) {
                hideKeyboard();
            } else {
                if (viewModel.needImageCode(getContext(), flowDataResult.code)) {
                    showImageCodeInput();
                } else {
                    showToast(getMessageOrDefault(getContext(), flowDataResult.code, flowDataResult.msg));
                }
            }
            resending = false;
        }
    });

    // On success the soft input is hidden. If a password must be set, the view model prepares that
    // step and saves login info, and this page is replaced by the set-password hint. Otherwise the
    // login broadcast is sent and the flow finishes. A result event with 1 or 0 is logged either
    // way.
    viewModel.getLoginResult().

    observe(this, new Observer<Result>() {
                @Override
                public void onChanged(Result flowDataResult) {
                    dismissDialog(dialog);
                    if (flowDataResult == null) {
                        return;
                    }
                    if (flowDataResult.isSuccess()) {
                        codesInput.hideSoftInput(codesInput);
                        if (viewModel.needSetPwd(getContext())) {
                            viewModel.prepareSetPwd(getContext());
                            viewModel.saveLoginInfo(getContext());
                            onBackPressed();
                            navigateTo(UnityPwdHintFragment.class);
                        } else {
                            sendAction(CommonIntent.ACTION_LOGIN);
                            viewModel.finishLogin(getContext());
                        }
                    AnalysisUtil.event("bicy_p_login_logincode_result").put("result", 1).send(getContext());
                    } else {
                        // Any failure wipes the entered digits so a fresh code can be typed.
                        codesInput.clear();
                    AnalysisUtil.event("bicy_p_login_logincode_result").put("result", 0).put("reason", flowDataResult.code).send(getContext());
                    // Result code 41015 replaces this page with identity verification. It returns
                    // early, so no toast follows.
                    if (flowDataResult.code == 41015) {
                            onBackPressed();
                            navigateWithFlag(UnityLoginIdentifyFragment.class, true);
                            return;
                        }

                        if (viewModel.needImageCode(getContext(), flowDataResult.code)) {
                            showImageCodeInput();
                        } else {
                            showToast(getMessage(getContext(), flowDataResult.code, flowDataResult.msg,
                                    getString(R.string.bh_login_fail)));
                        }
                    }
                }
            });
    // Zero enables and relabels the resend link. Any other value keeps it disabled and shows the
    // count; for example, 12 fills the resend-later string with 12. The not-received link appears
    // when the count is exactly 35 and is never hidden again here.
    viewModel.getCountDown().

    observe(this, new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            if (integer == 0) {
                // 打开
                enableResend();
                resendView.setText(R.string.bh_login_resend_sms_code);
            } else {
                disableResend();
                resendView.setText(getResources().getString(R.string.bh_verify_code_resend_later, integer));
            }

            if (integer == 35) {
                codeNotGetView.setVisibility(View.VISIBLE);
            }
        }
    });

    // 41015 goes to identity verification and 41004 to the set-password hint, each replacing this
    // page. Any other non-null result is toasted.
    viewModel.getVerifyResult().

    observe(this, new Observer<Result>() {
                @Override
                public void onChanged(Result flowDataResult) {
                    dismissDialog(dialog);
                    if (flowDataResult == null) {
                        return;
                    }
                    if (flowDataResult.code == 41015) {
                        onBackPressed();
                        navigateWithFlag(UnityLoginIdentifyFragment.class, true);
                    } else if (flowDataResult.code == 41004) {
                        onBackPressed();
                        navigateTo(UnityPwdHintFragment.class);
                    } else {
                        showToast(getMessageOrDefault(getContext(), flowDataResult.code, flowDataResult.msg));
                    }
                }
            });

    // Each character of a non-empty auto-read code is passed to the input one at a time through
    // inputText.
    if (Utils.canAutoReadSms(getContext())) {
        viewModel.getSmsCode().

        observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    char[] chars = s.toCharArray();
                    for (char c : chars) {
                        codesInput.inputText(c + "");
                    }
                }
            }
        });
    }
    // Starts the first countdown only after every observer above is registered.
    viewModel.

    startCountDown();

}

    /**
     * Replaces this page with the image-code page and clears resending, because no send-code reply
     * will reset it here.
     */
    private void showImageCodeInput() {
    onBackPressed();
    navigateWithFlag(ImageCodeInputFragment.class, true);
    resending = false;
}

    private void enableResend() {
        // Re-checks the live countdown value, treating null like zero, so the link is enabled only
        // when no countdown is running.
        if (viewModel.getCountDown().getValue() == null || viewModel.getCountDown().getValue() == 0) {
            resendView.setTextColor(getResources().getColor(R.color.bh_color_14D0B4));
            resendView.setEnabled(true);
        }
    }

    private void disableResend() {
        resendView.setEnabled(false);
        resendView.setTextColor(getResources().getColor(R.color.bh_color_999999));
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only by confirming, which requests a
     * voice code.
     */
    private void showVoiceDialog() {

        DialogInfo.Builder builder = new DialogInfo.Builder(getContext());
        builder.setContent(R.string.bh_login_voice_dialog_content);
        builder.setConfirmText(R.string.bh_dialog_ok);
        builder.setCancelable(false);
        builder.setListener(new SimpleDialogListener() {
            @Override
            public boolean onConfirm() {
                requestCode(true);
                return true;
            }
        });
        showDialog(builder.build());
    }

    @Override
    protected void clearCodeInput() {
        super.clearCodeInput();
        codesInput.showSoftInput(codesInput);
    }

}
