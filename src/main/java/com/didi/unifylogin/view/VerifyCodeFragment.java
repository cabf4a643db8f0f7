package com.didi.unifylogin.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.login.view.CodeInputView;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.CodeLoginPresenter;
import com.didi.unifylogin.presenter.contract.VerifyCodePresenter;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TimerCount;
import com.didi.unifylogin.view.contract.ChangeFormView;

/**
 * The code page (STATE_CODE): the code sent to the phone is typed into a row of boxes, and a full
 * code is sent through the presenter. Under the boxes a line counts down until a new code may be
 * asked for. MultiIdentityFragment builds its identity check on this page.
 */
public class VerifyCodeFragment extends AbsLoginBaseFragment<BasePresenter> implements ChangeFormView,
        TimerCount.TimerListener {

    /** Seconds before a new code may be asked for. */
    private static final int COUNTDOWN_SECONDS = 60;

    protected View rootView;
    protected View hintLayout;
    protected TextView hintView;
    protected CodeInputView codeInputView;
    protected TextView retryTipView;
    protected TextView notMyInfoView;
    protected View bottomLayout;
    protected TextView resendView;

    private TimerCount timer;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    /** The presenter that checks the code: signing in by code on this page. */
    protected VerifyCodePresenter createPresenter2() {
        return new CodeLoginPresenter(this, appContext);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.login_unify_fragment_verify_code, container, false);
        topInfoView = rootView.findViewById(R.id.login_top_view);
        hintLayout = rootView.findViewById(R.id.ll_code_hint);
        hintView = rootView.findViewById(R.id.tv_code_hint);
        codeInputView = rootView.findViewById(R.id.code_input_view);
        retryTipView = rootView.findViewById(R.id.tv_retry_tip);
        notMyInfoView = rootView.findViewById(R.id.tv_not_my_info);
        bottomLayout = rootView.findViewById(R.id.ll_code_bottom);
        resendView = rootView.findViewById(R.id.tv_code_resend);
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        topInfoView.setTitle(getString(R.string.login_unify_code_page_title));
        topInfoView.setSubTitle(String.format(getString(R.string.login_unify_code_page_subtitle), messenger.getPhone()));
    }

    @Override
    public void initKeyboardListener() {
        super.initKeyboardListener();
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                onVerifyStart();
                ((VerifyCodePresenter) presenter).verifyPersonInfo();
                LogUtil2.log(logTag + " codeInputView onInputComplete");
            }
        });
        codeInputView.setClearCodeListener(new CodeInputView.ClearCodeListener() {
            @Override
            public void onClearCode() {
                onCodeInputCleared();
            }
        });
    }

    @Override
    public void bindListeners() {
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPhonePage();
            }
        });
    }

    /** The phone page sends the codes: a new one is asked for there, back on the stack. */
    private void backToPhonePage() {
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            navigateBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timer == null) {
            onSendCodeStart();
            setCountdown(COUNTDOWN_SECONDS);
        }
        onCodeInputFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CODE;
    }

    /** A code was sent: the boxes are emptied for it. */
    public void onSendCodeStart() {
        codeInputView.clearCode();
    }

    /** The countdown is over: a new code may be asked for. */
    public void onSendCodeEnd() {
        resendView.setEnabled(true);
        resendView.setText(getString(R.string.login_unify_code_resend));
    }

    public void onCodeInputCleared() {
        setTip(null);
    }

    public void onCodeInputFocus() {
        requestFocusDelayed(codeInputView, false);
    }

    /** The full code is being sent. */
    public void onVerifyStart() {
        showLoading(null);
    }

    /** A failed check: the tip and the link of the pages that show person info come up. */
    public void showNotMyInfo() {
        hideLoading();
    }

    /** The tries left after a failed check. */
    public void updateRetryTimes(int times) {
        if (retryTipView == null) {
            return;
        }
        retryTipView.setVisibility(View.VISIBLE);
        retryTipView.setText(String.format(getString(R.string.login_unify_login_verification_failed), times));
    }

    /** How the next reset tells of the failure; the identity page keeps it. */
    public void setFailState(int failState) {
    }

    @Override
    public void showNotMyInfoDialog() {
        showInfoDialog(getString(R.string.login_unify_login_not_my_info), null,
                getString(R.string.login_unify_code_ok), null);
    }

    @Override
    public void onReset() {
        super.onReset();
        hideLoading();
        codeInputView.clearCode();
    }

    @Override
    public String getInputCode() {
        return codeInputView.getCode();
    }

    @Override
    public String getCode() {
        return codeInputView.getCode();
    }

    @Override
    public void setTip(String tip) {
        hintLayout.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        hintView.setText(tip);
    }

    @Override
    public void showProgress(String msg) {
        showLoading(msg);
    }

    @Override
    public void onSubmitFailed() {
        onReset();
    }

    @Override
    public void onLoginFailed() {
        onReset();
    }

    @Override
    public void onRetrieveFailed() {
        onReset();
    }

    @Override
    public void setCodeHint(boolean voiceVisible, String hint, String subHint) {
        setTip(hint);
        if (!TextUtils.isEmpty(subHint)) {
            topInfoView.setSubTitle(subHint);
        }
    }

    @Override
    public void clearInput() {
        codeInputView.clearCode();
    }

    @Override
    public void resetInput() {
        codeInputView.clearCode();
        onCodeInputFocus();
    }

    @Override
    public void showRetryDialog() {
        showInfoDialog(getString(R.string.login_unify_code_retry_title), null,
                getString(R.string.login_unify_code_resend), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backToPhonePage();
                    }
                });
    }

    @Override
    public void showChoices() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorDialog() {
        showErrorDialog(getString(R.string.login_unify_login_failed));
    }

    @Override
    public void navigateBack() {
        goBack();
    }

    @Override
    public void resetButton() {
        hideLoading();
        codeInputView.clearCode();
    }

    @Override
    public void showRemainCount(int remain) {
        updateRetryTimes(remain);
        showNotMyInfo();
    }

    @Override
    public void setCountdown(int seconds) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (seconds <= 0) {
            onSendCodeEnd();
            return;
        }
        resendView.setEnabled(false);
        // the page itself listens: the timer holds its listener weakly
        timer = new TimerCount(seconds * 1000L, 1000L, this);
        timer.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (isAdded()) {
            resendView.setText(String.format(getString(R.string.login_unify_code_countdown),
                    (int) (millisUntilFinished / 1000)));
        }
    }

    @Override
    public void onFinish() {
        if (isAdded()) {
            onSendCodeEnd();
        }
    }

    @Override
    public void onSessionOverdue() {
        // The check starts again from the page before.
        navigateBack();
    }
}
