/*
 * Drives a login verification-code screen: sending SMS codes with a 60-second resend countdown,
 * offering a voice code, and submitting a code, password or identity number through LoginStore. It
 * also runs an upward-SMS flow: fetch a server code, send it as an SMS from the device, then
 * exchange it for a login token, retrying through a message handler. Subclasses call bindViews
 * with their own view ids and override onCodeInputComplete and onLoginResponse to decide what to
 * submit and how to finish. State shared across callbacks includes the isSubmitting lock, the
 * hasSentSms and shouldTakeCode flags read in onResume, and serverCode, oldCode and retryCount for
 * the token step. onAttach must run before onCreate, and bindViews must run before any countdown
 * starts.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.CoreController;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.globalization.GlobalizationController;
import com.didi.one.login.globalization.LocCountry;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginCodeGetter;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.TimerCount;
import com.didi.one.login.utils.LoginSmsMgr;
import com.didi.one.login.utils.LoginSmsMgrHelper;
import com.didi.one.login.utils.OmegaUtil;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;

import java.lang.ref.WeakReference;

/**
 * The fragment is its own TimerCount listener, so onTick2 and onFinish2 below update the resend
 * label.
 */
public class CodeBaseFragment extends Fragment implements TimerCount.TimerListener {

    private static final String TAG = "CodeBaseFragment";

    /**
     * Message codes for smsHandler: MSG_AUTO_LOGIN_TIP is only logged, MSG_TAKE_CODE sets
     * shouldTakeCode, and MSG_FETCH_TOKEN calls fetchToken again with serverCode.
     */
    public static final int MSG_AUTO_LOGIN_TIP = 2012;
    public static final int MSG_TAKE_CODE = 2014;
    public static final int MSG_FETCH_TOKEN = 2015;

    /**
     * Set in onAttach and used in place of the activity for toasts, network checks and the SMS
     * observers, which stay registered until onDestroy.
     */
    protected Context appContext;

    protected CodeInputView codeInputView;
    protected TextView resendView;
    protected TextView noReceiveView;// 收不到验证码
    /**
     * onTick2 divides by 1000 to get seconds, so 60000 gives a label starting at 60 and a
     * no-receive threshold of 39 seconds left.
     */
    protected long countDownMillis = 60 * 1000;// 发送验证码倒计时总60秒
    protected long tickIntervalMillis = 1000;
    protected TimerCount countDownTimer;
    /**
     * Set by the input listener and cleared only by the verify callbacks; while true, further
     * input completions are ignored, so one code triggers one request.
     */
    protected boolean isSubmitting = false;// 控制是否在提交过程级别的锁

    /**
     * Default when no arguments are passed; onCreate replaces it from the arguments, and the
     * resend and no-receive listeners check it for the two driver types.
     */
    protected VerificationType verificationType = VerificationType.VERIFY_CODE;
    /**
     * 验证码获取方式
     *
     * @var VERIFY_CODE                      {1} 正常验证码
     * @var VERIFY_SERVER_CODE               {2} 服务端下发验证码
     * @var VERIFY_PASSWORD_FOR_DRIVER       {3} 密码
     * @var VERITY_IDENTITY_FOR_DRIVER       {4} 身份验证码
     */
    public enum VerificationType {
        VERIFY_CODE(1),
        VERIFY_SERVER_CODE(2),
        VERIFY_PASSWORD_FOR_DRIVER(3),
        VERITY_IDENTITY_FOR_DRIVER(4);

        private int type;

        VerificationType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Runs before onCreate, so appContext is ready when initSmsComponents and registerCodeObserver
     * use it.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the verification type and, when the voice flag is set, shows the voice-code dialog
        // at once with the supplied tip.
        Bundle bundle = getArguments();
        if (bundle != null) {
            verificationType = (VerificationType) bundle.getSerializable("key_code_verification_type");
            Log.d(TAG, verificationType.toString());
            if (bundle.getBoolean("key_show_voice", false)) {
                String voiceTip = bundle.getString("key_voice_tip");
                showVoiceTipDialog(voiceTip);
            }
        }

