/*
 * Base fragment for a phone-and-password login screen. A subclass calls bindViews with its own
 * view ids to connect a phone watcher, a password watcher, two click handlers and a visibility
 * toggle, then overrides the empty hook methods to react to them. Login runs as two chained
 * asynchronous LoginStore requests. The first fetches a public key and an rsakey value, and the
 * second sends the typed password, encrypted by Crytor with that key, together with the rsakey.
 * Callbacks check isAdded before using the activity, and results reach subclasses through
 * onLoginResponse, showLoading and hideLoading.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.globalization.GlobalizationController;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.Crytor;
import com.didi.one.login.util.PasswordUtils;
import com.didi.one.login.util.PasswordWatcher;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.PhoneWatcher;
import com.didi.one.login.utils.OmegaUtil;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;

public class PasswordLoginBaseFragment extends Fragment {

    public static final String TAG = "PasswordLoginBaseFragment";
    protected Context appContext;
    /**
     * Defaults to CARD and keeps that value only when the fragment has no arguments bundle.
     */
    protected PasswordLoginType loginType = PasswordLoginType.CARD;
    /**
     * False means the password is masked. Only PasswordModeListener flips it, so it tracks what
     * the field currently shows.
     */
    private boolean passwordVisible;
    protected AutoCompleteTextView phoneInput;
    protected EditText passwordInput;
    protected TextView forgetPasswordView;
    protected TextView switchLoginView;
    protected ImageView passwordToggle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is kept for LoginStore calls and toasts whose callbacks may
        // arrive after the activity has changed.
        appContext = context.getApplicationContext();
    }

    /**
     * Each constant carries a numeric code exposed by getType. In this class only FULL_PAGE_DRIVER
     * changes behaviour, by enabling the toggle's analytics event.
     */
    public enum PasswordLoginType {
        CARD(0),
        FULL_PAGE_GUIDE(1),
        FULL_PAGE_DRIVER(2);

        private int type;

        PasswordLoginType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist but hold no value under this key, getSerializable yields null,
            // so loginType becomes null rather than CARD.
            loginType = (PasswordLoginType) args.getSerializable("key_password_login_type");
        }
    }

    /**
     * Must run after the layout is inflated and before either login method or the toggle is used,
     * because those read the fields assigned here. Each id must resolve to a view of the cast
     * type.
     */
    protected void bindViews(View contentView, int phoneInputId, int passwordInputId,
                             int forgetPasswordId, int switchLoginId, int passwordToggleId) {

        phoneInput = (AutoCompleteTextView) contentView.findViewById(phoneInputId);

        // The watcher is built with the country current at bind time. Its three callbacks map onto
        // hooks: invalid input goes to onPhoneInvalid, any change goes to onPhoneValid, and a
        // validity flip goes to onPhoneStatusChanged.
        PhoneWatcher phoneWatcher = new PhoneWatcher(PhoneUtils.getCountry(), phoneInput);
        phoneWatcher.setPhoneStatusListener(new PhoneWatcher.PhoneStatusListener() {
            @Override
            public void onInvalidInput() {
                onPhoneInvalid();
            }

            @Override
            public void onInputChanged() {
                onPhoneValid();
            }

            @Override
            public void onValidityChanged(boolean valid) {
                onPhoneStatusChanged(valid);
            }
        });
        phoneInput.addTextChangedListener(phoneWatcher);

        passwordInput = (EditText) contentView.findViewById(passwordInputId);
        PasswordWatcher passwordWatcher = new PasswordWatcher();
        // All three callbacks are empty, so onPasswordValid and onPasswordInvalid are never
        // triggered from this class.
        passwordWatcher.setPasswordStatusListener(new PasswordWatcher.PasswordStatusListener() {
            @Override
            public void onValidityChanged(boolean valid) {

            }

            @Override
            public void onInvalidInput() {

            }

            @Override
            public void onInputChanged() {

            }
        });
        passwordInput.addTextChangedListener(passwordWatcher);

        forgetPasswordView = (TextView) contentView.findViewById(forgetPasswordId);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordLoginBaseFragment.this.onForgetPasswordClick();
            }
        });

        switchLoginView = (TextView) contentView.findViewById(switchLoginId);
        switchLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordLoginBaseFragment.this.onSwitchLoginClick();
            }
        });

        passwordToggle = (ImageView) contentView.findViewById(passwordToggleId);
        passwordToggle.setOnClickListener(new PasswordModeListener());

    }

    /**
     * Stops silently when detached and shows a toast when offline. The phone number sent comes
     * from PhoneUtils.getPhone, not from phoneInput directly.
     */
    protected void loginWithPassword() {
        if (!isAdded()) {
            return;
        }

        if (!Utils.isNetworkConnected(getActivity().getApplicationContext())) {
            ToastHelper.showInfo(getActivity().getApplicationContext(), R.string.one_login_str_net_work_fail);
            return;
        }

        // The password is read before the asynchronous work starts, so edits made while the
        // requests run do not change what is sent.
        final String inputPassword = passwordInput.getText().toString();

        hideLoading();

        LoginStore.getInstance().requestPublicKey(appContext, PhoneUtils.getPhone(), LoginStore.getLatitude(), LoginStore.getLongitude(), 0, PhoneUtils.getCountry().getCountryId(), GlobalizationController.getInstance().getLanguage(), new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo stepInfo) {
                if (!isAdded()) {
                    hideLoading();
                    return;
                }

                // errno arrives as a string. Zero means the key step succeeded, and any other
                // number shows the server's error text and ends the flow. Text that is not numeric
                // throws NumberFormatException here.
                int stepInt = Integer.valueOf(stepInfo.getErrno());

                if (stepInt != 0) {
                    hideLoading();
                    ToastHelper.showError(getActivity(), stepInfo.getError());
                    return;
                }

                final String pubkey = stepInfo.getPubkey();
                final String rsakey = stepInfo.getRsakey();
                // Both values are persisted under the names "pubkey" and "rsakey" before the login
                // request is made.
                LoginStore.getInstance().saveValue(appContext, "pubkey", pubkey);
                LoginStore.getInstance().saveValue(appContext, "rsakey", rsakey);


                String encryptedPassword;
                // When encryption throws, the exception is logged and the flow stops, so no login
                // request is sent.
                try {
                    encryptedPassword = Crytor.encrypt(pubkey, inputPassword);
                } catch (Exception e) {
                    Log.d("loginbypw", e.getMessage(), e);
                    return;
                }

                // The rsakey sent must come from the same response as the public key used for
                // encryption.
                LoginStore.getInstance().loginByPassword(appContext, PhoneUtils.getPhone(), encryptedPassword, rsakey, LoginStore.getLatitude(), LoginStore.getLongitude(), 0, PhoneUtils.getCountry().getCountryId(), GlobalizationController.getInstance().getLanguage(), new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo stepInfo) {
                        // When detached, the progress dialog is dismissed directly instead of
                        // going through the subclass's hideLoading.
                        if (!isAdded()) {
                            LoginProgressDialog.dismissProgress();
                            return;
                        }

                        // The whole response goes to the subclass, which decides what its errno
                        // means.
                        onLoginResponse(stepInfo);
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        hideLoading();
                        ToastHelper.showError(getActivity(), R.string.one_login_str_send_faild);
                    }
                });

            }

            @Override
            public void onFailure(Throwable reason) {
                if (!isAdded()) {
                    hideLoading();
                    return;
                }
                hideLoading();
                ToastHelper.showError(getActivity(), R.string.one_login_str_send_faild);
            }
        });
    }

    /**
     * Follows the same two-step flow as loginWithPassword, with these differences: it uses
     * appContext for the network check, calls showLoading first, stores the rsakey and encrypted
     * password through PasswordUtils, and finishes with LoginStore.loginWithEncryptedPassword.
     */
    protected void loginWithEncryptedPassword() {
        if (!isAdded()) {
            return;
        }

        if (!Utils.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }

        final String inputPassword = passwordInput.getText().toString();

        showLoading();

        LoginStore.getInstance().requestPublicKey(appContext, PhoneUtils.getPhone(), LoginStore.getLatitude(), LoginStore.getLongitude(), 0, PhoneUtils.getCountry().getCountryId(), GlobalizationController.getInstance().getLanguage(), new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo stepInfo) {
                if (!isAdded()) {
                    hideLoading();
                    return;
                }

                int stepInt = Integer.valueOf(stepInfo.getErrno());

                if (stepInt != 0) {
                    hideLoading();
                    ToastHelper.showError(getActivity(), stepInfo.getError());
                    return;
                }

                final String pubkey = stepInfo.getPubkey();
                final String rsakey = stepInfo.getRsakey();
                // Stored through PasswordUtils here, whereas loginWithPassword uses
                // LoginStore.saveValue.
                PasswordUtils.saveRsaKey(rsakey);


                String encryptedPassword;
                try {
                    encryptedPassword = Crytor.encrypt(pubkey, inputPassword);
                    // The encrypted password is saved only when encryption succeeds, because a
                    // throw skips this line.
                    PasswordUtils.saveEncryptedPassword(encryptedPassword);
                } catch (Exception e) {
                    Log.d("loginbypw", e.getMessage(), e);
                    return;
                }

                // Unlike loginByPassword, this call takes an empty string argument after the
                // rsakey and has no 0 argument before the country id.
                LoginStore.getInstance().loginWithEncryptedPassword(appContext, PhoneUtils.getPhone(), encryptedPassword, rsakey, "", LoginStore.getLatitude(), LoginStore.getLongitude(), PhoneUtils.getCountry().getCountryId(), GlobalizationController.getInstance().getLanguage(), new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo stepInfo) {
                        if (!isAdded()) {
                            hideLoading();
                            return;
                        }

                        onLoginResponse(stepInfo);
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        hideLoading();
                        ToastHelper.showError(getActivity(), R.string.one_login_str_send_faild);
                    }
                });

            }

            @Override
            public void onFailure(Throwable reason) {
                // This failure path has no isAdded check and toasts with appContext rather than
                // with the activity.
                hideLoading();
                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
            }
        });
    }

    /**
     * The hook methods below default to no-ops. A subclass overrides only the ones it needs.
     */
    protected void onLoginResponse(ResponseInfo responseInfo) {
    }

    protected void onPhoneStatusChanged(boolean phoneValid) {
    }

    protected void onLoginButtonStateChanged(boolean enable) {
    }

    protected void onPhoneValid() {}
    protected void onPhoneInvalid() {}
    protected void onPasswordValid() {}
    protected void onPasswordInvalid() {}

    protected void onForgetPasswordClick() {}

    protected void onSwitchLoginClick() {}

    /**
     * The base class shows no loading UI. Subclasses supply it, and both login flows and their
     * failure paths call these.
     */
    protected void showLoading() {

    }

    protected void hideLoading() {

    }

    /**
     * Switches the field between masked and plain text. The selection end is read first and
     * restored afterwards, so the cursor stays in place when the transformation is swapped.
     */
    class PasswordModeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (passwordVisible) {
                int position = passwordInput.getSelectionEnd();
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                passwordInput.setSelection(position);
                // The icon is set as the view background here, not as the image content.
                passwordToggle.setBackgroundResource(R.drawable.one_login_img_pwd_hide);
                passwordVisible = false;
            } else {
                int position = passwordInput.getSelectionEnd();
                passwordInput.setTransformationMethod(null);
                passwordInput.setSelection(position);
                passwordToggle.setBackgroundResource(R.drawable.one_login_img_pwd_show);
                passwordVisible = true;
                // The event fires only when revealing the password on the driver screen, never
                // when hiding it.
                if (loginType == PasswordLoginType.FULL_PAGE_DRIVER) {
                    OmegaUtil.trackEvent("tone_d_x_fulllogin_clear_ck");
                }
            }
        }
    }
}
