/*
 * Drives the verification-code screen of the login flow, with two routes to a login token. In the
 * first, the user types a code (or a content observer on the SMS store fills it in) and
 * loginWithCode trades it for a token via LoginStore.fetchTokenV2. In the second, the "not
 * received" link fetches a server code, sends it by SMS from the device, and marks flags through
 * SmsHandler; onResume then reads those flags and runs tryAutoLogin and fetchTokenForServerCode. A
 * 60-second TimeCount gates the resend link, and the lifecycle callbacks register and remove the
 * SMS observers and listener.
 */
package com.didi.one.login;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginCodeGetter;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.LoginSoundEngine;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.utils.LoginSmsMgr;
import com.didi.one.login.utils.LoginSmsMgrHelper;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.one.login.webview.WebViewListener;
import com.didi.one.login.webview.WebViewListenerHolder;
import com.didi.one.login.webview.WebViewModelProxy;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.booster.instrument.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment must live in a LoginActivity: several paths cast getActivity() to it without an
 * instanceof check, so any other host activity would throw ClassCastException.
 */
public class CodeFragment extends Fragment {

    private static final String logTag = "CodeFragment";

    private TextView phoneNumberView;
    private TextView retryView;
    private TextView lawView;
    private TextView notReceivedView;
    private CodeInputView codeInputView;
    /**
     * Public, static and mutable, so a change made anywhere in the process changes the page that
     * TipLinkListener opens for every instance.
     */
    public static String serviceItemsUrl = "http://static.example/webapp/pages/service-items.html";
    /**
     * The same VoiceListener instance is handed to every voice dialog shown, so all of them share
     * its cancel and submit behaviour.
     */
    private VoiceListener voiceListener = new VoiceListener();
    private TimeCount timeCount = null;
    /**
     * Total resend countdown, 60 000 ms. TimeCount ticks once per second, so the first tick shows
     * 60 and the last shows 1.
     */
    private long countdownMillis = 60 * 1000;
    private Context appContext;

    private LoginCodeGetter codeGetter;

    /**
     * Guards onCodeInputComplete so that one input-complete event starts one token request. Each
     * outcome of loginWithCode except an empty code sets it back to false.
     */
    private boolean loginInProgress = false;
    /**
     * Compared against LoginStore.getLoginWayOption(). It decides whether the law link is visible
     * and which tracking event names are sent.
     */
    private static final String flagOn="1";

    /**
     * Set from fetchServerCode's response, then read by tryAutoLogin and by message 2015 in
     * SmsHandler.
     */
    public String serverCode; // 获取的服务器的code
    /**
     * Holds the serverCode that tryAutoLogin last submitted, so the same server code is not
     * submitted twice on later resumes.
     */
    public String lastCode; // 最后自动登录的code
    /**
     * Set by SmsHandler on messages 9000 and 9001. onResume consumes it and clears it along with
     * shouldTakeCode.
     */
    public boolean smsSent = false;
    /**
     * Set by SmsHandler on message 2014, 500 ms after the server-code SMS is sent. onResume does
     * not clear it in its own branch, so every later resume calls tryAutoLogin again, and the
     * lastCode check stops repeats.
     */
    public boolean shouldTakeCode = false;
    /**
     * Counts delayed retries of fetchTokenForServerCode on errno -302. It is reset to 0 each time
     * the "not received" link is clicked.
     */
    public int retryCount = 0;

    public SmsHandler smsHandler = new SmsHandler(this);

    /**
     * True between onResume and onStop. The codeGetter callback fills the input only while this is
     * true, so codes found while the screen is stopped are dropped.
     */
    private boolean resumed = false;
    private LoginSmsMgr.SmsListener smsListener;

