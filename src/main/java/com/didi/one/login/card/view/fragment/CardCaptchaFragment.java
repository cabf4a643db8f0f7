/*
 * Hosts the captcha step of login: it shows a captcha image for the current phone and, once the
 * user has typed every character, sends them to LoginStore for checking. The host activity
 * supplies the collaborators, each picked up in onCreate only if the activity implements its
 * interface, so any of them may be null. A verifying flag lets a single verification run at a
 * time, and every path that ends or aborts a request clears it. On success the fragment asks the
 * switcher for the next step, passing on the caller's preMainStat; on a server error it shows the
 * message and loads a fresh captcha.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.one.login.AvailableState;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.card.view.ICaptchaView;
import com.didi.one.login.card.view.ILoginView;
import com.didi.one.login.card.view.component.CardCaptchaImageView;
import com.didi.one.login.card.view.component.CardCodeInputView;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;

public class CardCaptchaFragment extends Fragment implements ICaptchaView {

    public static final String TAG = "CardCaptchaFragment";
    protected Activity activity;
    protected Context appContext;
    protected FragmentSwitcher fragmentSwitcher;
    protected FinishOrJumpListener finishListener;
    protected ILoginView loginView;
    private CardCaptchaImageView captchaImageView;
    private CardCodeInputView codeInputView;
    /**
     * True while a verification is in flight; it blocks repeated input-complete events from
     * starting a second request.
     */
    private boolean verifying = false;
    /**
     * Read from the fragment arguments under key_pre_mainstat; it decides the refresh flag and the
     * success handling in verifyCode.
     */
    private int preMainStat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        appContext = activity.getApplicationContext();

        // Each cast is guarded, so an activity missing an interface leaves that field null and the
        // matching calls later are skipped.
        if (activity instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) activity;
        }

        if (activity instanceof FinishOrJumpListener) {
            finishListener = (FinishOrJumpListener) activity;
        }

        if (activity instanceof ILoginView) {
            loginView = (ILoginView) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one_login_layout_f_card_captcha, container, false);

        codeInputView = (CardCodeInputView) v.findViewById(R.id.captcha_input);
        codeInputView.setInputCompleteListener(new CardCodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String s) {
                // The flag is set before calling verifyCode so repeat completions are dropped
                // until verifyCode or its callbacks reset it.
                if (!verifying) {
                    verifying = true;

                    verifyCode(s);
                }
            }
        });

        captchaImageView = (CardCaptchaImageView) v.findViewById(R.id.captcha_image);
        // Chinese numbers are used as they are, others get their country code prefixed
        captchaImageView.setPhone(PhoneUtils.getCountryCode() == ECountryCode.CHINA ? PhoneUtils.getPhone() : PhoneUtils.getCountryCode().getCountryCode() + PhoneUtils.getPhone());
        // The refresh area is shown and the first image is fetched as soon as the view exists;
        // setPhone has to run first so the request carries the number.
        captchaImageView.showRefreshLayout();
        captchaImageView.getCaptcha();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be supplied before the fragment is created; getInt returns 0 if the key
        // is absent.
        preMainStat = getArguments().getInt("key_pre_mainstat");
        codeInputView.setFocus(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the captcha bitmap together with the view; a later onCreateView fetches a fresh
        // image.
        captchaImageView.recycleBitmap();
    }

    private void verifyCode(String captcha) {
        // Each early return clears verifying, otherwise input completion would stay blocked for
        // good.
        if (!Utils.isNetworkAvailable(appContext)) {
            ToastHelper.showToast(appContext, R.string.one_login_str_net_work_fail);
            verifying = false;
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            ToastHelper.showErrorText(appContext, "请输入完整验证码");
            verifying = false;
            return;
        }

        if (activity == null) {
            verifying = false;
            return;
        }

        // Defaults to 86 and becomes 1 when AvailableState.judgeLocByMis() returns true; the value
        // is passed to verifyCaptcha unchanged.
        int targetMarketPlatform = 86;
        if (AvailableState.judgeLocByMis()) {
            targetMarketPlatform = 1;
        }

        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_captcha_verifying), false);

        // Only preMainStat 1 marks the request as a refresh; any other value sends false.
        boolean isRefresh = preMainStat == 1;

        LoginStore.getInstance().verifyCaptcha(activity, captcha, PhoneUtils.getPhone(), LoginStore.getLat(), LoginStore.getLng(), isRefresh, PhoneUtils.getCountryCode().getCountryCode(), targetMarketPlatform, 0, new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo response) {
                Log.d(TAG, "startVerify onSuccess: " + response);
                int errno;
                try {
                    // A non-numeric errno becomes -1, so a value such as "abc" takes the error
                    // branch like any other server error.
                    errno = Integer.parseInt(response.getErrno());
                } catch (NumberFormatException e) {
                    errno = -1;
                }

                // The input is cleared and the flag reset on every server response so the user can
                // type again.
                codeInputView.clearInput();
                verifying = false;
                if (errno == 0) {
                    if (loginView != null) {
                        loginView.dismissLoading();
                    }
                    // With preMainStat 1 a sent toast is shown, with 3 the host's loading state is
                    // turned back on after being dismissed; other values only switch fragments.
                    if (preMainStat == 1) {
                        ToastHelper.showSuccessToast(appContext, R.string.one_login_str_send_already);

                    } else if (preMainStat == 3) {
                        if (loginView != null) {
                            loginView.setLoading(true);
                        }
                    }

                    if (fragmentSwitcher != null) {
                        fragmentSwitcher.switchFragment(5, preMainStat, null);
                    }


                } else {
                    if (loginView != null) {
                        loginView.showMessage(response.getError());
                    }
                    // A rejected code gets a new captcha image so the next attempt answers a fresh
                    // challenge.
                    captchaImageView.getCaptcha();
                }
                LoginProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable e) {
                Log.d(TAG, "startVerify onFail: " + e);

                // A network failure keeps the current image; only the input and the flag are
                // reset.
                codeInputView.clearInput();
                verifying = false;

                LoginProgressDialog.dismiss();
                ToastHelper.showErrorToast(appContext, R.string.one_login_str_net_work_fail);
            }
        });
    }
}
