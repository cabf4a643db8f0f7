/*
 * Provides the phone-and-password sign-in screen. onCreate picks up the host activity's callback
 * interfaces and the location arguments. onCreateView wires text watchers that enable the submit
 * button from phone and password checks, plus the country switcher and the forgot-password flow.
 * onActivityCreated may submit a stored password right away. Login takes two requests: the first
 * returns a key and a token, the password is encrypted with that key through Crytor.a, and a
 * second request sends it 10 ms later. The result codes drive fragmentSwitcher.a calls, toasts,
 * and the loading animation toggled by showLoading and hideLoading.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.AvailableState;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.card.view.ILoginView;
import com.didi.one.login.card.view.IPasswordLoginView;
import com.didi.one.login.card.view.component.CardCountrySwitcherView;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.Crytor;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PasswordUtils;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.phoneformat.PhoneFormattingTextWatcher;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.LinkedList;
import java.util.List;

/**
 * 密码登录界面
 */
public class CardPasswordLoginFragment extends Fragment implements IPasswordLoginView {
    /**
     * Set in onCreate; context holds the activity's application context and is used for strings,
     * toasts and store calls.
     */
    protected Activity activity;
    protected Context context;

    //位置信息及附加参数
    String lat;
    /**
     * Read from the key_lat and key_lng arguments; both stay null when the fragment has no
     * arguments, and requestLogin sends them unchanged.
     */
    String lng;
    /**
     * Nested Bundle stored under key_bundle; it is passed to CoreController.a only after a
     * successful login.
     */
    Bundle bundle;

    private EditText phoneEditText;
    private EditText passwordEditText;
    private TextView submitButton;
    private ImageView showPasswordButton;
    private TextView forgotButton;
    private View line1;
    private View line2;
    private CardCountrySwitcherView countrySwitcherView;
    private View loadingContainer;
    private View dotLoading;
    /**
     * Taken from dotLoading's background in onCreateView, so that background must be an
     * AnimationDrawable or the cast throws.
     */
    private AnimationDrawable loadingAnimation;


    public static final String TAG = "CardPasswordLoginFragment";

    protected FragmentSwitcher fragmentSwitcher;// Fragment切换
    protected FinishOrJumpListener finishListener; // 结束或跳转监听
    /**
     * Each of these three is assigned only when the activity implements that interface, otherwise
     * it stays null; every use below checks for null first.
     */
    protected ILoginView loginView;

    /**
     * Starts false because the field begins masked; PasswordListener flips it on each tap of the
     * eye button.
     */
    private boolean passwordVisible;
    private MyArrayAdapter historyAdapter;
    /**
     * Its country rule is set in onCreate and again on a country change, but only for CHINA and
     * UAS; for any other country it keeps its previous rule.
     */
    private PhoneFormattingTextWatcher phoneFormatWatcher = new PhoneFormattingTextWatcher();
    /**
     * Reads the text with spaces stripped, after the format watcher has run, and decides whether
     * submit is enabled.
     */
    private PhoneWatcher phoneWatcher = new PhoneWatcher();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        activity = getActivity();

        context = activity.getApplicationContext();