    private LoginSmsMgr.SmsObserver smsObserver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
        codeGetter = new LoginCodeGetter(new Handler(), appContext, new LoginCodeGetter.Callback() {
            @Override
            public void onCodeFound(String code) {
                Log.d("code", "code found");
                if (resumed) {
                    // codeInputView exists only after onCreateView, and the resumed flag means
                    // that has already happened when this runs.
                    codeInputView.setCode(code);
                }
            }
        });
        appContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, codeGetter);
    }

    /**
     * Runs after onCreateView, so codeInputView can be used here. smsObserver and smsListener must
     * exist before fetchServerCode passes them to sendSms.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        smsObserver = new LoginSmsMgr.SmsObserver(appContext, new Handler());
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).hideError();
        }

        createSmsListener();
        // A TimeCount kept from an earlier view is reused, and start() restarts the countdown from
        // the full 60 s.
        if (timeCount == null) {
            timeCount = new TimeCount(countdownMillis, 1000L, this);
        }
        timeCount.start();

        // When the arguments ask for the voice dialog, the activity's voice-dial state is cleared
        // first, then the dialog shows key_voice_dial_content as its message.
        Bundle args = getArguments();
        if (args != null && args.getBoolean("key_show_voice_dial", false)) {
            if (getActivity() != null && getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).setVoiceDialState(false, "");
            }
            showVoiceDialog(args.getString("key_voice_dial_content"));
        }
        codeInputView.setFocus(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view lookup below is unconditional, so the layout must contain all of these ids or
        // the casts and setters throw.
        View contentView = inflater.inflate(R.layout.one_login_layout_f_code, container, false);


        phoneNumberView = (TextView) contentView.findViewById(R.id.login_phone_number);
        phoneNumberView.setText(PhoneUtils.formatPhoneForCountry(PhoneUtils.getPhone()));

        retryView = (TextView) contentView.findViewById(R.id.login_retry);
        retryView.setOnClickListener(new FetchCodeListener());

        notReceivedView = (TextView) contentView.findViewById(R.id.login_code_not_received);
        notReceivedView.setOnClickListener(new ServerCodeListener());

        codeInputView = (CodeInputView) contentView.findViewById(R.id.code_input);
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String inputStr) {
                onCodeInputComplete(inputStr);
            }
        });

        lawView = (TextView) contentView.findViewById(R.id.login_law);
        lawView.setOnClickListener(new TipLinkListener());

        // The law link is made INVISIBLE rather than GONE when the option is not "1", so it still
        // takes up layout space.
        if (flagOn.equals(LoginStore.getLoginWayOption())) {
            lawView.setVisibility(View.VISIBLE);
        }else{
            lawView.setVisibility(View.INVISIBLE);
        }


        // 埋点：输入验证码页面曝光
        if (flagOn.equals(LoginStore.getLoginWayOption())) {
            OmegaSDK.trackEvent("tone_p_x_account_code_sw");
        }else{
            OmegaSDK.trackEvent("tone_p_x_account_reliefcode_sw");
        }

        return contentView;
    }

    @Override
    public void onStart() {
        Log.d("CodeFragment", "onStart");
        super.onStart();
    }

    /**
     * 创建短信事件监听
     */

    private void createSmsListener() {
        // One-shot listener for the result of the server-code SMS. It reads the "type" column of
        // the row it is given, closes the cursor, posts a message to smsHandler, then detaches
        // itself and the observer, so it reacts to one SMS change per sendSms call.
        smsListener = new LoginSmsMgr.SmsListener() {
            @Override
            public void onSmsCursor(Cursor cursor) {
                int ty = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
                Log.d(logTag, "onSmsChanged type: $ty");
                // Type 1 toasts success and posts 9000, and type 2 posts -9000. Any other type
                // posts 9001 only if none is queued, so repeated unknown types queue at most one
                // 9001.
                switch (ty) {
                    case 1:
                        if (isAdded()) {
                            ShadowToast.a(Toast.makeText(appContext, getString(R.string.one_login_str_send_success), Toast.LENGTH_SHORT));
                        }
                        smsHandler.sendEmptyMessage(9000);
                        break;
                    case 2:
                        smsHandler.sendEmptyMessage(-9000);
                        break;
                    default:
                        if (!smsHandler.hasMessages(9001)) {
                            smsHandler.sendEmptyMessage(9001);
                        }
                        break;
                }
                // The observer is unregistered only while the fragment is attached. The listener
                // is removed in every case, and onDestroy repeats both removals.
                if (isAdded()) {
                    LoginSmsMgrHelper.unregisterObserver(appContext, smsObserver);
                }
                LoginSmsMgrHelper.removeListener(smsListener);
            }
        };
    }

    /**
     * Consumes the SMS flags set by SmsHandler. With smsSent true, both flags are cleared and one
     * auto-login is tried. With only shouldTakeCode true, the flag stays set.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (smsSent) {
            Log.d(logTag, "onResume sendsms");
            smsSent = false;
            shouldTakeCode = false;
            tryAutoLogin();
        } else if (shouldTakeCode) {
            Log.d(logTag, "onResume takeCode");
            tryAutoLogin();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Undoes the registrations made in onAttach and onActivityCreated. The appContext check skips
     * this when onAttach never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        smsSent = false;
        if (appContext != null) {
            LoginSmsMgrHelper.removeListener(smsListener);
            LoginSmsMgrHelper.unregisterObserver(appContext, smsObserver);
            if (null != codeGetter) {
                appContext.getContentResolver().unregisterContentObserver(codeGetter);
            }
        }
    }

    /**
     * 带有语音提示的验证管理界面弹框
     */
    private void showVoiceDialog(String errorMsg) {
        // Does nothing once the fragment is detached, because DialogHelper needs a live activity.
        if (isAdded() && getActivity() != null) {
            DialogHelper voiceDialog = new DialogHelper(getActivity());
            voiceDialog.setButtonType(CommonDialog.ButtonType.TWO);
            voiceDialog.setSubmitBtnText(R.string.one_login_str_confirm_btn);
            voiceDialog.setTitleContent(null, errorMsg);
            voiceDialog.setListener(voiceListener);
            voiceDialog.show();
        }
    }

    /**
     * 语音提示弹框确认后，重新请求验证码
     */

    private void fetchSmsCode() {
        // Reached only from the voice dialog's submit button. It asks for a new code through
        // LoginStore; an invalid phone shows a format-error toast and sends no request.
        String phone = PhoneUtils.getPhone();

        LoginActivity loginActivity = ((LoginActivity) getActivity());
        if (loginActivity == null) {
            return;
        }
        // The cc argument is 86 unless the activity reports getInAmerica(), in which case it is 1.
        // The same choice is repeated in resendCode, loginWithCode and fetchTokenForServerCode.
        int cc = 86;
        if (loginActivity.getInAmerica()) {
            cc = 1;
        }
        if (LoginHelper.isPhoneValid(phone)) {
            LoginStore.getInstance().fetchSmsCode(appContext, phone, 1, PhoneUtils.getCountryCode().getCountryId(),cc,true,
                    new ResponseListener<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo response) {
                            Log.d(logTag, "fetchSMSCode onSuccess: " + response);
                            DialogHelper.dismissLoadingDialog();
                            // An empty error string counts as success and shows the long tip
                            // toast. A non-null error that lower-cases to "ok" is also shown as a
                            // short toast.
                            if (TextUtils.isEmpty(response.getError())) {
                                ToastHelper.showLongInfo(appContext, R.string.one_login_str_didi_call_tip);
                            }
                            if (response.getError() != null && "ok".equals(response.getError().toLowerCase())) {
                                ToastHelper.showShortInfo(appContext, response.getError());
                            }
                        }

                        @Override
                        public void onFailure(Throwable ex) {
                            Log.d(logTag, "fetchSMSCode onFail: " + ex);
                            DialogHelper.dismissLoadingDialog();
                        }
                    });
        } else {
            ToastHelper.showFailure(appContext, R.string.one_login_str_phone_type_error);
        }

    }

    /**
     * 验证码输入完成后，自动进行登录操作
     *
     * @param code 输入的验证码
     */
    private void onCodeInputComplete(String code) {
        // Plays the click sound and starts the login only on the first completion while no request
        // is in flight; later completions are ignored until loginInProgress is reset.
        if (!loginInProgress) {
            loginInProgress = true;
            LoginSoundEngine.getInstance().playSound(R.raw.one_login_sound_sfx_click);
            loginWithCode(code);
        }

    }

    /**
     * Both buttons first dismiss any loading dialog. Only submit asks for a new code.
     */
    class VoiceListener extends DialogHelper.DialogHelperListener {

        @Override
        public void onCancel() {
            super.onCancel();
            DialogHelper.dismissLoadingDialog();
        }

        @Override
        public void onSubmit() {
            super.onSubmit();
            DialogHelper.dismissLoadingDialog();
            fetchSmsCode();
        }
    }

    /**
     * 重发倒计时
     */

    static class TimeCount extends CountDownTimer {

        /**
         * Holds the fragment weakly, so a running timer does not keep a destroyed fragment in
         * memory. Each callback returns early once the fragment is gone, has no retryView, or is
         * no longer added.
         */
        WeakReference<CodeFragment> fragmentRef;

        public TimeCount(long millisInFuture, long countDownInterval, CodeFragment fragment) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish() {
            // Once the countdown ends, the resend link is enabled with its retry text and the dark
            // gray colour.
            CodeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.retryView == null || !fragment.isAdded()) {
                return;
            }
            fragment.retryView.setEnabled(true);

            String str = fragment.getString(R.string.one_login_str_send_retry);
            fragment.retryView.setText(str);

            // 重置文本颜色
            fragment.retryView.setTextColor(fragment.getResources().getColor(R.color.one_login_color_dark_gray));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            CodeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.retryView == null || !fragment.isAdded()) {
                return;
            }
            fragment.retryView.setEnabled(false);
            // Integer division truncates, so 59 999 ms left shows 59. The "not received" link
            // appears once second <= 60 - 20 = 40, about 20 s into the countdown, unless
            // AvailableState.judgeLocByMis() returns true. It is never hidden again here.
            int second = (int) (millisUntilFinished / 1000);
            if(second <= fragment.countdownMillis/1000 - 20 && !AvailableState.judgeLocByMis()){
                fragment.notReceivedView.setVisibility(View.VISIBLE);
            }
            String time = String.format(fragment.getString(R.string.one_login_str_resend_str2), second);
            fragment.retryView.setText(time);

            fragment.retryView.setTextColor(fragment.getResources().getColor(R.color.one_login_color_setting_item_gray));

        }

    }

    /**
     * 获取短信验证码
     */
    private void resendCode() {
        // Calling onTick(countdownMillis) on an existing timer shows "60" and disables the link at
        // once, before start() restarts the countdown and the first real tick arrives.
        if (timeCount == null) {
            timeCount = new TimeCount(countdownMillis, 1000L, this);
        } else {
            timeCount.onTick(countdownMillis);
        }
        timeCount.start();

        LoginActivity loginActivity = ((LoginActivity) getActivity());
        if (loginActivity == null) {
            return;
        }

        int cc = 86;
        if (loginActivity.getInAmerica()) {
            cc = 1;
        }
        // The countdown restarts before the activity check, so it runs even when no request is
        // sent.
        CoreController.fetchSmsCode(appContext, PhoneUtils.getCountryCode().getCountryId(),cc,true, new CoreController.FetCodeCallback() {
            @Override
            public void onSuccess(ResponseInfo info) {
                // A missing errno is mapped to -101 and falls to the default branch. For example,
                // a null errno with an empty error shows the generic service toast.
                int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());
                switch (errno) {
                    case 0:
                        break;
                    // For errno 1002 an empty error is first replaced with the voice-check string,
                    // so the voice dialog always has a message.
                    case 1002:
                        if (TextUtils.isEmpty(info.getError())) {
                            info.setError(getString(R.string.one_login_str_didi_voice_check));
                        }
                        showVoiceDialog(info.getError());
                        break;
                    case 1003:
                        // For errno 1003 the activity records state 1 as its previous state and
                        // moves to state 5.
                        if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                LoginActivity activity = (LoginActivity) getActivity();
                                activity.setPreviousState(1, -1);
                                activity.changeState(5, -1);
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(info.getError())) {
                            ToastHelper.showError(appContext, info.getError());
                        } else {
                            ToastHelper.showError(appContext, R.string.one_login_str_setvice_wander_tip);
                        }
                        break;
                }
            }

            // A failed request shows nothing here, and the countdown started above keeps running.
            @Override
            public void onFail() {
            }

        });
    }

    /**
     * 使用虚拟手机号收到的短信验证码，进行登录
     */

    private void fetchServerCode(final String phone) {
        // Nothing happens when the response is null or has an empty code. Otherwise serverCode is
        // stored before the SMS is sent, so tryAutoLogin can use it once the flags are set.
        LoginStore.getInstance().fetchServerCodeWithContext(appContext, phone, new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo response) {
                Log.d(logTag, "getServerCode onSuccess: " + response);
                if (response != null && !TextUtils.isEmpty(response.getCode())) {
                    serverCode = response.getCode();
                    LoginSmsMgrHelper.sendSms(appContext, response.getTarget_number(), response.getContent(),
                            smsObserver,
                            smsListener);
                    // Posts 2014 after 500 ms, whatever the send result, so shouldTakeCode becomes
                    // true even if the smsListener never fires.
                    smsHandler.sendEmptyMessageDelayed(2014, 500);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                Log.d(logTag, "getServerCode onFail: " + ex);
                DialogHelper.dismissLoadingDialog();
                ToastHelper.showFailure(appContext, R.string.one_login_str_send_faild);
            }
        });
    }

    class ServerCodeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 用户点击的是使用扩展码的按钮
            if (flagOn.equals(LoginStore.getLoginWayOption())) {
                OmegaSDK.trackEvent("tone_p_x_code_notrcv_ck");
            }else{
                OmegaSDK.trackEvent("tone_p_x_reliefcode_notrcv_ck");
            }
            // Resets the retry budget of fetchTokenForServerCode, so each click allows up to 10
            // more -302 retries.
            retryCount = 0;
            if (!isAdded()) {
                return;
            }
            Log.d(logTag, "ServerCodeListener onClick #1");
            String phone = PhoneUtils.getPhone();
            if (getActivity() != null) {
                // The loading dialog shown here is dismissed by fetchServerCode on failure, or
                // later by tryAutoLogin before it shows its own.
                DialogHelper.showLoadingDialog(getActivity(), getString(R.string.one_login_str_getting_code_please_wait), false, null);
            }
            fetchServerCode(phone);
        }
    }

    /**
     * 每隔60秒可以重发一次短信
     *
     */

    class FetchCodeListener implements View.OnClickListener {

        /**
         * Resends at once on each click. The link is disabled during the countdown, and that is
         * the only thing spacing the requests.
         */
        @Override
        public void onClick(View v) {
            Log.d(logTag, "FetchCodeListener onClick");
            resendCode();
            if (flagOn.equals(LoginStore.getLoginWayOption())) {
                OmegaSDK.trackEvent("tone_p_x_code_resend_ck");
            }else{
                OmegaSDK.trackEvent("tone_p_x_reliefcode_resend_ck");
            }
        }
    }

    /**
     * 通过输入的短信验证码获取token，成功后发起登录。
     */

    private void loginWithCode(String code) {
        // An empty code returns before anything is shown or sent.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String phone = PhoneUtils.getPhone();
        final LoginActivity activity = (LoginActivity) getActivity();
        if (activity == null) {
            loginInProgress = false;
            return;
        }
        // The progress dialog stays up on errno 0 while performLogin continues. It is dismissed
        // after any non-zero errno and on network failure.
        LoginProgressDialog.show(activity, getString(R.string.one_login_str_logining), false);
        int cc = 86;
        if (activity.getInAmerica()) {
            cc = 1;
        }
        LoginStore.getInstance().fetchTokenV2(activity, code, phone,
                LoginStore.getLat(), LoginStore.getLng(), 0, PhoneUtils.getCountryCode().getCountryId(),cc,new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        Log.d(logTag, "fetchTokenV2 onSuccess: " + response);
                        // The input is cleared and loginInProgress reset before the errno is read,
                        // so the user can type a new code whatever the outcome.
                        codeInputView.clearCode();
                        loginInProgress = false;
                        // Every non-zero errno records status 0 in the tracking map. -302 shows
                        // the message inline through activity.showError, and -301 uses
                        // showCodeError. Every other value shows a failure toast.
                        int errno = Integer.parseInt(response.getErrno());
                        switch (errno) {
                            case 0:
                                // 埋点：自动登录成功
                                Map<String, Object> quickTcpLoginOkMap = new HashMap<String, Object>();
                                quickTcpLoginOkMap.put("status", 1);
                                OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", quickTcpLoginOkMap);

                                PhoneUtils.savePhone(PhoneUtils.getPhone());
                                Bundle bundle = CoreController.getLoginBundle();
                                String lat = "";
                                String lng = "";
                                Bundle defaultCacheBundle = null;
                                // If there is no login bundle, lat and lng stay empty strings and
                                // the extra bundle is null when passed to performLogin.
                                if (bundle != null) {
                                    lat = bundle.getString("key_lat");
                                    lng = bundle.getString("key_lng");
                                    defaultCacheBundle = bundle.getBundle("key_bundle");
                                }
                                activity.hideError();
                                CoreController.performLogin(activity, lat, lng, defaultCacheBundle);
                                break;
                            case -301:
                                // 埋点：快捷登录失败
                                Map<String, Object> quickTcpLoginFailedMap = new HashMap<String, Object>();
                                quickTcpLoginFailedMap.put("status", 0);
                                OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", quickTcpLoginFailedMap);
                                DialogHelper.dismissLoadingDialog();
                                ToastHelper.showCodeError(appContext, response.getError());
                                break;
                            case -302:
                                // 埋点：快捷登录失败
                                Map<String, Object> quickTcpLoginFail6024Map = new HashMap<String, Object>();
                                quickTcpLoginFail6024Map.put("status", 0);
                                OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", quickTcpLoginFail6024Map);
                                DialogHelper.dismissLoadingDialog();
                                activity.showError(response.getError());
                                break;
                            case -408:
                                // 埋点：快捷登录失败
                                Map<String, Object> quickTcpLoginFail6023Map = new HashMap<String, Object>();
                                quickTcpLoginFail6023Map.put("status", 0);
                                OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", quickTcpLoginFail6023Map);
                                DialogHelper.dismissLoadingDialog();
                                ToastHelper.showFailure(appContext, response.getError());
                                break;
                            default:
                                // 埋点：快捷登录失败
                                Map<String, Object> quickTcpLoginFailMap = new HashMap<String, Object>();
                                quickTcpLoginFailMap.put("status", 0);
                                OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", quickTcpLoginFailMap);

                                DialogHelper.dismissLoadingDialog();
                                ToastHelper.showFailure(appContext, response.getError());
                                break;
                        }
                        if (errno != 0) {
                            LoginProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        Log.d(logTag, "fetchToken onFail: " + ex);
                        loginInProgress = false;
                        codeInputView.clearCode();
                        DialogHelper.dismissLoadingDialog();
                        ToastHelper.showFailure(appContext, R.string.one_login_str_net_work_fail);
                        LoginProgressDialog.dismiss();
                    }
                });
    }

    /**
     * 展示异常登录时的弹窗
     */
    private void showDialog(
            CommonDialog.IconType iconType,
            String hintContent,
            String btnContent) {
        // Builds a one-button dialog with an icon. btnContent is split on "&" into separate lines,
        // so "a&b" gives the two entries "a" and "b". A null btnContent would throw here.
        if (isAdded() && getActivity() != null) {
            final DialogHelper dialogHelper = new DialogHelper(getActivity());
            dialogHelper.setIconType(iconType);
            dialogHelper.setTitleContents(hintContent, btnContent.split("&"));
            dialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
            dialogHelper.setSingleBtnText(getResources().getString(R.string.one_login_str_confirm));
            dialogHelper.setListener(new DialogHelper.DialogHelperListener() {
                               @Override
                               public void onSingleClick() {
                                   super.onSingleClick();
                                   dialogHelper.dismiss();
                               }
                           });
            dialogHelper.show();
        }

    }

    class TipLinkListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no WebViewListener registered, the click does nothing. Otherwise the listener
            // receives a proxy that carries the activity, serviceItemsUrl and the law-page title.
            WebViewListener listener = WebViewListenerHolder.getListener();
            if (listener == null) {
                return;
            }
            if (getActivity() != null) {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(getActivity());
                proxy.setUrl(serviceItemsUrl);
                proxy.setTitle(appContext.getResources().getString(R.string.one_login_str_law_web_title));

                listener.onModelReady(proxy);

            }
        }
    }

    /**
     * 验证码处理相关的Handler
     */

    private static class SmsHandler extends Handler {

        /**
         * Holds the fragment weakly. A delayed 2014 or 2015 message that arrives after the
         * fragment is collected is dropped instead of keeping it alive.
         */
        WeakReference<CodeFragment> fragmentRef;

        SmsHandler(CodeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages 9000 and 9001 both only set smsSent, and -9000 and 2012 only log. The login
            // itself starts from onResume or from message 2015.
            super.handleMessage(msg);
            CodeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case -9000:
                    Log.d(logTag, "[SmsHandler] send failed");
                    break;
                case 9000:
                    Log.d(logTag, "[SmsHandler] sending | send success");
                    fragment.smsSent = true;
                    break;
                case 9001:
                    Log.d(logTag, "[SmsHandler] sending | send success");
                    fragment.smsSent = true;
                    break;
                case 2012:
                    Log.d(logTag, "[SmsHandler] auto login tip");
                    break;
                case 2014:
                    Log.d(logTag, "[SmsHandler] take code");
                    fragment.shouldTakeCode = true;
                    break;
                case 2015:
                    Log.d(logTag, "[SmsHandler] fetch_token_r");
                    fragment.fetchTokenForServerCode(fragment.serverCode);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 使用虚拟手机号收到的短信验证码来寻求登录的通道
     */

    private void fetchTokenForServerCode(String theCode) {
        // Trades the server code for a token. Errno -302 schedules another attempt through message
        // 2015 every 3 s, up to 10 retries (about 30 s), before the dialogs are dismissed.
        if (TextUtils.isEmpty(theCode)) {
            return;
        }
        String phone = PhoneUtils.getPhone();
        Log.d(logTag, "[getTokenForServerCode]");

        LoginActivity activity = null;
        if (getActivity() != null) {
            activity = ((LoginActivity) getActivity());
        }
        if (activity == null) {
            return;
        }
        int cc = 86;
        if (activity.getInAmerica()) {
            cc = 1;
        }

        LoginStore.getInstance()
                .fetchTokenV2(appContext, theCode, phone,
                        LoginStore.getLat(), LoginStore.getLng(), 0, PhoneUtils.getCountryCode().getCountryId(),cc,new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        Log.d(logTag, "fetchTokenV2 onSuccess: " + response);
                        int errno = Integer.parseInt(response.getErrno());
                        // Any negative errno dismisses the progress dialog at the end of this
                        // branch, even when a -302 retry has just been scheduled.
                        if (errno < 0) { //明确登陆失败
                            switch (errno) {
                                case -302:
                                    if (retryCount < 10) {
                                        retryCount++;
                                        smsHandler.sendEmptyMessageDelayed(2015, 3000);
                                    } else {
                                        LoginProgressDialog.dismiss();
                                        DialogHelper.dismissLoadingDialog();
                                    }
                                    break;
                                default:
                                    DialogHelper.dismissLoadingDialog();
                                    break;
                            }
                            if (getActivity() != null) {
                                LoginProgressDialog.dismiss();
                            }
                        } else if (errno == 0) { // 登陆成功
                            String phone = PhoneUtils.getPhone();
                            PhoneUtils.savePhone(phone);
                            Bundle extraArgs = null;
                            Bundle bundle = null;
                            String lat = "";
                            String lng = "";
                            bundle = CoreController.getLoginBundle();
                            if (bundle != null) {
                                lat = bundle.getString("key_lat");
                                lng = bundle.getString("key_lng");
                                extraArgs = bundle.getBundle("key_bundle");
                            }
                            if (getActivity() != null) {
                                LoginActivity activity = (LoginActivity) getActivity();
                                activity.hideError();
                                CoreController.performLogin(((LoginActivity) getActivity()), lat, lng, extraArgs);
                            }
                            DialogHelper.dismissLoadingDialog();
                        } else {
                            DialogHelper.dismissLoadingDialog();
                        }

                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        Log.d(logTag, "fetchToken onFail: " + ex);
                        DialogHelper.dismissLoadingDialog();
                        ToastHelper.showFailure(appContext, R.string.one_login_str_net_work_fail);
                        LoginProgressDialog.dismiss();
                    }
                });

    }

    /**
     * 使用服务器下发的验证码进行自动登录。
     */
    private void tryAutoLogin() {
        // Needs a valid phone. It submits serverCode only when it is non-empty and differs from
        // lastCode. For example, a second resume with the same code "X" is skipped, while a new
        // code "Y" replaces lastCode and is submitted.
        String phone = PhoneUtils.getPhone();

        if (!TextUtils.isEmpty(phone) && LoginHelper.isPhoneValid(phone)) {
            if (!TextUtils.isEmpty(serverCode) && !serverCode.equals(lastCode)) {
                Log.d(logTag, "oldCode replaced");
                Log.d(logTag, "LoginActivity autoLogin");

                lastCode = serverCode;
                // Any loading dialog still up from the "not received" click is swapped for the
                // checking dialog before the token request.
                DialogHelper.dismissLoadingDialog();

                if (getActivity() != null) {
                    DialogHelper.showLoadingDialog(getActivity(), getString(R.string.one_login_str_checking_please_wait), false, null);
                }
                fetchTokenForServerCode(serverCode);

            }
        } else {
            ToastHelper.showWarning(appContext, R.string.one_login_str_phone_number_count_error);
        }
    }
}
