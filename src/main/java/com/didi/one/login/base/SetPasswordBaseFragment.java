/*
 * Base fragment for a screen where the user chooses a new password. bindViews connects the input,
 * a visibility toggle and a submit button, and the button is enabled only while PasswordWatcher
 * reports valid input. Submitting trims the text, fetches a public key and rsakey through
 * LoginStore, encrypts the text with Crytor and sends it with setPassword. On success a toast
 * appears, and the host activity is told to finish or jump if it implements FinishOrJumpListener.
 * Loading display is left to subclasses, and the type from the arguments only selects analytics
 * events.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.globalization.GlobalizationController;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.Crytor;
import com.didi.one.login.util.PasswordWatcher;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.utils.OmegaUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordBaseFragment extends Fragment {
    private static final String TAG = "SetPasswordBaseFragment";

    protected Context appContext;
    protected EditText passwordInput;
    /**
     * Stays null when there are no arguments, and then the driver-only analytics events are
     * skipped.
     */
    protected SetPasswordType passwordType;
    protected ImageView passwordToggle;
    protected boolean passwordVisible;
    protected TextView submitView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            passwordType = (SetPasswordType) args.getSerializable("key_set_password_type");
        }
    }

    /**
     * All three ids must resolve to views of the cast types. The watcher's callback uses
     * submitView, which is assigned further down in this method.
     */
    protected void bindViews(View contentView, int passwordInputId, int passwordToggleId, int submitId) {
        passwordInput = (EditText) contentView.findViewById(passwordInputId);
        PasswordWatcher passwordWatcher = new PasswordWatcher();
        passwordWatcher.setPasswordStatusListener(new PasswordWatcher.PasswordStatusListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                // The submit button's enabled state follows the watcher's validity exactly, so
                // invalid text cannot be submitted by tapping.
                if (valid) {
                    submitView.setEnabled(true);
                } else {
                    submitView.setEnabled(false);
                }
            }

            @Override
            public void onInvalidInput() {

            }

            @Override
            public void onInputChanged() {

            }
        });
        passwordInput.addTextChangedListener(passwordWatcher);

        passwordToggle = (ImageView) contentView.findViewById(passwordToggleId);
        passwordToggle.setOnClickListener(new PasswordModeListener());

        submitView = (TextView) contentView.findViewById(submitId);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so leading and trailing spaces are not part of the new
                // password. The login fragment sends its text untrimmed.
                String newPassword = passwordInput.getText().toString().trim();
                submitNewPassword(newPassword);
            }
        });

    }


    /**
     * Has no isAdded check, so it relies on the fragment being attached when the button is
     * clicked, since getActivity is used for the network check.
     */
    private void submitNewPassword(final String password) {
        if (!Utils.isNetworkConnected(getActivity().getApplicationContext())) {
            ToastHelper.showInfo(getActivity().getApplicationContext(), R.string.one_login_str_net_work_fail);
            return;
        }

        showLoading();

        LoginStore.getInstance().requestPublicKey(appContext, PhoneUtils.getPhone(), LoginStore.getLatitude(), LoginStore.getLongitude(), 0, PhoneUtils.getCountry().getCountryId(), GlobalizationController.getInstance().getLanguage(), new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo stepInfo) {
                // Zero from the key request means continue. Any other value shows the server error
                // and skips setPassword, but still reaches the analytics block below.
                int stepInt = Integer.valueOf(stepInfo.getErrno());

                if (stepInt != 0) {
                    ToastHelper.showError(appContext, stepInfo.getError());
                    hideLoading();
                } else {
                    String pubKey = stepInfo.getPubkey();
                    String rsakey = stepInfo.getRsakey();
                    // A copy is made because password is final and the encrypted value replaces
                    // it.
                    String localPassword = password;
                    try {
                        //加密本地密码
                        localPassword = Crytor.encrypt(pubKey, localPassword);
                    } catch (Exception e) {
                        // Returning here also skips the analytics block below, so no event is
                        // recorded when encryption fails.
                        Log.d(TAG, e.getMessage(), e);
                        hideLoading();
                        return;
                    }
                    LoginStore.getInstance().setPassword(appContext, PhoneUtils.getPhone(), localPassword, rsakey, LoginStore.getLatitude(), LoginStore.getLongitude(), 0, PhoneUtils.getCountry().getCountryId(), GlobalizationController.getInstance().getLanguage(), new ResponseListener<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo stepInfo) {
                            // The second errno is checked separately, because the key step
                            // succeeding does not mean the password was accepted.
                            int stepInt = Integer.valueOf(stepInfo.getErrno());

                            if (stepInt != 0) {
                                ToastHelper.showError(appContext, stepInfo.getError());
                                hideLoading();
                                return;
                            }
                            ToastHelper.showSuccess(appContext, appContext.getString(R.string.one_login_str_setpw_suc));
                            // Navigation happens only when the fragment is still attached and its
                            // activity implements the listener. Otherwise the success toast is the
                            // only result.
                            if (isAdded() && getActivity() instanceof FinishOrJumpListener) {
                                ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                            }
                        }

                        @Override
                        public void onFailure(Throwable reason) {
                            ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                            hideLoading();
                        }
                    });
                }

                // Records the key-request outcome as soon as it arrives, before setPassword
                // answers. For example, errno 0 gives status 1 and reason 0, while errno 5 gives
                // status 0 and reason 5.
                if (passwordType == SetPasswordType.FULL_PAGE_DRIVER) {
                    int status = (stepInt == 0) ? 1 : 0;
                    Map<String, Object> params = new HashMap<>();
                    params.put("status", status);
                    params.put("reason", stepInt);
                    OmegaUtil.trackEvent("tone_d_x_setpspt_ok_ck", params);
                }
            }

            @Override
            public void onFailure(Throwable reason) {
                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                hideLoading();
            }
        });
    }

    protected void showLoading() {

    }

    protected void hideLoading() {

    }

    /**
     * Mirrors PasswordLoginType's numeric codes. Only FULL_PAGE_DRIVER changes behaviour here.
     */
    public enum SetPasswordType {
        CARD(0),
        FULL_PAGE_GUIDE(1),
        FULL_PAGE_DRIVER(2);

        private int type;

        SetPasswordType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Same masking switch as the login fragment, but the icon is set as image content with
     * setImageResource instead of as the background. The cursor position is restored after each
     * swap.
     */
    class PasswordModeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (passwordVisible) {
                int position = passwordInput.getSelectionEnd();
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                passwordInput.setSelection(position);
                passwordToggle.setImageResource(R.drawable.one_login_img_pwd_hide);
                passwordVisible = false;
            } else {
                int position = passwordInput.getSelectionEnd();
                passwordInput.setTransformationMethod(null);
                passwordInput.setSelection(position);
                passwordToggle.setImageResource(R.drawable.one_login_img_pwd_show);
                passwordVisible = true;
                // Only revealing the password on the driver screen is tracked.
                if (passwordType == SetPasswordType.FULL_PAGE_DRIVER) {
                    OmegaUtil.trackEvent("tone_d_x_setpspt_clear_ck");
                }
            }

        }
    }
}
