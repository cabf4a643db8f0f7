/*
 * Shows a single password field and, once the text passes PasswordUtils.isValidPassword, lets the
 * user submit it as the new password for the phone number from PhoneUtils. onCreate picks up the
 * host activity's optional callback interfaces and the location and bundle arguments, and
 * onCreateView wires the field, the show/hide toggle and the submit view. A submit click runs a
 * chained request: LoginStore.fetchPublicKey, then Crytor.rsaEncrypt of the typed text with the
 * returned public key, then LoginStore.setPassword with the encrypted text and the returned
 * rsakey. On each failure the progress dialog is hidden, an error toast is shown and the submit
 * view is restored; on success the host's finish listener is called.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.AvailableState;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.card.view.ILoginView;
import com.didi.one.login.card.view.IPasswordSetView;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.Crytor;
import com.didi.one.login.util.PasswordUtils;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * The listeners and the submitPassword callbacks all read the view fields filled in onCreateView,
 * so they assume the view has been created.
 */
public class CardPasswordSetFragment extends Fragment implements IPasswordSetView {
    public static final String TAG = "CardPasswordSetFragment";
    private EditText passwordEditText;
    private ImageView showPasswordButton;
    private TextView submitView;
    private View loginLine;
    private View loadingContainer;
    private View dotLoading;
    private AnimationDrawable loadingAnimation;
    protected FragmentSwitcher switcher;
    /**
     * Tracks whether the field currently shows plain text; it starts false, matching the masked
     * default, and only PasswordListener flips it.
     */
    private boolean passwordVisible;
    //传过来的参数
    private String lat;
    /**
     * If no arguments were given, lat and lng stay null, and null is then passed to both
     * LoginStore requests.
     */
    private String lng;
    private Bundle extraBundle;
    /**
     * Holds the application context, not the activity, from onCreate on; every toast and string
     * lookup in the fragment uses it.
     */
    protected Context context;
    protected Activity activity;
    /**
     * finishListener and loginView stay null when the activity does not implement that interface,
     * and every use of them checks for null first.
     */
    protected FinishOrJumpListener finishListener;
    protected ILoginView loginView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // getActivity() must be non-null here, which holds while the fragment is attached.
        context = activity.getApplicationContext();
        if (activity instanceof FragmentSwitcher) {
            switcher = (FragmentSwitcher) activity;
        }
        if (activity instanceof FinishOrJumpListener) {
            finishListener = (FinishOrJumpListener) activity;
        }
        if (activity instanceof ILoginView) {
            loginView = (ILoginView) activity;
        }

