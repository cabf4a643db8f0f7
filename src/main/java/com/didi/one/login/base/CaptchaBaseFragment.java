/*
 * Base fragment for image captcha checks. onCreate reads the next state, verification type and
 * captcha type from the arguments, and a subclass then calls initViews to bind the captcha image,
 * code input and refresh views and to load the first captcha. A complete code goes to startVerify,
 * which sends it through LoginStore. On success it calls the onVerifySuccess hook and asks the
 * hosting FragmentSwitcher to move on. On failure it calls onVerifyFailed and loads a new image.
 * The verifying flag keeps requests from overlapping.
 */
package com.didi.one.login.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.globalization.GlobalizationController;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.utils.OmegaUtil;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 图形验证码的基类fragment
 */

public class CaptchaBaseFragment extends Fragment {

    protected TextView refreshView;
    protected CaptchaImageView captchaView;
    /**
     * The Code input view.
     */
    protected CodeInputView codeInputView;

    /**
     * Guards against a second verification while one is pending; every early return in startVerify
     * and both callbacks set it back to false.
     */
    private boolean verifying = false;

    /**
     * Stays 0 when there are no arguments; only 1 and 3 change what happens after a successful
     * check.
     */
    private int nextState;
    private CodeBaseFragment.VerificationType verificationType;

    /**
     * If arguments exist but lack this key, getSerializable returns null and replaces CARD, so
     * FULL_PAGE_DRIVER checks are then simply false.
     */
    private CaptchaType captchaType = CaptchaType.CARD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            nextState = bundle.getInt("key_next_state");
            verificationType = (CodeBaseFragment.VerificationType) bundle.getSerializable("key_code_verification_type");
            captchaType = (CaptchaType) bundle.getSerializable("key_captcha_type");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on initViews having run, since captchaView is only assigned there.
        captchaView.recycleBitmap();
    }

    protected void initViews(View view, int captchaImgId, int codeInputViewId, int refreshId) {
        captchaView = view.findViewById(captchaImgId);
        // Chinese numbers are sent bare; any other number gets the country code string prefixed to
        // it.
        captchaView.setPhone(PhoneUtils.getCountry() == ECountryCode.CHINA ? PhoneUtils.getPhone() :
                (PhoneUtils.getCountry().getCountryCode() + PhoneUtils.getPhone()));
        captchaView.getCaptcha();

        codeInputView = view.findViewById(codeInputViewId);
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String s) {
                if (verifying) {
                    return;
                }
                // Set before verifying so repeated completion events are ignored until the request
                // ends.
                verifying = true;
                startVerify(s);
            }
        });

        refreshView = view.findViewById(refreshId);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaView.getCaptcha();
                // Only the FULL_PAGE_DRIVER type records a refresh event.
                if(captchaType == CaptchaType.FULL_PAGE_DRIVER) OmegaUtil.trackEvent("tone_d_x_fullcode_refresh_ck");
            }
        });
    }

    private void startVerify(final String code) {
        // A detached fragment has no activity to use, so the flag is cleared to let a later input
        // try again.
        if (!isAdded()) {
            verifying = false;
            return;
        }
        if (!Utils.isNetworkAvailable(getActivity().getApplicationContext())) {
            ToastHelper.showInfo(getActivity().getApplicationContext(), R.string.one_login_str_net_work_fail);
            verifying = false;
            return;
        }
        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_captcha_verifying), false);
        // A voice code is requested only when the next state is 1.
        boolean gentVoiceCode = nextState==1 ? true: false;
        // This local shadows the field: FULL_PAGE_DRIVER sends 2, while CARD and FULL_PAGE_GUIDE
        // both send 0 rather than their getType values.
        int captchaType = this.captchaType == CaptchaType.FULL_PAGE_DRIVER ? 2 : 0;
        LoginStore.getInstance().verifyCaptcha(
                getActivity().getApplicationContext(),
                code,
                PhoneUtils.getPhone(),
                LoginStore.getLat(),
                LoginStore.getLng(),
                gentVoiceCode,
                PhoneUtils.getCountry().getCountryCode(),
                GlobalizationController.getInstance().getPhoneCode(),
                captchaType,
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        Log.d("startVerify", "startVerify onSuccess: " + responseInfo);
                        // The dialog, input and flag are reset before the isAdded check, so they
                        // are cleared even if the fragment has been detached.
                        LoginProgressDialog.dismiss();
                        codeInputView.clearCode();
                        verifying = false;
                        if (!isAdded()) return;
                        // Any non-zero errno, including one that is not a number, is handled
                        // below; a null or non-numeric errno is treated as a non-zero status.
                        int status;
                        try {
                            status = Integer.parseInt(responseInfo.getErrno());
                        } catch (NumberFormatException e) {
                            status = -1;
                        }
                        if (status == 0) {
                            onVerifySuccess();
                            if (null != getActivity() && getActivity() instanceof FragmentSwitcher) {
                                FragmentSwitcher fragmentSwitcher = (FragmentSwitcher) getActivity();
                                Bundle bundle = new Bundle();
                                if (nextState == 1) {
                                    if (verificationType != null) {
                                        bundle.putSerializable("key_code_verification_type", verificationType);
                                    }
                                    ToastHelper.showInfo(getActivity().getApplicationContext(), R.string.one_login_str_send_already);
                                } else if(nextState == 3) {
                                    bundle.putBoolean("key_auto_login_by_pw", true);
                                }
                                // State 1 passes the verification type (when present) and shows a
                                // sent toast, state 3 sets the auto-login-by-password flag, and
                                // any other state passes an empty bundle.
                                fragmentSwitcher.switchFragment(5, nextState, bundle);
                            }
                        } else {
                            onVerifyFailed(responseInfo.getError());
                            // A new image is loaded so the user retries against a fresh captcha.
                            captchaView.getCaptcha();
                        }

                        // Tracking runs after either branch, so it also fires after a fragment
                        // switch.
                        if(CaptchaBaseFragment.this.captchaType == CaptchaType.FULL_PAGE_DRIVER) {
                            // Success becomes 1 and any other status, including the -1 parse
                            // fallback, becomes 2; the from value maps next state 3 to 1, 1 to 2,
                            // and anything else to -1.
                            status = status == 0 ? 1 : 2;
                            int from = -1;
                            if(nextState == 3){
                                from = 1;
                            }else if(nextState==1){
                                from = 2;
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("status", status);
                            params.put("from", from);
                            OmegaUtil.trackEvent("tone_d_x_fullcode_callback_ck", params);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LoginProgressDialog.dismiss();
                        Log.d("startVerify", "startVerify onFail: " + throwable);
                        verifying = false;
                        codeInputView.clearCode();
                        // Unlike onSuccess, a detached fragment skips the error toast here.
                        if (!isAdded()) return;
                        ToastHelper.showError(getActivity().getApplicationContext(), R.string.one_login_str_net_work_fail);
                    }
                });
    }

    /**
     * Subclass hook with no default behaviour; it runs before the fragment switch, inside the same
     * success callback.
     */
    protected void onVerifySuccess() {

    }

    /**
     * Subclass hook that receives the response's error text; the captcha reload happens after it
     * returns.
     */
    protected void onVerifyFailed(String msg) {

    }

    /**
     * getType yields 0, 1 and 2 in declaration order, but startVerify derives the value it sends
     * on its own.
     */
    public enum CaptchaType {
        CARD(0),
        FULL_PAGE_GUIDE(1),
        FULL_PAGE_DRIVER(2);
        private int type;
        CaptchaType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