        // Both registrations are undone in onDestroy, so they follow the fragment's lifetime
        // rather than the view's.
        initSmsComponents();
        registerCodeObserver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is removed after use, so a view recreated from the same arguments does not
        // restart the timer from the full length.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("key_code_start_count_down", false)) {
            Log.d(TAG, "startCountDown is true");
            bundle.remove("key_code_start_count_down");
            // onViewCreated runs after onCreateView, where bindViews must already have set
            // noReceiveView and resendView for startCountDown.
            startCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        canFillCode = false;
        // When the device SMS send was reported (9000 or 9001) or the MSG_TAKE_CODE delay has
        // passed, both flags are cleared before autoLogin, so a later resume does not retry by
        // itself.
        if (hasSentSms) {
            Log.d(TAG, "onResume sendsms");
            hasSentSms = false;
            shouldTakeCode = false;
            autoLogin();
        } else if (shouldTakeCode) {
            hasSentSms = false;
            shouldTakeCode = false;
            Log.d(TAG, "onResume takeCode");
            autoLogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        canFillCode = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer with the view, since its callbacks write to resendView and
        // noReceiveView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the onCreate registrations; the SMS listener may already have removed itself
        // after its first cursor.
        LoginSmsMgrHelper.unregisterObserver(appContext, smsObserver);
        LoginSmsMgrHelper.removeListener(smsListener);

        if (codeGetter != null) {
            appContext.getContentResolver().unregisterContentObserver(codeGetter);
        }
    }