        // Missing arguments leave lat, lng and extraBundle null rather than failing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            lat = bundle.getString("key_lat");
            lng = bundle.getString("key_lng");
            extraBundle = bundle.getBundle("key_bundle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View sView = inflater.inflate(R.layout.one_login_layout_f_card_password_set, container, false);
        loginLine = sView.findViewById(R.id.login_line);
        submitView = sView.findViewById(R.id.submit);
        passwordEditText = sView.findViewById(R.id.login_phone_password);
        passwordEditText.addTextChangedListener(new PasswordTextChangedListener());
        // The callback's onCreateActionMode returns false, which cancels the text-selection action
        // mode, so the field offers no copy, cut or paste menu.
        passwordEditText.setCustomSelectionActionModeCallback(new MyActionCallcback());
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPassWordEditText focus: " + hasFocus);
            }
        });
        // Starts disabled; only PasswordTextChangedListener enables it, after an edit that yields
        // a valid password.
        submitView.setEnabled(false);
        submitView.setOnClickListener(new NextStepListener());

        //密码显示开关按钮
        showPasswordButton = sView.findViewById(R.id.login_showPassWord_btn);
        showPasswordButton.setOnClickListener(new PasswordListener());
        // Same rule as afterTextChanged: the toggle is hidden while the field is empty, as it is
        // on a fresh inflate.
        showPasswordButton.setVisibility(TextUtils.isEmpty(passwordEditText.getText()) ? View.INVISIBLE : View.VISIBLE);

        loadingContainer = sView.findViewById(R.id.one_login_dot_loading_container);
        dotLoading = sView.findViewById(R.id.dot_loading);
        // The dot_loading view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) dotLoading.getBackground();
        //设置输入框聚焦
        passwordEditText.requestFocus();
        return sView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Toggles clickability, not the enabled state that the text watcher controls, so taps are
     * ignored during a request without undoing the validity check.
     */
    private void startLoading() {
        submitView.setClickable(false);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Called on every failure path; the success path does not call it and hands over to
     * finishListener instead.
     */
    private void stopLoading() {
        submitView.setClickable(true);
        loadingAnimation.stop();
        loadingContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置密码：先获取公钥加密密码，再提交设置
     */
    private void submitPassword(final Context context, String lat, String lng, final Bundle bundle, final String pwd) {
        // Chooses the login type sent with both requests: 1 when AvailableState.judgeLocByMis() is
        // true, otherwise 86; the final copy below lets the nested callback reuse it.
        int state = AvailableState.judgeLocByMis() ? 1 : 86;

        final int loginType = state;
        LoginStore.getInstance().fetchPublicKey(context, PhoneUtils.getPhone(), lat,
                lng, 0, PhoneUtils.getCountryCode().getId(), state, new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // errno arrives as a string; any nonzero value counts as a rejection, and
                        // the server's error text is shown.
                        int errno = Integer.valueOf(responseInfo.getErrno());
                        if (errno != 0) {
                            LoginProgressDialog.dismiss();
                            ToastHelper.showError(CardPasswordSetFragment.this.context, responseInfo.getError());
                            stopLoading();
                            return;
                        }
                        String pubkey = responseInfo.getPubkey();
                        String rsakey = responseInfo.getRsakey();
                        // Both keys are stored before encrypting; rsakey is also sent along with
                        // setPassword below.
                        LoginStore.getInstance().putStringWithContext(context, "pubkey", pubkey);
                        LoginStore.getInstance().putStringWithContext(context, "rsakey", rsakey);

                        String pwdEncry = "";
                        try {
                            pwdEncry = Crytor.rsaEncrypt(pubkey, pwd);
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage(), e);
                            //处理失败
                            stopLoading();
                            return;
                        }
                        // Sends the encrypted text, never pwd itself, together with the same
                        // phone, location and login type used for the key request.
                        LoginStore.getInstance().setPassword(context, PhoneUtils.getPhone(), pwdEncry, rsakey, lat, lng, 0,
                                PhoneUtils.getCountryCode().getId(), loginType, new ResponseListener<ResponseInfo>() {
                                    @Override
                                    public void onSuccess(ResponseInfo responseInfo) {
                                        int errno = Integer.valueOf(responseInfo.getErrno());
                                        if (errno != 0) {
                                            LoginProgressDialog.dismiss();
                                            ToastHelper.showError(CardPasswordSetFragment.this.context, responseInfo.getError());
                                            stopLoading();
                                            return;
                                        }
                                        LoginProgressDialog.dismiss();
                                        // Here context is the method parameter, which
                                        // NextStepListener passes as the fragment's application
                                        // context.
                                        ToastHelper.showSuccess(CardPasswordSetFragment.this.context, context.getString(R.string.one_login_str_setpw_suc));
                                        // The dot animation is left running on success; what
                                        // happens to the screen next is up to the host.
                                        if (finishListener != null) {
                                            finishListener.onFinishOrJump();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable exp) {
                                        LoginProgressDialog.dismiss();
                                        ToastHelper.showError(CardPasswordSetFragment.this.context, R.string.one_login_str_send_faild);
                                        stopLoading();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable exp) {
                        LoginProgressDialog.dismiss();
                        ToastHelper.showError(CardPasswordSetFragment.this.context, R.string.one_login_str_send_faild);
                        stopLoading();
                    }
                });
    }

    //设置按钮监听
    class NextStepListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Records the tap for analytics before validating, so invalid attempts are counted
            // too.
            OmegaSDK.trackEvent("tone_p_x_login_next_ck");
            String password = passwordEditText.getText().toString();
            // Checked again on click, even though the watcher only enables the view for valid
            // text.
            if (!PasswordUtils.isValidPassword(password)) {
                if (loginView != null) {
                    loginView.showMessage(context.getString(R.string.one_login_str_pw_err));
                }

                return;
            }

            startLoading();
            // The host's own loading indicator is dismissed while this fragment's dot animation
            // stands in for it.
            if(loginView != null){
                loginView.dismissLoading();
            }
            submitPassword(context, lat, lng, extraBundle, password);
        }
    }

    //密码显示状态切换
    class PasswordListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //隐藏密码
            if (passwordVisible) {
                // Saves the caret position because swapping the transformation method can move it;
                // restoring it keeps typing at the same place.
                int index = passwordEditText.getSelectionEnd();
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                passwordEditText.setSelection(index);
                showPasswordButton.setImageResource(R.drawable.one_login_img_card_icon_login_password_hide_3x);
                passwordVisible = false;
            } else {//显示密码
                int index = passwordEditText.getSelectionEnd();
                // A null transformation method makes the field render its characters as plain
                // text.
                passwordEditText.setTransformationMethod(null);
                passwordEditText.setSelection(index);
                showPasswordButton.setImageResource(R.drawable.one_login_img_card_icon_login_password_display_3x);

                //打点
                OmegaSDK.trackEvent("tone_p_x_pswd_clear_ck");

                passwordVisible = true;
            }
        }
    }

    /**
     * 监听输入密码变化
     * 控制提交按钮是否可用及密码显示按钮的显示隐藏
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
            // Runs after every edit, so the submit view's enabled state always matches the current
            // text.
            boolean validPassword = PasswordUtils.isValidPassword(s.toString());
            if (validPassword) {
                submitView.setEnabled(true);
            } else {
                submitView.setEnabled(false);
            }

            // Only the toggle's visibility changes here; passwordVisible and the current masking
            // survive clearing and retyping.
            showPasswordButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Every callback method declines or does nothing, so long-press selection actions never open
     * on the password field.
     */
    class MyActionCallcback implements ActionMode.Callback{


        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }


        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }
}
