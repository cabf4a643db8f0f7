/*
 * Runs the driver identity check that asks for a phone number and an ID card number, and reacts to
 * the verification result. onCreateView and onViewCreated build the form, prefill the phone from
 * the arguments and put focus on the first empty field. submitForm strips spaces, validates,
 * caches both values and hands off to verifyIdentity. handleSubmitResponse either shows the server
 * error or, for errno -428, requests an SMS code and picks the next screen from that request's
 * errno. Every switch to the next screen carries the VERITY_IDENTITY_FOR_DRIVER verification type.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.one.login.CoreController;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.base.CodeBaseFragment;
import com.didi.one.login.base.IdentityAuthBaseFragment;
import com.didi.one.login.globalization.GlobalizationController;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.util.IDCard;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;

public class IdentityAuthFragment4Driver extends IdentityAuthBaseFragment {

    /**
     * Underline views below the phone and ID card fields, recoloured by TextFocusChangeListener
     * when their field gains or loses focus.
     */
    private View line1View;
    private View line2View;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one_login_layout_f_verify_id_full_page_driver, container, false);

        bindViews(v, R.id.actv_phone_number, R.id.tv_id_card, R.id.tv_verify);

        line1View = v.findViewById(R.id.line1);
        line2View = v.findViewById(R.id.line2);
        // A single listener instance serves both fields and tells them apart by view id.
        TextFocusChangeListener listener = new TextFocusChangeListener();
        phoneInput.setOnFocusChangeListener(listener);
        idCardInput.setOnFocusChangeListener(listener);

        ImageView back = (ImageView) v.findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before getActivity() because a detached fragment has no activity to
                // forward the back press to.
                if (IdentityAuthFragment4Driver.this.isAdded()) {
                    IdentityAuthFragment4Driver.this.getActivity().onBackPressed();
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments may be null, and the phone is only prefilled when "key_special_phone" holds a
        // non-empty string, so an empty value leaves the field untouched.
        Bundle args = getArguments();
        if (args != null) {
            String specialPhone = args.getString("key_special_phone");
            if (!TextUtils.isEmpty(specialPhone)) {
                phoneInput.setText(specialPhone);
            }
        }
        // Posted so the selection is set after the view has processed the new text, leaving the
        // cursor at the end of the prefilled number.
        phoneInput.post(new Runnable() {
            @Override
            public void run() {
                phoneInput.setSelection(phoneInput.length());
            }
        });

        // If a phone number is already present, the user is taken straight to the ID card field;
        // otherwise the phone field gets focus and the keyboard.
        if (phoneInput.length() > 0) {
            idCardInput.requestFocus();
            LoginHelper.showSoftInput(appContext, idCardInput);
        } else {
            phoneInput.requestFocus();
            LoginHelper.showSoftInput(appContext, phoneInput);
        }
    }

    @Override
    protected void submitForm() {
        // Every space is removed from both values, so a formatted entry such as "138 0000 0000"
        // becomes the 11-character "13800000000" before validation.
        String phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
        String idCard = idCardInput.getText().toString().trim().replace(" ", "");

        if (!validateInput(phone, idCard)) {
            return;
        }

        // 缓存电话号码和证件号
        PhoneUtils.savePhone(phone);
        IDCard.saveIdCard(idCard);

        // This is reached only after validation passes and both values have been cached.
        verifyIdentity(phone, idCard);
    }

    @Override
    protected void handleSubmitResponse(ResponseInfo info) {
        // A null or non-numeric errno is mapped to -101, as the callback below does for null.
        int errno;
        try {
            errno = Integer.valueOf(info.getErrno());
        } catch (NumberFormatException e) {
            errno = -101;
        }
        // Any errno other than -428, including the -101 fallback, ends the flow here by dismissing
        // the dialog and showing the server's error text.
        if (errno != -428) {
            LoginProgressDialog.dismiss();
            ToastHelper.showError(appContext, info.getError());
        } else {
            // 调用获取验证码接口，然后跳转至driver的验证码页面
            CoreController.fetchSmsCode(appContext, PhoneUtils.getPhoneInfo().getNumber(),
                    GlobalizationController.getInstance().getCountryId(), false, new CoreController.FetCodeCallback() {
                        @Override
                        public void onResponse(ResponseInfo info) {
                            // Dismissed first so the dialog closes on every response, even when
                            // the fragment is detached and no switch happens.
                            LoginProgressDialog.dismiss();

                            int errno;
                            if (info.getErrno() == null) {
                                errno = -101;
                            } else {
                                errno = Integer.valueOf(info.getErrno());
                            }

                            // The switch is skipped when the fragment is no longer attached or the
                            // host activity cannot switch states.
                            if (IdentityAuthFragment4Driver.this.isAdded()
                                    && IdentityAuthFragment4Driver.this.getActivity() instanceof FragmentSwitcher) {
                                FragmentSwitcher switcher
                                        = (FragmentSwitcher) IdentityAuthFragment4Driver.this.getActivity();
                                Bundle bundle;
                                switch (errno) {
                                    // Code sent: a success toast is shown, then switchState(6, 1)
                                    // runs with the verification type.
                                    case 0:
                                        ToastHelper.showSuccess(IdentityAuthFragment4Driver.this.appContext,
                                                R.string.one_login_str_send_already);
                                        bundle = new Bundle();
                                        bundle.putSerializable("key_code_verification_type",
                                                CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                        switcher.switchState(6, 1, bundle);
                                        break;
                                    // Same source state, but the target is 5, and "key_next_state"
                                    // carries 1 for use after that screen.
                                    case 1003:
                                        bundle = new Bundle();
                                        bundle.putInt("key_next_state", 1);
                                        bundle.putSerializable("key_code_verification_type",
                                                CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                        switcher.switchState(6, 5, bundle);
                                        break;
                                    // Goes to the same target as success, with the voice flag set
                                    // and a tip text that falls back to a built-in string when the
                                    // server sends none.
                                    case 1002:
                                        // 语音验证码
                                        if (TextUtils.isEmpty(info.getError())) {
                                            info.setError(getString(R.string.one_login_str_didi_voice_check));
                                        }

                                        bundle = new Bundle();
                                        bundle.putBoolean("key_show_voice", true);
                                        bundle.putString("key_voice_tip", info.getError());
                                        bundle.putSerializable("key_code_verification_type",
                                                CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                        switcher.switchState(6, 1, bundle);
                                        break;
                                    // Any other errno still moves to the code screen; the server's
                                    // message is shown only when it is non-empty.
                                    default:
                                        // 直接跳转到验证码页，展示错误文案
                                        bundle = new Bundle();
                                        bundle.putSerializable("key_code_verification_type",
                                                CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                                        switcher.switchState(6, 1, bundle);
                                        if (!TextUtils.isEmpty(info.getError())) {
                                            ToastHelper.showInfo(
                                                    IdentityAuthFragment4Driver.this.appContext, info.getError());
                                        }
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            LoginProgressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false: empty
     * phone, then empty ID card, then a phone that fails LoginHelper.isPhoneValid or is not
     * exactly 11 characters. The ID card is checked only for emptiness here.
     */
    private boolean validateInput(String phone, String idCard) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showError(appContext, R.string.one_login_str_phone_empty);
            return false;
        } else if (TextUtils.isEmpty(idCard)) {
            ToastHelper.showError(appContext, R.string.one_login_str_identity_empty);
            return false;
        } else if (!LoginHelper.isPhoneValid(phone) || phone.length() != 11) {
            ToastHelper.showError(appContext, R.string.one_login_str_phone_idcard_error);
            return false;
        }

        return true;
    }

    /**
     * Highlights the underline of the focused field with the cursor colour and returns it to light
     * grey on blur; views with other ids are ignored.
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
            } else if (v.getId() == R.id.tv_id_card) {
                if (hasFocus) {
                    line2View.setBackgroundResource(R.color.one_login_color_text_cursor);
                } else {
                    line2View.setBackgroundResource(R.color.one_login_color_light_s_gray);
                }
            }
        }
    }

}
