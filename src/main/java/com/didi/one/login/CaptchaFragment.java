/*
 * Shows an image captcha during login and checks the typed code with the server. onCreateView
 * binds the input view and requests the first image for the current phone number.
 * onActivityCreated then reads from the arguments the state the flow came from. A complete entry
 * starts startVerify only once, through the verifying flag. On success the hosting LoginActivity
 * goes back to that earlier state; on a wrong code it shows the error and loads a new image.
 */
package com.didi.one.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;

/**
 * 登录时校验图形验证码的Fragment
 */
public class CaptchaFragment extends Fragment {
    private static final String tag = "CaptchaFragment";
    private Context context;
    private CaptchaImageView captchaImageView;
    private CodeInputView codeInputView;
    /**
     * 是否正在验证，避免2次触发
     */
    private boolean verifying = false;
    //之前要进入的验证码的状态
    private int preMainStat;
    /**
     * The secondary half of the earlier state; together with preMainStat it is handed to
     * setPreviousState after a successful check.
     */
    private int preScdStat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the network check, the toasts and the store call in startVerify.
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments. A missing key reads as 0, which matches
        // neither the state 1 case nor the state 3 case in onSuccess.
        preMainStat = bundle.getInt("key_pre_mainstat");
        preScdStat = bundle.getInt("key_pre_scdstat");
        // Runs after onCreateView, so codeInputView is already bound at this point.
        codeInputView.setFocus(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.one_login_layout_f_captcha, container,
                false);
        codeInputView = (CodeInputView) root.findViewById(R.id.captcha_input);
        //输入完毕后开始验证
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String inputStr) {
                // Ignores a second completion while a request is running. Each early return in
                // startVerify resets the flag, and so does each callback.
                if (!verifying) {
                    verifying = true;
                    startVerify(inputStr);
                }
            }
        });

        captchaImageView = (CaptchaImageView) root.findViewById(R.id.captcha_image);
        // China numbers are sent as they are; for any other country the country code string is put
        // in front of the phone number.
        String mobile = PhoneUtils.getCountryCode() == ECountryCode.CHINA ? PhoneUtils.getPhone() :
                PhoneUtils.getCountryCode().getCountryCode() + PhoneUtils.getPhone();
        captchaImageView.setPhone(mobile);
        captchaImageView.showRefreshLayout();
        captchaImageView.getCaptcha();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the captcha bitmap together with the view.
        captchaImageView.recycleBitmap();
    }

    /**
     * 开始验证图形验证码的值是否正确
     */
    private void startVerify(String inputStr) {
        // Each early return clears verifying, so the user can finish the input again to retry.
        if (!Utils.isNetworkConnected(context)) {
            ToastHelper.showShortInfo(context, R.string.one_login_str_net_work_fail);
            verifying = false;
            return;
        }

        if (TextUtils.isEmpty(inputStr)) {
            ToastHelper.showShortError(context, R.string.one_login_str_code_complete);
            verifying = false;
            return;
        }

        final LoginActivity activity = (LoginActivity) getActivity();
        if (activity == null) {
            verifying = false;
            return;
        }

        // iac is passed to verifyCaptcha next to the country code string.
        int iac = activity.getInAmerica() ? 1 : 86;
        LoginProgressDialog.show(activity, getString(R.string.one_login_str_captcha_verifying), false);
        // Only a flow that came from state 1 allows SMS to China. On success, that same state is
        // also the only one that gets the "already sent" toast.
        boolean allowSmsToChina = (preMainStat == 1);
        String cc=PhoneUtils.getCountryCode().getCountryCode();
        LoginStore.getInstance().verifyCaptcha(context, inputStr, PhoneUtils.getPhone(), LoginStore.getLat(),
                LoginStore.getLng(), allowSmsToChina,cc, iac, 0, new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo pojo) {
                        Log.d(tag, "startVerify onSuccess: " + pojo);
                        // A null or non-numeric errno is treated as a non-zero errno.
                        int errno;
                        try {
                            errno = Integer.parseInt(pojo.getErrno());
                        } catch (NumberFormatException e) {
                            errno = -1;
                        }
                        // The code field is cleared and the guard reset before the branch, so both
                        // outcomes accept a fresh entry.
                        codeInputView.clearCode();
                        verifying = false;
                        if (errno == 0) {
                            // 图形验证码确认成功，回到之前的状态
                            activity.hideError();
                            if (preMainStat == 1) {
                                ToastHelper.showShortInfo(activity, R.string.one_login_str_send_already);
                            } else if (preMainStat == 3) {
                                // State 3 goes back with automatic password login switched on.
                                activity.setAutoLoginByPassword(true);
                            }

                            activity.setPreviousState(preMainStat, preScdStat);
                        } else {
                            // 图形验证码错误
                            activity.showError(pojo.getError());
                            // Fetches a new image for the retry.
                            captchaImageView.getCaptcha();
                        }
                        // The dialog shown before the request is dismissed on both branches here,
                        // and in onFailure as well.
                        LoginProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d(tag, "startVerify onFail: " + t);
                        codeInputView.clearCode();
                        verifying = false;
                        LoginProgressDialog.dismiss();
                        ToastHelper.showShortError(activity, R.string.one_login_str_net_work_fail);
                    }
                });
    }
}