        // Casts guarded by instanceof so a host that lacks an interface just leaves the field null
        // instead of throwing.
        if (activity instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) activity;
        }

        if (activity instanceof FinishOrJumpListener) {
            finishListener = (FinishOrJumpListener) activity;
        }

        if (activity instanceof ILoginView) {
            loginView = (ILoginView) activity;
        }

        //处理传递地址等传递信息
        Bundle bundle = getArguments();
        // Without arguments lat, lng and bundle stay null; the local bundle shadows the field,
        // hence the explicit this.bundle.
        if (bundle != null) {
            lat = bundle.getString("key_lat");
            lng = bundle.getString("key_lng");
            this.bundle = bundle.getBundle("key_bundle");
        }

        // getCountryCode is read twice; a country other than CHINA or UAS leaves the watcher
        // unconfigured.
        if (PhoneUtils.getCountryCode() == ECountryCode.CHINA) {
            phoneFormatWatcher.a(ECountryCode.CHINA);
        } else if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
            phoneFormatWatcher.a(ECountryCode.UAS);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG,"LoginFragment onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.one_login_layout_f_card_password_login, container, false);

        line1 = view.findViewById(R.id.login_line1);
        line2 = view.findViewById(R.id.login_line2);

        //下一步按钮
        submitButton = (TextView) view.findViewById(R.id.submit);

        //手机号输入框
        phoneEditText = (EditText) view.findViewById(R.id.login_phone_number);

        //密码输入框
        passwordEditText = (EditText) view.findViewById(R.id.login_phone_password);
        // Re-evaluates submit and the eye button on every password edit.
        passwordEditText.addTextChangedListener(new PasswordTextChangedListener());
        // onCreateActionMode returns false, which cancels the selection action mode, so no cut,
        // copy or paste bar appears in this field.
        passwordEditText.setCustomSelectionActionModeCallback(new MyActionCallcback());
        // Only logs focus changes; no state depends on it.
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPassWordEditText focus: " + hasFocus);
            }
        });
        //密码有效的时候按钮可以点击
        submitButton.setEnabled(false);

        // Starts disabled; the two watchers and fillPassword later decide the enabled state.
        submitButton.setOnClickListener(new NextStepListener());

        //添加格式监听
        phoneEditText.addTextChangedListener(phoneFormatWatcher);
        //添加数字监听
        phoneEditText.addTextChangedListener(phoneWatcher);

        //设置手机号码
        String phone = PhoneUtils.e(PhoneUtils.getPhone());
        // setText fires both phone watchers and the format watcher, which is why they are
        // registered before this line.
        phoneEditText.setText(phone);
        // Same callback as the password field, blocking the selection menu on the phone field too.
        phoneEditText.setCustomSelectionActionModeCallback(new MyActionCallcback());
        //获得焦点的时候切换界面
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.d(TAG, "mPhoneEditTxt focus: " + hasFocus);
                // Gaining focus calls fragmentSwitcher.a(3, 2, null); this also fires from the
                // requestFocus below when the stored phone is empty.
                if (hasFocus && fragmentSwitcher != null) {
                    fragmentSwitcher.a(3, 2, null);
                }
            }
        });
        showPasswordButton = (ImageView) view.findViewById(R.id.login_showPassWord_btn);
        showPasswordButton.setOnClickListener(new PasswordListener());

        loadingContainer = (View) view.findViewById(R.id.one_login_dot_loading_container);
        dotLoading = (View) view.findViewById(R.id.dot_loading);
        // Same AnimationDrawable instance is started and stopped by showLoading and hideLoading.
        loadingAnimation = (AnimationDrawable) dotLoading.getBackground();

        forgotButton = (TextView) view.findViewById(R.id.login_forgot);
        // 忘记密码，验证码流程的跳转
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the forgot-password click event before the code request.
                OmegaSDK.trackEvent("tone_p_x_pswd_forget_ck");
                // 1 when AvailableState.b() is true, else 86; requestLogin uses the same rule.
                int code = AvailableState.b() ? 1 : 86;
                //发送验证码
                CoreController.a(context, PhoneUtils.getCountryCode().getCountryId(), code, true, new CoreController.FetCodeCallback() {
                    @Override
                    public void a(ResponseInfo responseInfo) {
                        int status;
                        // A null code becomes -101, which has no case and so falls to default; a
                        // non-numeric code makes Integer.valueOf throw.
                        if (responseInfo.a() == null) {
                            status = -101;
                        } else {
                            status = Integer.valueOf(responseInfo.a());
                        }
                        switch (status) {
                            // Success goes straight to fragmentSwitcher.a(3, 1, null).
                            case 0:
                                // 成功
                                if (fragmentSwitcher != null) {
                                    fragmentSwitcher.a(3, 1, null);
                                }
                                break;
                            case 1002:
                                // An empty message is replaced with the voice-check string before
                                // it is shown with loading, then the flow switches like success.
                                if (TextUtils.isEmpty(responseInfo.b())) {
                                    responseInfo.b(getString(R.string.one_login_str_didi_voice_check));
                                }

                                if (loginView != null) {
                                    loginView.setLoadingWithMessage(true, responseInfo.b());
                                }

                                if (fragmentSwitcher != null) {
                                    fragmentSwitcher.a(3, 1, null);
                                }
                                break;
                            // showErrorCode(1), then fragmentSwitcher.a(3, 5, null) instead of the
                            // usual target.
                            case 1003:
                                if (loginView != null) {
                                    loginView.showErrorCode(1);
                                }
                                if (fragmentSwitcher != null) {
                                    fragmentSwitcher.a(3, 5, null);
                                }
                                break;
                            default:
                                // Shows the server message, or a fallback string when empty, and
                                // still switches with (3, 1); for example a null code gives -101
                                // here, a fallback toast and the switch.
                                if (!TextUtils.isEmpty((responseInfo.b()))) {
                                    ToastHelper.a(context, responseInfo.b());
                                } else {
                                    ToastHelper.a(context, R.string.one_login_str_setvice_wander_tip);
                                }
                                if (fragmentSwitcher != null) {
                                    fragmentSwitcher.a(3, 1, null);
                                }
                                break;
                        }
                    }

                    @Override
                    public void a() {

                    }
                });
            }
        });

        // Focusing an empty phone field triggers the focus listener above and therefore the
        // switcher call.
        if (TextUtils.isEmpty(phone)) {
            phoneEditText.requestFocus();
        }

        countrySwitcherView = (CardCountrySwitcherView) view.findViewById(R.id.country_switcher_view);

        // The switcher is made visible only when AvailableState.a() is true, but its listener is
        // attached in every case.
        if (AvailableState.a()) {
            countrySwitcherView.setItem(PhoneUtils.getCountryCode());
            countrySwitcherView.setVisibility(View.VISIBLE);
        }

        countrySwitcherView.setCountryChangeListener(new CardCountrySwitcherView.CountryChangeListener() {
            @Override
            public void a(ECountryCode country) {
                // Stores the new country first so the PhoneUtils calls below and the watchers read
                // the updated country.
                PhoneUtils.c(country);
                if (country == ECountryCode.UAS) {
                    phoneFormatWatcher.a(ECountryCode.UAS);
                } else if (country == ECountryCode.CHINA) {
                    phoneFormatWatcher.a(ECountryCode.CHINA);
                }

                String phone = PhoneUtils.b(PhoneUtils.getCountryCode());
                phone = PhoneUtils.d(phone);
                PhoneUtils.b(phone);

                String phoneShow = PhoneUtils.e(PhoneUtils.getPhone());
                phoneEditText.setText(phoneShow);
                if (!TextUtils.isEmpty(phoneShow)) {
                    // Posting the selection lets it run after setText and the format watcher have
                    // settled the text, so the caret lands at the real end.
                    phoneEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            phoneEditText.setSelection(phoneEditText.getText().length());
                        }
                    });
                }

                // Clearing the password fires PasswordTextChangedListener, which disables submit
                // and hides the eye button.
                passwordEditText.setText("");
            }
        });

        // Initial eye-button state, since the password watcher has not fired yet.
        showPasswordButton.setVisibility(TextUtils.isEmpty(passwordEditText.getText()) ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "LoginFragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        //默认不自动登陆
        boolean isAutoLogin = getArguments().getBoolean("key_auto_login_by_pw", false);

        // Auto-login happens only when key_auto_login_by_pw is true and PasswordUtils.a() returns
        // a non-empty password.
        String password = PasswordUtils.a();
        boolean hasPassword = isAutoLogin && !android.text.TextUtils.isEmpty(password);
        // Always sets the password text, so the password watcher runs once either way and sets
        // submit accordingly.
        fillPassword(hasPassword);

        if (hasPassword) {
            if (loginView != null) {
                // Called before loginWithPassword, which itself calls dismissLoading on the view.
                loginView.setLoading(false);
            }
            loginWithPassword(password);
        }
    }

    /**
     * In both branches setText triggers PasswordTextChangedListener, and focus moves to the
     * password field.
     */
    private void fillPassword(boolean hasPassword) {
        if (hasPassword) {
            passwordEditText.setText(PasswordUtils.a());
            passwordEditText.requestFocus();
        } else {
            passwordEditText.setHint(context.getString(R.string.one_login_str_please_pw));
            passwordEditText.setText("");
            passwordEditText.requestFocus();
        }
    }

    /**
     * Same steps as NextStepListener.onClick without the PasswordUtils.a(String) check, since the
     * stored password is used directly.
     */
    private void loginWithPassword(String password) {
        showLoading();
        if (loginView != null) {
            loginView.dismissLoading();
        }
        requestLogin(context, lat, lng, bundle, password);
    }

    private String getPhoneNumber() {
        // Removes the spaces the formatter inserts, for example "123 4567 8901" becomes
        // "12345678901".
        return phoneEditText.getText().toString().replaceAll(" ", "");
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 密码输入框的监听器
     */
    private class PasswordTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //当密码输入框改变的时候，判断密码有效性，当密码有效的时候，允许登录，否则不允许登录。
            String password = s.toString();
            // Both this watcher and PhoneWatcher write submitButton's enabled flag, so the last
            // one to fire decides it.
            boolean isInput = PasswordUtils.a(password);
            if (isInput) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
            // The eye button shows only while the field holds text.
            showPasswordButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    //显示加载中的转动动画
    private void showLoading() {
        // Uses clickable rather than enabled, so the watchers' enabled state is kept while repeat
        // taps are blocked; hideLoading restores it.
        submitButton.setClickable(false);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    //隐藏加载中的转动动画
    private void hideLoading() {
        // Reverses showLoading in the opposite order: stop the animation, then hide its container.
        submitButton.setClickable(true);
        loadingAnimation.stop();
        loadingContainer.setVisibility(View.INVISIBLE);
    }

    /*
         下一步监听,开始登录。
         */
    class NextStepListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Records the submit click event before validation.
            OmegaSDK.trackEvent("tone_p_x_login_next_ck");
            String password = passwordEditText.getText().toString();
            // A password rejected by PasswordUtils.a(String) shows an empty message and sends no
            // request.
            if (!PasswordUtils.a(password)) {
                if (loginView != null) {
                    loginView.showMessage("");
                }

                return;
            }
            // Blocks further taps and starts the animation before the network call.
            showLoading();
            if (loginView != null) {
                loginView.dismissLoading();
            }
            requestLogin(context, lat, lng, bundle, password);
        }
    }

    class PasswordListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The selection end is saved because changing the transformation method moves the
            // cursor; it is restored right after.
            if (passwordVisible) {
                int index = passwordEditText.getSelectionEnd();
                // Masks the text again and shows the hide icon.
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                passwordEditText.setSelection(index);
                showPasswordButton.setImageResource(R.drawable.one_login_img_card_icon_login_password_hide_3x);
                passwordVisible = false;
            } else {
                int index = passwordEditText.getSelectionEnd();
                // A null transformation shows plain text; the tracking event fires only when
                // revealing.
                passwordEditText.setTransformationMethod(null);
                passwordEditText.setSelection(index);
                showPasswordButton.setImageResource(R.drawable.one_login_img_card_icon_login_password_display_3x);
                OmegaSDK.trackEvent("tone_p_x_pswd_clear_ck");
                passwordVisible = true;
            }
        }
    }

    /*
 手机号码输入框改变的监听器
 */
    class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        //当输入框改变的时候，要判断手机号码有效性
        @Override
        public void afterTextChanged(Editable editable) {
            // Uses the space-stripped number, so the length checks below count digits, not
            // formatter spaces.
            String phone = getPhoneNumber();
            if (loginView != null) {
                // Any phone edit dismisses the activity's loading state.
                loginView.dismissLoading();
            }
            // An empty number always disables submit.
            if (TextUtils.isEmpty(phone)) {
                submitButton.setEnabled(false);
                return;
            }

            // For UAS exactly 10 digits enable submit, for example "2025550123"; any other length
            // disables it.
            if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
                if (phone.length() == 10) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            } else {
                // When LoginHelper.b rejects the number submit is disabled; a number starting with
                // "1" whose length is not 11 returns silently, any other rejected number shows the
                // count-error message.
                if (!LoginHelper.b(phone)) {
                    submitButton.setEnabled(false);
                    if (phone.startsWith("1") && phone.length() != 11) {
                        return;
                    }

                    if (loginView != null) {
                        loginView.showMessage(getString(R.string.one_login_str_phone_number_count_error));
                    }

                    return;
                }

                // A number accepted by LoginHelper.b still needs exactly 11 characters to enable
                // submit.
                if (phone.length() == 11) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        }
    }

    /*
     列表项视图缓存
     */
    static class ViewHolder {

        /**
         * Cached in the row view's tag by MyArrayAdapter.getView so findViewById runs only once
         * per inflated row.
         */
        TextView historyText;
    }

    /**
     * Returning false from onCreateActionMode aborts the action mode, so the other callbacks do
     * nothing.
     */
    class MyActionCallcback implements android.view.ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(android.view.ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode actionMode, MenuItem menuItem) {
            return false;
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode actionMode) {

        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode actionMode, Menu menu) {
            return false;
        }
    }

    /**
     * 登录请求.
     */
    private void requestLogin(final Context context, String lat, String lng, final Bundle bundle, final String password) {
        int code = AvailableState.b() ? 1 : 86;
        // First request sends the phone from PhoneUtils.getPhone and the fields this.lat and
        // this.lng, not the field text or the lat and lng parameters.
        LoginStore.a().b(context, PhoneUtils.getPhone(), this.lat, this.lng, 0, PhoneUtils.getCountryCode().getCountryId(), code, new ResponseListener<ResponseInfo>() {
            @Override
            public void a(ResponseInfo response) {
                // Any non-zero code closes the progress dialog, toasts the server message and
                // restores the submit button.
                int errno = Integer.valueOf(response.a());
                if (errno != 0) {
                    LoginProgressDialog.a();

                    ToastHelper.c(CardPasswordLoginFragment.this.context, response.b());
                    hideLoading();
                    return;
                }
                // The returned key and token are saved under pubkey and rsakey before encryption
                // uses them.
                final String key = response.f();
                final String token = response.g();
                LoginStore.a().save(context, "pubkey", key);
                LoginStore.a().save(context, "rsakey", token);

                String encryptPwd;
                try {
                    // Encrypts the plain password with the returned key; on any exception it only
                    // logs and returns, so no second request is sent.
                    encryptPwd = Crytor.a(key, password);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage(), e);
                    return;
                }
                final String encryptedPassword = encryptPwd;
                // The second request is posted 10 ms later on a Handler bound to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int code = AvailableState.b() ? 1 : 86;
                        // Second request carries the encrypted password and the token from the
                        // first response.
                        LoginStore.a().b(context, PhoneUtils.getPhone(), encryptedPassword, token,
                                CardPasswordLoginFragment.this.lat, CardPasswordLoginFragment.this.lng,
                                0, PhoneUtils.getCountryCode().getCountryId(), code, new ResponseListener<ResponseInfo>() {

                                    @Override
                                    public void a(ResponseInfo response) {
                                        int errno = Integer.valueOf(response.a());
                                        switch (errno) {
                                            // On success it toasts, closes the dialog, then calls
                                            // switcher (3, 4) when LoginStore.k() equals "1" or
                                            // finishListener.a() otherwise; after that it calls
                                            // CoreController.a with bundle and PhoneUtils.c with
                                            // the phone.
                                            case 0: // success
                                                // 登录成功
                                                ToastHelper.e(context, R.string.one_login_str_login_success);
                                                LoginProgressDialog.a();
                                                if ("1".equals(LoginStore.k())) {
                                                    if (fragmentSwitcher != null) {
                                                        fragmentSwitcher.a(3, 4, null);
                                                    }
                                                } else {
                                                    if (finishListener != null) {
                                                        finishListener.a();
                                                    }
                                                }

                                                CoreController.a(context, bundle);
                                                PhoneUtils.c(PhoneUtils.getPhone());
                                                if (loginView != null) {
                                                    loginView.dismissLoading();
                                                }
                                                break;
                                            // Switches with (3, 1), then toasts and restores the
                                            // button.
                                            case -418:
                                                if (fragmentSwitcher != null) {
                                                    fragmentSwitcher.a(3, 1, null);
                                                }
                                                LoginProgressDialog.a();
                                                ToastHelper.c(CardPasswordLoginFragment.this.context, response.b());
                                                hideLoading();
                                                break;
                                            // Shows the message and clears the password, which
                                            // disables submit through the password watcher.
                                            case -414:
                                                LoginProgressDialog.a();
                                                if (loginView != null) {
                                                    loginView.showMessage(response.b());
                                                }

                                                passwordEditText.setText("");
                                                hideLoading();
                                                break;
                                            // Hands the plain password to PasswordUtils.b and
                                            // switches with (3, 5); unlike the other branches it
                                            // does not touch the dialog or the loading animation.
                                            case 1003:
                                                if (loginView != null) {
                                                    loginView.showErrorCode(3);
                                                }
                                                PasswordUtils.b(password);
                                                if (fragmentSwitcher != null) {
                                                    fragmentSwitcher.a(3, 5, null);
                                                }
                                                break;
                                            // Any other code toasts the server message and
                                            // restores the button.
                                            default:
                                                LoginProgressDialog.a();
                                                ToastHelper.c(CardPasswordLoginFragment.this.context, response.b());
                                                hideLoading();
                                                break;
                                        }
                                    }

                                    @Override
                                    public void a(Throwable reason) {
                                        LoginProgressDialog.a();

                                        ToastHelper.c(CardPasswordLoginFragment.this.context, R.string.one_login_str_send_faild);
                                        hideLoading();
                                    }
                                });
                    }
                }, 10);
            }

            @Override
            public void a(Throwable reason) {
                LoginProgressDialog.a();

                ToastHelper.c(CardPasswordLoginFragment.this.context, R.string.one_login_str_send_faild);
                hideLoading();
            }
        });
    }

    /**
     * Adapter over stored phone numbers: short input is matched by prefix, and longer input
     * matches entries that differ in exactly one character, drawing that character in red.
     */
    @Deprecated
    class MyArrayAdapter extends ArrayAdapter<String> implements Filterable {

        /**
         * Parallel to the fuzzy result list: entry i holds the mismatch index for the i-th match.
         */
        private LinkedList<Integer> mismatchPositions = new LinkedList<>();
        /**
         * Written by performFiltering and read by getView to choose between highlighted and plain
         * text.
         */
        private boolean fuzzyMatch;

        public MyArrayAdapter(Context context, int resource, List<String> data) {
            super(context, resource, data);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("MyArrayAdapter", "getView");
            Log.d("MyArrayAdapter", "position：" + position);
            ViewHolder helper;
            // A recycled row reuses its ViewHolder from the tag; a new one is inflated and sized
            // once.
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(activity).inflate(R.layout.one_login_layout_v_autov, null);
                helper = new ViewHolder();

                helper.historyText = (TextView) convertView.findViewById(R.id.phone_history);
                if (helper.historyText != null) {
                    ViewGroup.LayoutParams layoutParams = helper.historyText.getLayoutParams();
                    if (layoutParams != null) {
                        Log.d(TAG, "before, height: " + layoutParams.height + "width: " + layoutParams.width);
                        // Copies the phone field's layout width and height onto each row's text
                        // view.
                        layoutParams.height = phoneEditText.getLayoutParams().height;
                        layoutParams.width = phoneEditText.getLayoutParams().width;
                        Log.d(TAG, "after, height: " + layoutParams.height + "width: " + layoutParams.width);
                    }
                }
                convertView.setTag(helper);
            } else {
                helper = (ViewHolder) convertView.getTag();
            }
            String teteeea = String.valueOf((Object) getItem(position));
            Log.d("MyArrayAdapter", teteeea);

            // For example, with mismatch index 3 the entry "12345" renders as "123" + red "4" +
            // "5".
            if (fuzzyMatch && position < mismatchPositions.size()) {
                int index = mismatchPositions.get(position);
                String pre = teteeea.substring(0, index);
                char middle = teteeea.charAt(index);
                String end = teteeea.substring(index + 1, teteeea.length());
                String text = pre + "<font color='red'>" + middle + "</font>" + end;
                helper.historyText.setText(Html.fromHtml(text));
            } else {
                // Prefix mode, or a position past the mismatch list, shows the entry as plain
                // text.
                helper.historyText.setText(getItem(position));
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.d("MyArrayAdapter", "performFiltering");
                    String phone = String.valueOf(constraint);
                    Log.d("MyArrayAdapter", phone);
                    LinkedList<String> list = new LinkedList<>();
                    FilterResults results;

                    // Threshold is 13 characters, or 12 for UAS; input shorter than this uses
                    // prefix matching.
                    int len = 13;
                    if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
                        len = 12;
                    }
                    // Prefix mode keeps every history entry that starts with the typed text.
                    if (phone.length() < len) {//非模糊匹配
                        fuzzyMatch = false;
                        for (String item : PhoneUtils.a()) {
                            if (item.startsWith(phone)) {
                                list.add(item);
                            }
                        }
                    } else {
                        // Fuzzy mode clears the previous positions so indices line up with this
                        // run's list.
                        fuzzyMatch = true;
                        //模糊匹配
                        mismatchPositions.clear();

                        String longPhone = phone;
                        for (String histroyPhone : PhoneUtils.a()) {

                            int cnt = 0;//不匹配的个数
                            int miss = -1;//不匹配的位置
                            int i = 0;

                            char[] phoneBuffer = longPhone.toCharArray();
                            char[] histrotyBuffer = histroyPhone.toCharArray();
                            // Compares only the first len characters and stops as soon as a second
                            // mismatch is found.
                            for (; i < len; i++) {
                                if (phoneBuffer[i] != histrotyBuffer[i]) {
                                    cnt++;
                                    miss = i;
                                }
                                if (cnt > 1) {//不匹配的个数超过1
                                    break;
                                }
                            }
                            // Kept only when the loop ran all len characters with exactly one
                            // mismatch; an identical entry (cnt 0) or two mismatches (early break,
                            // i < len) is dropped.
                            if (i == len && cnt == 1) {
                                list.add(histroyPhone);
                                mismatchPositions.add(miss);
                            }
                        }
                    }


                    // count mirrors the list size, which publishResults checks before replacing
                    // data.
                    results = new FilterResults();

                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("MyArrayAdapter", "publishResults");
                    if (results != null && results.count > 0) {
                        MyArrayAdapter.this.clear();
                        // addAll receives a single String through its varargs form, so only the
                        // first match is put back into the adapter.
                        MyArrayAdapter.this.addAll((String) ((LinkedList) results.values).getFirst());
                        MyArrayAdapter.this.notifyDataSetChanged();
                    } else {
                        // No matches leave the current items in place and mark the data invalid.
                        MyArrayAdapter.this.notifyDataSetInvalidated();
                    }
                }
            };
        }
    }
}
