/*
 * Runs the first step of changing the account phone number: the user types a new number, displayed
 * as xxx xxxx xxxx, and submits it to request a verification code. phoneTextWatcher inserts and
 * removes the grouping spaces, shows the error tip for numbers that do not start with 1, and
 * enables submit only for a valid eleven-digit number. The submit listener strips the spaces,
 * stores the number through PhoneUtils.setNewPhone for the next step, and calls
 * LoginStore.sendChangePhoneCode. The reply decides whether the code step, the code step with a
 * voice-dial prompt, or the captcha step is added on the hosting ChangePhoneNumberActivity.
 */
package com.didi.one.login.phonenumber;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PhoneUtils;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.ToastHelper;

public class ChangePhoneNumberFragment extends Fragment {

    private TextView errorTipView = null;
    private AutoCompleteTextView phoneNumberInput = null;
    private Button submitButton = null;
    private ProgressBar submitProgress = null;




    public ChangePhoneNumberFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_change_phonenumber, container, false);

        // return
        view.findViewById(R.id.login_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // phone number tip
        errorTipView = (TextView) view.findViewById(R.id.txt_err_pop);

        phoneNumberInput = (AutoCompleteTextView) view.findViewById(R.id.phone_number_edit);
        phoneNumberInput.addTextChangedListener(phoneTextWatcher);

        submitButton = (Button) view.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(submitListener);

        submitProgress = (ProgressBar) view.findViewById(R.id.submit_progress);

        if (phoneNumberInput != null) {
            phoneNumberInput.requestFocus();
        }
        return view;
    }

    /**
     * Puts the button into a busy state (empty text, not clickable, spinner shown) until the reply
     * arrives; both callbacks undo it through resetSubmitState while the fragment is added.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // change button text
            if (submitButton != null) {
                submitButton.setText("");
                submitButton.setClickable(false);
            }

            if (submitProgress != null) {
                submitProgress.setVisibility(View.VISIBLE);
            }

            // phone number without spaces
            Editable text = phoneNumberInput.getText();
            // Removing spaces turns the grouped display back into plain digits, e.g. "123 4567
            // 8901" becomes "12345678901".
            String phoneNumber = text != null ? text.toString().replaceAll(" ", "") : "";

            // Stored before the request so that ChangePhoneNumberCodeFragment can display and
            // verify this number.
            PhoneUtils.setNewPhone(phoneNumber);

            // Type 0 asks for a normal SMS code; the hosting activity must be
            // ChangePhoneNumberActivity for the locator cast.
            LoginStore.getInstance().sendChangePhoneCode(
                    getActivity(),
                    ((ChangePhoneNumberActivity) getActivity()).locator,
                    phoneNumber,
                    0, //normal sms code
                    new RpcCallback<ResponseChangePhoneNumber>() {
                        @Override
                        public void onSuccess(Object o, ResponseChangePhoneNumber result) {
                            if (!isAdded()) return;
                            resetSubmitState();

                            if (result == null) {
                                ToastHelper.showToast(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));

                                return;
                            }

                            // SUCCESS and GO_TO_CODE both open the code step; VOICE_DIAL_REQUIRED
                            // opens it with arguments that make it show the server's text as a
                            // voice-dial prompt; CAPTCHA_REQUIRED opens the captcha step; any
                            // other errno shows the server's text only when it is non-empty.
                            if (result.errno == ResultCode.SUCCESS) {
                                // success
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    ((ChangePhoneNumberActivity)getActivity()).addFragment(new ChangePhoneNumberCodeFragment());
                                }
                            } else if (result.errno == ResultCode.GO_TO_CODE) {
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    ((ChangePhoneNumberActivity)getActivity()).addFragment(new ChangePhoneNumberCodeFragment());
                                }
                            } else if (result.errno == ResultCode.VOICE_DIAL_REQUIRED) {
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    ChangePhoneNumberCodeFragment fragment = new ChangePhoneNumberCodeFragment();

                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean(ChangePhoneNumberCodeFragment.SHOW_VOICE_DIAL_KEY, true);
                                    bundle.putString(ChangePhoneNumberCodeFragment.VOICE_DIAL_CONTENT_KEY, result.error);
                                    fragment.setArguments(bundle);

                                    ((ChangePhoneNumberActivity)getActivity()).addFragment(fragment);
                                }
                            } else if (result.errno == ResultCode.CAPTCHA_REQUIRED) {
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    ((ChangePhoneNumberActivity)getActivity()).addFragment(new ChangePhoneNumberCaptchaFragment());
                                }
                            } else {
                                if (!TextUtils.isEmpty(result.error)) {
                                    ToastHelper.showToast(getActivity(), result.error);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object o, Throwable throwable) {
                            if (isAdded()) {
                                resetSubmitState();
                                ToastHelper.showToast(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                            }
                        }

                        // Restores the button's next-step text and clickability and hides the
                        // spinner.
                        private void resetSubmitState() {
                            if (submitButton != null) {
                                submitButton.setText(getString(R.string.one_login_str_next));
                                submitButton.setClickable(true);
                            }

                            if (submitProgress != null) {
                                submitProgress.setVisibility(View.GONE);
                            }

                        }
                    }
            );
        }
    };


    /**
     * Keeps the field formatted as groups of 3, 4 and 4 digits separated by single spaces, and
     * caps it at the grouped length.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        // 3 4 4
        private int maxLength = 0;
        private int[] groupSizes = new int[]{3, 4, 4};
        private int[] groupEnds;
        private int previousLength = 0;

        {
            // Records the text length at which each group ends, counting one space after every
            // group except the last: 3, then 3+4+1 = 8, then 3+4+4+2 = 13, so maxLength is 13.
            groupEnds = new int[groupSizes.length];
            int count = 0;
            int spaceCount = 0;
            for (int i = 0; i < groupSizes.length; i++) {
                count += groupSizes[i];
                // correct for space, sample: xxx xxxx xxxx
                groupEnds[i] = count + spaceCount;

                if (i < (groupSizes.length - 1)) {
                    spaceCount++;
                }
            }
            maxLength = groupEnds[groupEnds.length - 1];
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Length before the edit, compared below to tell a longer text from a shorter one.
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int curLength = s.length();

            // Text longer than 13 characters loses its final character, wherever the edit
            // happened.
            if (curLength > maxLength) {
                // reach the max length, delete the last char
                phoneNumberInput.getText().delete(curLength - 1, curLength);
                return;
            }

            // Acts only when the new length equals a group end (3, 8 or 13), then stops after the
            // first match.
            for (int i = 0; i < groupSizes.length; i++) {
                if (curLength != groupEnds[i])
                    continue;

                // do edit
                if (curLength > previousLength) {
                    // add char
                    if (curLength < maxLength) {
                        // Growing to 3 or 8 appends the separating space, e.g. typing the third
                        // digit turns "123" into "123 "; no space follows the last group at 13.
                        phoneNumberInput.getText().insert(curLength, " ");
                    }
                } else if (previousLength <= maxLength) {
                    // delete char
                    if (count != (PhoneUtils.getCountry() == ECountryCode.CHINA ? 13 : 12)) {
                        // Shrinking onto a group end drops the digit before the removed space, so
                        // backspacing the space in "123 " leaves "12"; this is skipped when the
                        // change inserted 13 characters (12 outside ECountryCode.CHINA).
                        phoneNumberInput.getText().delete(curLength - 1, curLength);
                    }
                }
                break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) return;

            // Validation works on the digits alone, ignoring the grouping spaces.
            String text = s.toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(text)) {
                errorTipView.setVisibility(View.INVISIBLE);
                return;
            }

            // The error tip appears as soon as the first digit is not 1, and it is hidden for
            // empty text.
            if (!text.startsWith("1")) {
                errorTipView.setVisibility(View.VISIBLE);
            } else {
                errorTipView.setVisibility(View.INVISIBLE);
            }

            // Submit is enabled only when LoginHelper accepts the digits and there are exactly 11
            // of them, so partial numbers keep it disabled.
            if (LoginHelper.isPhoneValid(text) &&
                    (text.length() == 11)) {

                // enable
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };
}
