/*
 * Runs the second step of changing the account phone number: the user types a code into four
 * boxes, and the code is sent for verification once all four together hold four characters.
 * onActivityCreated starts a 60-second resend countdown (TimeCount) that locks the retry label,
 * and may open a voice-dial prompt from the fragment arguments. The retry label and that prompt
 * call requestCode, which asks LoginStore to resend a code. Focus, text and delete-key listeners
 * shared by the four boxes move focus between them and call verifyCode. Its result can save the
 * new number, offer a forced retry, clear the boxes or show the server's message. The hosting
 * activity must be ChangePhoneNumberActivity, whose locator field requestCode reads.
 */
package com.didi.one.login.phonenumber;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PhoneUtils;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.lang.ref.WeakReference;

public class ChangePhoneNumberCodeFragment extends Fragment {

    /**
     * Argument keys read in onActivityCreated; when the flag is true, the string under the second
     * key becomes the voice-dial prompt text.
     */
    public static final String SHOW_VOICE_DIAL_KEY = "key_show_voice_dial";
    public static final String VOICE_DIAL_CONTENT_KEY = "key_voice_dial_content";

    // view
    private EditText codeInput1;
    private EditText codeInput2;
    private EditText codeInput3;
    private EditText codeInput4;
    /**
     * Resend control whose enabled state, text and color are set by the TimeCount tick and finish
     * callbacks.
     */
    private TextView retryView;
    private TextView phoneNumberView;


    /**
     * Created lazily on the first start and then reused, so a resend restarts this timer rather
     * than creating a new one.
     */
    private TimeCount timer = null;
    /**
     * Countdown length in milliseconds; with the 1000 ms interval used below, the label counts
     * down from 60 seconds.
     */
    private long countdownMillis = 60000;


    /**
     * Built once with the fragment and reused for every verification; verifyCode shows it and both
     * verify callbacks dismiss it while the fragment is added.
     */
    private ProgressDialogFragment progressDialog = new ProgressDialogFragment();


    /**
     * Kind of code last requested; the retry label resends this kind, so after the user accepts
     * voice dial, later retries also ask for voice (1).
     */
    private int codeType = 0; // 0 normal code, 1 voice dial


    public ChangePhoneNumberCodeFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_code_change_phone, container ,false);

        // back
        view.findViewById(R.id.login_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // cancel
        view.findViewById(R.id.login_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        phoneNumberView = (TextView) view.findViewById(R.id.login_phone_number);
        // Shows the number the previous step stored through PhoneUtils.setNewPhone, already
        // stripped of its grouping spaces.
        phoneNumberView.setText(PhoneUtils.getNewPhone());
        // retry
        retryView = (TextView) view.findViewById(R.id.login_retry);
        retryView.setOnClickListener(retryListener);

        // All four boxes share the same focus, text and key listeners; those listeners tell the
        // boxes apart by identity or by which one holds focus.
        codeInput1 = (EditText) view.findViewById(R.id.login_code_1);
        codeInput1.setOnFocusChangeListener(focusListener);
        codeInput1.addTextChangedListener(textWatcher);
        codeInput1.setOnKeyListener(deleteKeyListener);

        codeInput2 = (EditText) view.findViewById(R.id.login_code_2);
        codeInput2.setOnFocusChangeListener(focusListener);
        codeInput2.addTextChangedListener(textWatcher);
        codeInput2.setOnKeyListener(deleteKeyListener);

        codeInput3 = (EditText) view.findViewById(R.id.login_code_3);
        codeInput3.setOnFocusChangeListener(focusListener);
        codeInput3.addTextChangedListener(textWatcher);
        codeInput3.setOnKeyListener(deleteKeyListener);

        codeInput4 = (EditText) view.findViewById(R.id.login_code_4);
        codeInput4.setOnFocusChangeListener(focusListener);
        codeInput4.addTextChangedListener(textWatcher);
        codeInput4.setOnKeyListener(deleteKeyListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the code boxes that startCountdown focuses already exist.
        startCountdown();

        // if voice dial required, the bundle carry the information
        Bundle bundle = getArguments();
        // The previous step sets these arguments when its send request returned
        // VOICE_DIAL_REQUIRED, passing the server's message as the content.
        if (bundle != null && isAdded()) {
            boolean showVoiceDial = bundle.getBoolean(SHOW_VOICE_DIAL_KEY, false);
            String content = bundle.getString(VOICE_DIAL_CONTENT_KEY);

            if (showVoiceDial) {
                showVoiceDial(content);
            }
        }
    }

    /**
     * Focuses the first box, which through focusListener also runs a pre-verify if that box gains
     * focus, then starts the countdown from its full length.
     */
    private void startCountdown() {
        // default focus on the first code
        codeInput1.requestFocus();
        if (timer == null) {
            timer = new TimeCount(countdownMillis, 1000, this);
        }
        timer.start();
    }

    /**
     * send message, normal or voice code
     * @param codeType 0 normal sms code, 1 voice dial code
     */
    private void requestCode(int codeType) {
        this.codeType = codeType;

        // Calling onTick directly with the full length disables the retry label and shows 60
        // seconds at once, before the timer's first tick; if the request succeeds, startCountdown
        // restarts the timer again.
        if (timer == null) {
            timer = new TimeCount(countdownMillis, 1000, this);
        } else {
            timer.onTick(countdownMillis);
        }
        timer.start();

        // The request needs the hosting activity, and the cast below requires it to be
        // ChangePhoneNumberActivity.
        if (getActivity() == null) return;

        LoginStore.getInstance().sendChangePhoneCode(
                getActivity(),
                ((ChangePhoneNumberActivity) getActivity()).locator,
                PhoneUtils.getNewPhone(),
                codeType,
                new RpcCallback<ResponseChangePhoneNumber>() {

                    @Override
                    public void onSuccess(Object o, ResponseChangePhoneNumber result) {
                        // The reply can arrive after the fragment is detached, and getString would
                        // then throw, so the callback stops here.
                        if (!isAdded()) return;

                        if (result == null) {
                            ToastHelper.showToast(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                            return;
                        }

                        // Success restarts the countdown and refocuses the first box;
                        // VOICE_DIAL_REQUIRED shows the server's text with a prompt that requests
                        // a voice code; CAPTCHA_REQUIRED swaps this screen for the captcha step;
                        // any other errno leaves the screen unchanged with no message.
                        if (result.errno == ResultCode.SUCCESS) {
                            startCountdown();
                        } else if (result.errno == ResultCode.VOICE_DIAL_REQUIRED) {
                            showVoiceDial(result.error);
                        } else if (result.errno == ResultCode.CAPTCHA_REQUIRED) {
                            if (getActivity() instanceof ChangePhoneNumberActivity) {
                                ((ChangePhoneNumberActivity)getActivity()).replaceFragment(new ChangePhoneNumberCaptchaFragment());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object o, Throwable throwable) {
                        if (isAdded()) {
                            ToastHelper.showToast(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                        }
                    }
                }
        );
    }

    // ************** verify  *************

    private void verifyCode(boolean force) {
        // getCode concatenates the four boxes, e.g. "1", "2", "", "4" gives "124"; anything but
        // exactly four characters returns without a request, which lets the focus and text
        // listeners call this after every change.
        String code = getCode();
        if (code == null || code.length() != 4) return;

        // The request pairs the stored old number with the new one, the session token as ticket,
        // and force as the text "true" or "false".
        PostChangePhoneNumberVerify postVerify = new PostChangePhoneNumberVerify();
        postVerify.code = code;
        postVerify.oldCell = LoginStore.getPhone();
        postVerify.newCell = PhoneUtils.getNewPhone();

        postVerify.ticket = LoginStore.getToken();
        postVerify.force = String.valueOf(force);

        // Shown before sending; each callback dismisses it only while the fragment is still added.
        progressDialog.setContent(getString(R.string.one_login_str_captcha_verifying), false);
        progressDialog.show(getFragmentManager(), "changePhoneNumber");

        LoginStore.getInstance().verifyChangePhoneNumber(
                postVerify,
                new RpcCallback<ResponseChangePhoneNumberVerify>() {

                    @Override
                    public void onSuccess(Object o, ResponseChangePhoneNumberVerify result) {
                        if (!isAdded()) return;

                        progressDialog.dismiss();

                        if (result == null) {
                            ToastHelper.showToast(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                            return;
                        }

                        // On success, notifyPhoneChanged runs, then savePhone stores the new
                        // number, then the success dialog is shown; all of this happens only when
                        // the host is ChangePhoneNumberActivity.
                        if (result.errno == ResultCode.SUCCESS) {
                            if (getActivity() instanceof ChangePhoneNumberActivity) {
                                PhoneUtils.notifyPhoneChanged(getActivity());
                                PhoneUtils.savePhone(PhoneUtils.getNewPhone());

                                ((ChangePhoneNumberActivity)getActivity()).showChangeSuccessDialog(PhoneUtils.getNewPhone());
                            }
                        } else if (result.errno == ResultCode.ERROR_525 || result.errno == ResultCode.ERROR_523) {
                            // For ERROR_525 and ERROR_523 the server's message is shown with a
                            // cancel option; confirming runs forceVerifyListener, which resubmits
                            // the same code with force true.
                            if (getActivity() instanceof ChangePhoneNumberActivity) {
                                ((ChangePhoneNumberActivity)getActivity()).showMessageDialogWithCancel(result.error, forceVerifyListener);
                            }
                        } else if (result.errno == ResultCode.TICKET_EXPIRED) {
                            // TICKET_EXPIRED shows the server text when there is any, then empties
                            // the boxes so a new code must be typed.
                            if (!TextUtils.isEmpty(result.error)) {
                                ToastHelper.showToast(getActivity(), result.error);
                            }
                            clearCodeInputs();
                        } else {
                            // Any other errno shows the server's error text unchanged.
                            ToastHelper.showToast(getActivity(), result.error);
                        }

                    }

                    @Override
                    public void onFailure(Object o, Throwable throwable) {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            ToastHelper.showToast(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                        }
                    }
                }
        );

    }

    /**
     * The dialog's confirm action is voiceDialListener, which requests a voice code; nothing is
     * shown if the fragment is detached or hosted by another activity.
     */
    private void showVoiceDial(String content) {
        if (getActivity() instanceof ChangePhoneNumberActivity && isAdded()) {
            ((ChangePhoneNumberActivity)getActivity()).showMessageDialog(content, voiceDialListener);
        }
    }

    /**
     * Empties all four boxes and resets their gray frame, then returns focus to the first one;
     * each setText also passes through textWatcher.
     */
    private void clearCodeInputs() {
        if (!isAdded()) return;
        codeInput1.setText("");
        codeInput2.setText("");
        codeInput3.setText("");
        codeInput4.setText("");

        codeInput1.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
        codeInput2.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
        codeInput3.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
        codeInput4.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);

        codeInput1.requestFocus();
    }

    /**
     * Resends a code of the kind last requested; TimeCount disables this label while counting, so
     * clicks take effect once the countdown has finished.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestCode(codeType);
        }
    };

    private View.OnClickListener voiceDialListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // voice dial
            requestCode(1);
        }
    };


    /**
     * Gaining focus gives the box the orange frame, opens the keyboard and runs a pre-verify, so a
     * box that receives focus after the fourth digit still submits; losing focus keeps orange for
     * a filled box and gray for an empty one.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!isAdded()) return;

            EditText editText = (EditText) v;
            if (hasFocus) {
                editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_orange_box_nor);

                LoginHelper.showSoftInput(getActivity(), editText);

                // preverify
                verifyCode(false);

            } else {
                if (!TextUtils.isEmpty(editText.getText())) {
                    editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_orange_box_nor);
                } else {
                    editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        // Set in onTextChanged to true when the change replaced no characters (before == 0), which
        // is what typing a digit produces, and to false when characters were removed or replaced.
        boolean isDeleting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isDeleting = before == 0;
        }

        @Override
        public void afterTextChanged(Editable s) {

            boolean isEditing1 = codeInput1.isFocused();
            boolean isEditing2 = codeInput2.isFocused();
            boolean isEditing3 = codeInput3.isFocused();
            boolean isEditing4 = codeInput4.isFocused();

            // Focus follows isDeleting: when it is true, focus moves forward one box (1 to 2, 2 to
            // 3, 3 to 4); otherwise it moves back one (2 to 1, 3 to 2, 4 to 3); box 1 never moves
            // back and box 4 never moves forward.
            if (isEditing1) {
                if (isDeleting) {
                    codeInput2.requestFocus();
                }
            } else if (isEditing2) {
                if (isDeleting) {
                    codeInput3.requestFocus();
                } else {
                    codeInput1.requestFocus();
                }
            } else if (isEditing3) {
                if (isDeleting) {
                    codeInput4.requestFocus();
                } else {
                    codeInput2.requestFocus();
                }
            } else if (isEditing4 && !isDeleting) {
                codeInput3.requestFocus();
            }

            // When focus moved above, the focus listener has already verified. Otherwise this only
            // sends once the combined code has length 4.
            if (codeInput1.isFocused() == isEditing1 && codeInput2.isFocused() == isEditing2
                    && codeInput3.isFocused() == isEditing3 && codeInput4.isFocused() == isEditing4) {
                // Example: typing the last digit into box 4 moves no focus, so this call sends the
                // four-digit code; typing into box 3 moves focus to box 4, whose focus listener
                // makes the attempt and stops at three characters.
                verifyCode(false);
            }
        }
    };

    /**
     * Attached to the ERROR_525 and ERROR_523 dialog; repeats verification of the same boxes with
     * force set to true.
     */
    private View.OnClickListener forceVerifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            verifyCode(true);
        }
    };


    /**
     * Steps focus back when delete is pressed in an empty box, because an empty box produces no
     * text change for textWatcher to react to; returning false lets the key keep its normal
     * handling.
     */
    private View.OnKeyListener deleteKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_DEL) return false;

            EditText editText = (EditText) v;

            if (TextUtils.isEmpty(editText.getText().toString())) {
                moveFocusBack(editText);
            }

            return false;
        }
    };

    /**
     * Moves focus one box to the left; the first box has no predecessor, so nothing happens there.
     */
    private void moveFocusBack(EditText currentInputView) {
        if (currentInputView == codeInput4) {
            codeInput3.requestFocus();
        } else if (currentInputView == codeInput3) {
            codeInput2.requestFocus();
        } else if (currentInputView == codeInput2) {
            codeInput1.requestFocus();
        }

    }

    /* inner class for countdown */
    private static class TimeCount extends CountDownTimer {

        /**
         * Weak so that a pending countdown does not keep a closed fragment reachable; each
         * callback checks that the fragment is still present and added and has its retry label.
         */
        WeakReference<ChangePhoneNumberCodeFragment> fragmentRef;

        public TimeCount(long millisInFuture, long countDownInterval, ChangePhoneNumberCodeFragment fragment) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ChangePhoneNumberCodeFragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }

            if (fragment == null || !fragment.isAdded() || fragment.retryView == null) return;

            // count down, not click retry
            fragment.retryView.setEnabled(false);
            // The cast applies before the division, so 59400 ms gives 59400 / 1000 = 59 seconds;
            // the direct call from requestCode passes 60000 and shows 60.
            fragment.retryView.setText(String.format(fragment.getResources().getString(R.string.one_login_str_resend_str2), (int) millisUntilFinished / 1000));
            fragment.retryView.setTextColor(fragment.getResources().getColor(R.color.one_login_color_setting_item_gray));
        }

        @Override
        public void onFinish() {
            // Re-enables the retry label and restores its retry text and darker color.
            ChangePhoneNumberCodeFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.retryView == null) return;

            // recover the UI
            fragment.retryView.setEnabled(true);

            fragment.retryView.setText(fragment.getString(R.string.one_login_str_send_retry));
            fragment.retryView.setTextColor(fragment.getResources().getColor(R.color.one_login_color_dark_gray));
        }
    }


    /**
     * Joins the boxes left to right, e.g. "1", "2", "3", "4" gives "1234"; empty boxes add nothing
     * to the result.
     */
    private String getCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(codeInput1.getText().toString());
        sb.append(codeInput2.getText().toString());
        sb.append(codeInput3.getText().toString());
        sb.append(codeInput4.getText().toString());
        return sb.toString();
    }
}
