/*
 * Collects a four-part image captcha in four inputs and sends it to LoginStore.verifyCaptcha with
 * the cached phone once every box is filled. One shared text watcher moves focus right on typing
 * and left on removal. A key listener handles delete in an empty box, and a focus listener
 * recolours boxes and opens the keyboard. On errno 0 the fragment re-enables back on the host,
 * removes itself and adds ChangePhoneNumberCodeFragment. Any other errno shows the error text and
 * reloads the image. The isSubmitting flag blocks a second submission while it is set.
 */
package com.didi.one.login.phonenumber;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.location.GeoInfo;
import com.didi.one.login.location.Locator;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.Utils;

/**
 * 图形验证码验证的fragment
 */
public class ChangePhoneNumberCaptchaFragment extends Fragment {

    /**
     * getCaptchaCode reads the boxes first to fourth, and the same order drives the focus moves in
     * the watcher and in moveFocusBack.
     */
    private EditText firstCodeInput;
    private EditText secondCodeInput;
    private EditText thirdCodeInput;
    private EditText fourthCodeInput;
    private CaptchaImageView captchaImage;
    /**
     * Made visible after a failed verify, and hidden by the watcher once the user edits a partly
     * filled code.
     */
    private TextView errorText = null; // 错误提示语句

    /**
     * Set before submitCaptcha runs. It is cleared in resetCaptchaInputs, when there is no
     * network and when the host activity is null.
     */
    private boolean isSubmitting = false; // 当前是否正在提交验证码