    /**
     * Wires the code field to submit once per lock, the resend view to fetchCode and the
     * no-receive view to the upward-SMS flow via fetchServerCode.
     */
    protected void bindViews(View rootView, int editResId, int retryResId, int receiveResId) {
        codeInputView = (CodeInputView) rootView.findViewById(editResId);
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String inputCode) {
                // The lock makes repeated completions before a reply arrives do nothing.
                if (!isSubmitting) {
                    isSubmitting = true;
                    onCodeInputComplete(inputCode, verificationType);
                }
            }
        });

        //重新发送验证码
        resendView = (TextView) rootView.findViewById(retryResId);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchCode();
                if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER
                        || verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                    OmegaUtil.trackEvent("tone_d_x_fulltext_resend_ck");
                }
            }
        });

        //收不到验证码
        noReceiveView = (TextView) rootView.findViewById(receiveResId);
        noReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the token retry budget so a fresh server-code attempt gets all ten
                // retries on errno -302.
                retryCount = 0;
                fetchServerCode(PhoneUtils.getPhone());

                if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER
                        || verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                    OmegaUtil.trackEvent("tone_d_x_fulltext_norec_ck");
                }
            }
        });
    }

    /**
     * 获取token的重试计数器
     */
    private int retryCount = 0;

    /**
     * 发送验证码
     */
    private void fetchCode() {
        // Sends a normal SMS code and starts the countdown once any reply arrives.
        if (!isAdded()) {
            return;
        }
        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_code_sending), false);
        //账号密码登录;验证身份证登录不发生语音验证码
        boolean showVoice = !(verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER
                || verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER);
        // The voice flag is false for the two driver types, so only plain code logins can be
        // offered a voice code.
        CoreController.fetchSmsCode(appContext, PhoneUtils.getRole().getValue(),
                GlobalizationController.getInstance().getCountryId(), showVoice,
                new CoreController.FetCodeCallback() {
                    @Override
                    public void onSuccess(ResponseInfo respInfo) {
                        LoginProgressDialog.dismiss();

                        // The countdown starts only while the fragment is added. The send is
                        // counted whatever errno the server returns.
                        if (!isAdded()) {
                            return;
                        }
                        startCountDown();
                        // A null errno becomes ERR_NO_PARSED (-101), which matches no case and
                        // takes the default branch.
                        int errno = respInfo.getErrno() == null ? ERR_NO_PARSED : Integer.valueOf(respInfo.getErrno());
                        switch (errno) {
                            case 0:
                                ToastHelper.showSuccess(appContext, R.string.one_login_str_send_already);
                                break;
                            // An empty server message is replaced with the local voice-check
                            // string, so the dialog always has a tip.
                            case 1002:
                                if (TextUtils.isEmpty(respInfo.getError())) {
                                    respInfo.setError(getString(R.string.one_login_str_didi_voice_check));
                                }
                                String tip = TextUtils.isEmpty(respInfo.getError()) ?
                                        getString(R.string.one_login_str_didi_voice_check) :
                                        respInfo.getError();
                                showVoiceTipDialog(tip);
                                break;
                            case 1003:
                                //错误码1003时切换页面
                                if (getActivity() != null && getActivity() instanceof FragmentSwitcher) {
                                    FragmentSwitcher fragmentSwitcher = (FragmentSwitcher) getActivity();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("key_next_state", 1);
                                    fragmentSwitcher.switchFragment(1, 5, bundle);
                                }
                                break;
                            default:
                                // Shows the server's message when there is one, else a generic
                                // tip.
                                if (!TextUtils.isEmpty(respInfo.getError())) {
                                    ToastHelper.showInfo(appContext, respInfo.getError());
                                } else {
                                    ToastHelper.showInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                                }
                        }
                    }

                    @Override
                    public void onFail() {
                        // Only dismisses the dialog; no countdown starts, so the resend view keeps
                        // its current state.
                        LoginProgressDialog.dismiss();
                    }
                });
    }

    /**
     * 如果服务器返回呼叫的提示,显示语音验证码弹层
     *
     * @param tip 提示语
     */
    private void showVoiceTipDialog(String tip) {
        // DialogHelper needs the activity, hence the guard; confirming calls fetchVoiceCode and
        // cancelling only closes the dialog.
        if (!isAdded()) {
            return;
        }
        DialogHelper dialogHelper = new DialogHelper(getActivity());
        dialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        dialogHelper.setPositiveButtonText(R.string.one_login_str_confirm_btn);
        dialogHelper.setTitleContent(null, tip);
        dialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void onSubmit() {
                //确定,进行呼叫验证码
                fetchVoiceCode();
                super.onSubmit();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
        dialogHelper.show();
    }

    /**
     * 发送语音验证码
     */
    private void fetchVoiceCode() {
        if (!Utils.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }
        String phone = PhoneUtils.getPhone();
        // Uses the stored phone with the same role and country as the SMS path; the reply's error
        // text serves as its status message.
        LoginStore.getInstance().fetchVoiceCode(appContext, phone, 1,
                PhoneUtils.getRole().getValue(), GlobalizationController.getInstance().getCountryId(),
                true,
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo o) {
                        Log.d(TAG, "fetchVoiceCode onSuccess: " + o);
                        // An empty message shows the default call tip, a message equal to ok in
                        // any letter case is shown as success, and any other message shows
                        // nothing.
                        if (TextUtils.isEmpty(o.getError())) {
                            ToastHelper.showLongInfo(appContext, R.string.one_login_str_didi_call_tip);
                            return;
                        }
                        if ("ok".equals(o.getError().toLowerCase())) {
                            ToastHelper.showSuccess(appContext, o.getError());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d(TAG, "fetchVoiceCode onFail: " + t);
                    }
                });
    }

    protected void onCodeChanged(String code) {
        // do nothing
    }

    /**
     * By the time this runs the listener has set isSubmitting, and only the callbacks of
     * verifyCodeLogin and verifyCaptcha clear it, so further completions are ignored until one of
     * them answers.
     */
    protected void onCodeInputComplete(String code, VerificationType vt) {
        // do nothing
    }

    /**
     * Receives each successful reply tagged with the request type; the progress dialog is still
     * showing when this is called, so overrides must dismiss it.
     */
    protected void onLoginResponse(ResponseInfo responseInfo, VerificationType vt) {
        // do nothing
    }

    /**
     * 验证登录
     *
     * @param username 账号
     * @param password 密码
     * @param code     验证码
     */
    protected void verifyCodeLogin(final String username, final String password, final String code) {
        if (!isAdded()) {
            return;
        }
        if (!Utils.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }
        // An empty username or password returns with no toast and no request.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_logining), false);
        String phone = PhoneUtils.getPhone();

        // Sends phone, credentials, code and last known location; success is reported as
        // VERIFY_PASSWORD_FOR_DRIVER whatever verificationType holds.
        LoginStore.getInstance().verifyPassword(appContext, phone, username, password,
                code,
                LoginStore.getLat(),
                LoginStore.getLng(),
                PhoneUtils.getRole().getValue(),
                GlobalizationController.getInstance().getCountryId(),
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // The lock is cleared before the isAdded check, so it is released even if
                        // the fragment has been detached.
                        isSubmitting = false;
                        if (!isAdded()) {
                            LoginProgressDialog.dismiss();
                            return;
                        }
                        onLoginResponse(responseInfo,
                                VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LoginProgressDialog.dismiss();
                        ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                        // Clearing the input makes the user retype the whole code before the next
                        // submission.
                        codeInputView.clearCode();
                        isSubmitting = false;
                    }
                });
    }

    /**
     * 验证登录
     *
     * @param number 身份证
     * @param code   身份验证码
     */
    protected void verifyCaptcha(String number, String code) {
        // Same shape as verifyCodeLogin, with the identity number in place of credentials and no
        // emptiness check; success is reported as VERITY_IDENTITY_FOR_DRIVER.
        if (!isAdded()) {
            return;
        }
        if (!Utils.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }

        LoginProgressDialog.show(getActivity(),
                getResources().getString(R.string.one_login_str_captcha_verifying), false);
        String phone = PhoneUtils.getPhone();
        LoginStore.getInstance().verifyIdentity(appContext, phone, number, code,
                LoginStore.getLat(),
                LoginStore.getLng(),
                PhoneUtils.getRole().getValue(),
                GlobalizationController.getInstance().getCountryId(),
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        isSubmitting = false;
                        if (!isAdded()) {
                            LoginProgressDialog.dismiss();
                            return;
                        }
                        onLoginResponse(responseInfo, VerificationType.VERITY_IDENTITY_FOR_DRIVER);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LoginProgressDialog.dismiss();
                        ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                        codeInputView.clearCode();
                        isSubmitting = false;
                    }
                });

    }

    /**
     * Marks a missing or unparseable errno; it matches no switch case, so such replies take the
     * default branch.
     */
    private static final int ERR_NO_PARSED = -101;

    /**
     * Set by MSG_TAKE_CODE 500 ms after the server code's SMS is handed off, so onResume tries
     * autoLogin even without a send report.
     */
    private boolean shouldTakeCode = false;
    /**
     * Cleared on every resume and pause; onCodeFound fills the input only while it is true.
     */
    private boolean canFillCode = false;

    /**
     * 再次应用进入,要尝试读短信
     */
    private boolean hasSentSms = false;

    private void autoLogin() {
        // Fetches a token only for a server code not yet tried: with serverCode set and oldCode
        // null, oldCode takes the code and fetchToken runs; a second resume with the same code
        // does nothing.
        if (!TextUtils.isEmpty(serverCode)) {
            if (!serverCode.equals(oldCode)) {
                Log.d(TAG, "oldCode: " + oldCode);
                Log.d(TAG, "LoginActivity autoLogin");
                oldCode = serverCode;
                fetchToken(oldCode);
            }
        }
    }

    /**
     * Last server code autoLogin passed to fetchToken, kept so each resume does not repeat the
     * request.
     */
    private String oldCode;

    /**
     * Code from the last fetchServerCode reply; MSG_FETCH_TOKEN retries reuse it.
     */
    private String serverCode;
    /**
     * 获取登录Token
     */
    protected void fetchToken(final String sms) {
        // Called from autoLogin and from handler retries; each call shows the progress dialog
        // again, so it stays up across the retry chain.
        if (!isAdded()) {
            return;
        }
        if (!Utils.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }
        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_checking_please_wait), false);
        LoginStore.getInstance().fetchToken(appContext, sms,
                PhoneUtils.getPhone(),
                LoginStore.getLat(),
                LoginStore.getLng(),
                0, PhoneUtils.getRole().getValue(), GlobalizationController.getInstance().getCountryId(),
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        if (!isAdded()) {
                            LoginProgressDialog.dismiss();
                            return;
                        }
                        Log.d(TAG, "fetchTokenV2 onSuccess: " + response);

                        // A null or non-numeric errno becomes ERR_NO_PARSED and falls to the
                        // default branch.
                        int errno;
                        try {
                            errno = Integer.parseInt(response.getErrno());
                        } catch (NumberFormatException e) {
                            errno = ERR_NO_PARSED;
                        }
                        switch (errno) {
                            case 0:
                                onLoginResponse(response, VerificationType.VERIFY_SERVER_CODE);
                                break;
                            case -302:
                                // Each -302 schedules another fetchToken 3 s later: retryCount
                                // climbs from 0 to 10, so the eleventh -302 ends with the
                                // auth-failed toast, about 30 s of retries after the first.
                                if (retryCount < 10) {
                                    retryCount++;
                                    smsHandler.sendEmptyMessageDelayed(MSG_FETCH_TOKEN, 3000);
                                } else {
                                    LoginProgressDialog.dismiss();
                                    ToastHelper.showInfo(appContext, R.string.one_login_str_auth_failed);
                                }
                                break;
                            default:
                                // Also handles ERR_NO_PARSED replies, showing whatever error text
                                // the server sent.
                                LoginProgressDialog.dismiss();
                                ToastHelper.showInfo(appContext, response.getError());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d(TAG, "verifyServerCode onFail: " + t);
                        LoginProgressDialog.dismiss();
                        ToastHelper.showError(appContext, R.string.one_login_str_net_work_fail);
                    }
                });
    }

    /**
     * 获取服务器短信验证码
     */
    private void fetchServerCode(String phone) {
        // Gets a code plus SMS recipient and text from the server, then sends that SMS from the
        // device; serverCode is later exchanged for a token.
        if (!isAdded()) {
            return;
        }
        if (!Utils.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            return;
        }
        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_getting_code_please_wait), false);
        LoginStore.getInstance().fetchServerCode(appContext, phone,
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        LoginProgressDialog.dismiss();
                        Log.d(TAG, "getServerCode onSuccess: " + response);
                        // A null reply or empty code ends the flow quietly, and serverCode keeps
                        // its earlier value.
                        if (null == response || TextUtils.isEmpty(response.getServerCode())) {
                            return;
                        }
                        serverCode = response.getServerCode();
                        // The observer and listener report the send outcome, which reaches
                        // smsHandler as 9000, 9001 or -9000.
                        LoginSmsMgrHelper.sendSms(appContext, response.getSmsTo(),
                                response.getSmsText(), smsObserver, smsListener);
                        // After 500 ms shouldTakeCode is set, so the next onResume calls autoLogin
                        // even if no send report arrives.
                        smsHandler.sendEmptyMessageDelayed(MSG_TAKE_CODE, 500);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LoginProgressDialog.dismiss();
                        Log.d(TAG, "getServerCode onFail: " + t);
                        ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                    }
                });
    }

    // 短信接收监听
    private LoginSmsMgr.SmsListener smsListener;
    private LoginSmsMgr.SmsObserver smsObserver;

    /**
     * Static with a weak reference, so delayed messages such as the 3 s token retries do not keep
     * a destroyed fragment; messages arriving after it is collected are dropped.
     */
    private static class SmsUpwardHandler extends Handler {
        WeakReference<CodeBaseFragment> fragmentRef;

        SmsUpwardHandler(CodeBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CodeBaseFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // 9000 and 9001 both mark the SMS as sent; -9000 and MSG_AUTO_LOGIN_TIP are only
            // logged.
            switch (msg.what) {
                case MSG_AUTO_LOGIN_TIP:
                    Log.d(TAG, "[SmsHandler] auto login tip");
                    break;
                case MSG_TAKE_CODE:
                    Log.d(TAG, "[SmsHandler] take code");
                    fragment.shouldTakeCode = true;
                    break;
                case MSG_FETCH_TOKEN:
                    Log.d(TAG, "[SmsHandler] fetch_token_r");
                    // Calls fetchToken directly, because autoLogin would skip a code equal to
                    // oldCode and a retry reuses the same code.
                    fragment.fetchToken(fragment.serverCode);
                    break;
                case 9000:
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.hasSentSms = true;
                    break;
                case 9001:// 短信发送成功
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.hasSentSms = true;
                    break;
                case -9000:
                    Log.d(TAG, "[SmsHandler] send failed");
                    //NO OP
                    break;
            }
        }
    }

    public SmsUpwardHandler smsHandler;

    /**
     * Builds the handler and the listener and observer pair that fetchServerCode passes to
     * LoginSmsMgrHelper.sendSms; it runs in onCreate, before any click can start that flow.
     */
    private void initSmsComponents() {
        smsHandler = new SmsUpwardHandler(this);
        smsListener = new LoginSmsMgr.SmsListener() {
            @Override
            public void onSmsCursor(Cursor cursor) {
                // Reads the type column at the cursor's current row, then closes the cursor.
                int ty = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
                Log.d(TAG, "onSmsChanged type: $ty");
                // Type 1 posts 9000, type 2 posts -9000, and any other type posts 9001 unless one
                // is already queued, so repeated changes yield a single success message.
                switch (ty) {
                    case 1:
                        smsHandler.sendEmptyMessage(9000);// 短信接收
                        break;
                    case 2:
                        smsHandler.sendEmptyMessage(-9000);// 短信发送失败
                        break;
                    default:
                        if (!smsHandler.hasMessages(9001)) {
                            smsHandler.sendEmptyMessage(9001);// 短信发送成功
                        }
                        break;
                }
                // The listener handles one report only: it removes itself and the observer after
                // the first cursor.
                LoginSmsMgrHelper.unregisterObserver(appContext, smsObserver);
                LoginSmsMgrHelper.removeListener(smsListener);
            }
        };

        // new Handler() binds to the looper of the thread running onCreate, so observer callbacks
        // are delivered there.
        smsObserver = new LoginSmsMgr.SmsObserver(appContext, new Handler());
    }

    private LoginCodeGetter codeGetter;

    private void registerCodeObserver() {
        // The callback is delivered on the looper of the thread that created it and fills the
        // input only while canFillCode is true.
        codeGetter = new LoginCodeGetter(new Handler(), appContext, new LoginCodeGetter.Callback() {
            @Override
            public void onCodeFound(String code) {
                Log.d("code", code);
                if (canFillCode) {
                    codeInputView.setCode(code);
                }
            }
        });
        //采用ContentObserver方式监听短信数据库内容变化
        appContext.getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, codeGetter);
    }

    private void startCountDown() {
        // Hides the no-receive view for the new round; onTick2 shows it again after the threshold.
        noReceiveView.setVisibility(View.GONE);
        // One TimerCount per fragment is reused across resends.
        if (countDownTimer == null) {
            countDownTimer = new TimerCount(countDownMillis, tickIntervalMillis, this);
        }
        // Primes the timer with the full length before start, so the label can reflect the full
        // count immediately.
        countDownTimer.onTick(countDownMillis);
        countDownTimer.start();
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        resendView.setEnabled(false);// 倒计时未到不能重新获取验证码
        int m = (int) (millisUntilFinished / 1000);// m 剩余秒数
        // With 60000 ms the threshold is 60 - 21 = 39, so for China the view appears once 39
        // seconds or fewer remain, about 21 seconds in, and stays until the next startCountDown.
        if (m <= ((countDownMillis / 1000) - 21)
                && GlobalizationController.getInstance().getCountryId() == LocCountry.CHINA.getId()) {//国内前20s后出现"收不到验证码"
            noReceiveView.setVisibility(View.VISIBLE);
        }
        // The resend string takes the remaining whole seconds as its format argument.
        resendView.setText(String.format(getResources().getString(R.string.one_login_str_resend_str), m));

        // Resource and color lookups need an attached fragment.
        if (isAdded()) {
            resendView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            int color = getResources().getColor(R.color.one_login_color_light_gray);
            resendView.setTextColor(color);
        }
    }

    @Override
    public void onFinish2() {// 倒计时结束
        // Re-enables resend and restores the retry text, icon and darker gray; noReceiveView keeps
        // whatever visibility the ticks gave it.
        resendView.setEnabled(true);// 可重新获取验证码
        if (isAdded()) {
            resendView.setText(getString(R.string.one_login_str_click_retry2));
            resendView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.one_login_img_resend, 0);
            int color = getResources().getColor(R.color.one_login_color_gray);
            resendView.setTextColor(color);
        }
    }
}