    @Override
    public void onAttach(Context context) {
        // After super.onAttach, getActivity returns the host, so back can be blocked here; within
        // this class only a successful verify sets it back to true.
        super.onAttach(context);
        //输入图形验证码时不能返回
        if (getActivity() != null && getActivity() instanceof ChangePhoneNumberActivity) {
            ((ChangePhoneNumberActivity) getActivity()).backEnabled = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By this point onCreateView has assigned the inputs; the focus listener then opens the
        // keyboard for the first box.
        super.onActivityCreated(savedInstanceState);
        // 当视图展开之后让第一个验证码输入框得到焦点
        firstCodeInput.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_change_phonenumber_captcha, container, false);
        view.findViewById(R.id.login_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the whole host activity, not just this step.
                getActivity().finish();
            }
        });
        errorText = (TextView) view.findViewById(R.id.txt_err_pop);

        firstCodeInput = (EditText) view.findViewById(R.id.captcha_code_1);
        secondCodeInput = (EditText) view.findViewById(R.id.captcha_code_2);
        thirdCodeInput = (EditText) view.findViewById(R.id.captcha_code_3);
        fourthCodeInput = (EditText) view.findViewById(R.id.captcha_code_4);

        CaptchaCodeFocusChangeListener codeFocusChangeListener = new CaptchaCodeFocusChangeListener();
        firstCodeInput.setOnFocusChangeListener(codeFocusChangeListener);
        secondCodeInput.setOnFocusChangeListener(codeFocusChangeListener);
        thirdCodeInput.setOnFocusChangeListener(codeFocusChangeListener);
        fourthCodeInput.setOnFocusChangeListener(codeFocusChangeListener);
        CaptchaCodeTextChangedListener captchaCodeTextWatcher = new CaptchaCodeTextChangedListener();
        firstCodeInput.addTextChangedListener(captchaCodeTextWatcher);
        secondCodeInput.addTextChangedListener(captchaCodeTextWatcher);
        thirdCodeInput.addTextChangedListener(captchaCodeTextWatcher);
        fourthCodeInput.addTextChangedListener(captchaCodeTextWatcher);
        firstCodeInput.setOnKeyListener(keyListener);
        secondCodeInput.setOnKeyListener(keyListener);
        thirdCodeInput.setOnKeyListener(keyListener);
        fourthCodeInput.setOnKeyListener(keyListener);

        captchaImage = (CaptchaImageView) view.findViewById(R.id.captcha_image);
        // The cached phone is given to the view before the first getCaptcha call, and the refresh
        // listener is attached afterwards.
        captchaImage.showRefreshLayout();
        captchaImage.setPhone(PhoneUtils.getCachedPhone());
        captchaImage.getCaptcha();
        captchaImage.setRefreshListener(refreshListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // captchaImage is assigned in onCreateView, so it is set whenever a view was created.
        captchaImage.recycleBitmap();
    }


    /** verify the captcha input, submit it after it's filled */
    private void tryVerify() {
        // Called after every text change; while isSubmitting is set, a full code does not start
        // another submitCaptcha.
        if (isFilled(firstCodeInput) && isFilled(secondCodeInput)
                && isFilled(thirdCodeInput) && isFilled(fourthCodeInput)) {

            if (!isSubmitting) {
                isSubmitting = true;
                submitCaptcha();
            }
        }
    }

    /** clear the captcha inputs, e.g. when the captcha image is refreshed */
    private void resetCaptchaInputs() {
        // Posted through UiThreadHandler so the view changes run on the main thread. isSubmitting
        // is cleared even when the fragment is no longer added.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Each cleared box fires the shared watcher, but tryVerify then finds empty
                    // boxes and submits nothing.
                    firstCodeInput.setText("");
                    secondCodeInput.setText("");
                    thirdCodeInput.setText("");
                    fourthCodeInput.setText("");

                    // background change
                    firstCodeInput.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                    secondCodeInput.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                    thirdCodeInput.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                    fourthCodeInput.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);

                    // focus on the first input
                    firstCodeInput.requestFocus();
                }
                isSubmitting = false;
            }
        });
    }

    private String getCaptchaCode() {
        // Joins the boxes in order; boxes holding A, b, 3 and D give "Ab3D".
        return firstCodeInput.getText().toString() + secondCodeInput.getText().toString()
                + thirdCodeInput.getText().toString() + fourthCodeInput.getText().toString();
    }

    /**
     * submit captcha and request for verification code
     */
    private void submitCaptcha() {
        // network check
        if (!Utils.isNetworkConnected(getActivity())) {
            // Clearing the flag lets the next edit that leaves all four boxes filled try again.
            ToastHelper.showShortInfo(getActivity(), R.string.one_login_str_net_work_fail);
            isSubmitting = false;
            return;
        }

        String verifyCode = getCaptchaCode();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showShortError(getActivity(), R.string.one_login_str_code_complete);
            return;
        }

        // This reference is captured for the callback's toasts, while the callbacks check fragment
        // state through isAdded.
        final ChangePhoneNumberActivity activity = (ChangePhoneNumberActivity) getActivity();
        if (activity == null) {
            isSubmitting = false;
            return;
        }
        // Both callbacks dismiss the dialog, but only after confirming the fragment is still
        // added.
        LoginProgressDialog.show(activity, getString(R.string.one_login_str_captcha_verifying), false);

        Locator locator = ((ChangePhoneNumberActivity)getActivity()).locator;
        GeoInfo geoInfo = locator == null ? null : locator.getGeoInfo();
        // Without location data both values stay 0 and are sent as the string "0.0".
        double lat = 0;
        double lng = 0;
        if(geoInfo != null) {
            lat = geoInfo.lat;
            lng = geoInfo.lng;
        }

        // The coordinates are passed as strings, longitude first.
        LoginStore.getInstance().verifyCaptcha(getActivity(), verifyCode, PhoneUtils.getCachedPhone(),
                String.valueOf(lng), String.valueOf(lat), true,"+86", 86, 1,new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        if (!isAdded()) {
                            return;
                        }

                        int errno;
                        try {
                            // Integer.parseInt throws NumberFormatException for a null or
                            // non-numeric errno, which maps to -1 and takes the error branch.
                            errno = Integer.parseInt(responseInfo.getErrno());
                        } catch (NumberFormatException e) {
                            errno = -1;
                        }
                        LoginProgressDialog.dismiss();

                        // Remove and add run as separate transactions, and only the added
                        // code-entry fragment goes on the back stack.
                        if (errno == 0) {
                            ToastHelper.showShortInfo(activity, R.string.one_login_str_send_already);
                            if (getActivity() instanceof ChangePhoneNumberActivity) {
                                //已经开始获取验证码,可以进行返回操作
                                ((ChangePhoneNumberActivity) getActivity()).backEnabled = true;
                                ((ChangePhoneNumberActivity) getActivity()).removeFragment(ChangePhoneNumberCaptchaFragment.this);
                                ((ChangePhoneNumberActivity) getActivity()).addFragment(new ChangePhoneNumberCodeFragment());
                            }
                        } else {
                            // A rejected captcha shows the error text and requests a new image.
                            errorText.setVisibility(View.VISIBLE);
                            captchaImage.getCaptcha();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        // resetCaptchaInputs clears the boxes and the submitting flag before the
                        // error is shown.
                        resetCaptchaInputs();
                        errorText.setVisibility(View.VISIBLE);
                        LoginProgressDialog.dismiss();
                        ToastHelper.showShortError(activity, R.string.one_login_str_net_work_fail);
                    }
                });
    }

    private boolean isFilled(EditText etInput) {
        // Any non-empty text counts as filled.
        return !TextUtils.isEmpty(etInput.getText().toString());
    }

    /** captcha code input text change listener */
    class CaptchaCodeTextChangedListener implements TextWatcher {
        boolean isDeletion; // 为true时表示本次没有删除已有字符(即输入)

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * One watcher instance serves all four boxes, and onTextChanged runs just before
         * afterTextChanged for the same edit, so the field always describes the box that just
         * changed.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // before == 0 代表没有替换或删除已有文本
            isDeletion = before == 0;
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The error is hidden only when nothing is submitting and the joined code is non-empty
            // but not four characters long. For example, clearing one box after an error leaves
            // three characters and hides it, while a full four-character code keeps it shown.
            if (!isSubmitting && !TextUtils.isEmpty(getCaptchaCode()) && getCaptchaCode().length() != 4 && errorText != null) {
                errorText.setVisibility(View.INVISIBLE);
            }

            // When text is added, focus moves one box right; when text is removed, it moves one
            // box left. The first box never moves left and the fourth never moves right.
            boolean isFirstFocused = firstCodeInput.isFocused();
            boolean isSecondFocused = secondCodeInput.isFocused();
            boolean isThirdFocused = thirdCodeInput.isFocused();
            boolean isFourthFocused = fourthCodeInput.isFocused();
            // if the first edittext is currently focused
            if (isFirstFocused) {
                if (isDeletion) {
                    secondCodeInput.requestFocus();
                }
            } else if (isSecondFocused) {
                if (isDeletion) {
                    thirdCodeInput.requestFocus();
                } else {
                    firstCodeInput.requestFocus();
                }
            } else if (isThirdFocused) {
                if (isDeletion) {
                    fourthCodeInput.requestFocus();
                } else {
                    secondCodeInput.requestFocus();
                }
            } else if (isFourthFocused) {
                if (!isDeletion) {
                    thirdCodeInput.requestFocus();
                }
            }
            // Runs after the focus move, so typing the last missing character submits at once.
            tryVerify();
        }
    }

    /* focus change listener to highlight focused input */
    class CaptchaCodeFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!isAdded()) {
                return;
            }

            // The cast holds because this listener is only attached to the four EditText boxes.
            EditText v1 = (EditText) v;
            if (hasFocus) {
                // Focused boxes and filled unfocused boxes get the orange outline; only empty
                // unfocused boxes turn gray.
                v1.setBackgroundResource(R.drawable.one_login_shape_bts_btn_orange_box_nor);
                if (isAdded()) {
                    LoginHelper.showInputMethod(getActivity(), v1);
                }
            } else {
                if (!TextUtils.isEmpty(v1.getText())) {
                    v1.setBackgroundResource(R.drawable.one_login_shape_bts_btn_orange_box_nor);
                } else {
                    v1.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                }
            }
        }
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Delete in an already empty box changes no text, so the watcher never runs; this
            // listener moves focus back instead. Returning false leaves the key to its normal
            // handling.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                EditText editText = (EditText) v;
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    moveFocusBack(editText);
                }
            }
            return false;
        }
    };

    private void moveFocusBack(EditText editText) {
        // The first box has no predecessor, so delete there leaves focus where it is.
        if (editText == fourthCodeInput) {
            thirdCodeInput.requestFocus();
        } else if (editText == thirdCodeInput) {
            secondCodeInput.requestFocus();
        } else if (editText == secondCodeInput) {
            firstCodeInput.requestFocus();
        }
    }

    private CaptchaImageView.OnRefreshListener refreshListener = new CaptchaImageView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Each refresh clears all four boxes and the submitting flag.
            resetCaptchaInputs();
        }
    };
}
