/*
 * Drives the SMS-code step of a phone login: it shows the stored phone number, runs a countdown
 * that keeps the resend button disabled, and exchanges a typed or auto-filled code for a token
 * through LoginStore. An SMS content observer fills the code input while the fragment is resumed.
 * The "not received" path fetches a server code, sends it as an SMS from the device, and lets
 * SmsHandler set pending flags that the next onResume turns into autoLogin and loginByServerCode,
 * which retries on -302. On token success both paths save the phone, then either switch fragments
 * for a new user or call the host's finish listener, and fetch user info. Navigation and loading
 * hooks come from the host activity, cast in onCreate.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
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

import com.didi.one.login.AvailableState;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.card.view.ICodeView;
import com.didi.one.login.card.view.ILoginView;
import com.didi.one.login.card.view.component.CardCodeInputView;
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
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.one.login.webview.WebViewListener;
import com.didi.one.login.webview.WebViewListenerHolder;
import com.didi.one.login.webview.WebViewModelProxy;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.booster.instrument.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Every host callback (FragmentSwitcher, FinishOrJumpListener, ILoginView) is optional: when the
 * activity does not implement one, the matching field stays null and the steps that need it are
 * skipped.
 */
public class CardCodeFragment extends Fragment implements ICodeView {
    public static final String TAG = "CardCodeFragment";

    /**
     * Compared with LoginStore's login-mode flag and new-user flag; any other value, including
     * null, takes the else branch.
     */
    private static final String FLAG_ENABLED = "1";

    /**
     * Page opened by TipLinkListener; being public and non-final, whatever value it holds at click
     * time is the one used.
     */
    public static String SERVICE_ITEMS_URL = "http://static.example/webapp/pages/service-items.html";


    protected FragmentSwitcher fragmentSwitcher;

    protected FinishOrJumpListener finishOrJumpListener;

    protected ILoginView loginView;

    /**
     * Captured in onCreate; requestSmsCode, resendCode and loginByServerCode return early while it
     * is null, and the server-code success path passes it to the toast and to fetchUserInfo.
     */
    protected Activity activity;

    /**
     * Application context taken in onAttach; used for toasts, the content resolver and network
     * calls, so it stays valid after the fragment detaches.
     */
    private Context context;

    private TextView phoneNumberView;
    private TextView retryView;
    /**
     * Only ever made visible here, by TimeCount once enough of the countdown has passed; nothing
     * in this class hides it again.
     */
    private TextView notReceivedView;
    private CardCodeInputView codeInputView;
    private TextView lawView;

    /**
     * Content observer on the SMS provider, registered in onAttach and unregistered in onDestroy;
     * its callback writes the received code into codeInputView.
     */
    private LoginCodeGetter codeGetter;
    private LoginSmsMgr.SmsListener smsListener;
    /**
     * The observer is created in onActivityCreated and the listener in initSmsListener; both go to
     * LoginSmsMgrHelper.sendSms and are removed again after the first cursor callback or in
     * onDestroy.
     */
    private LoginSmsMgr.SmsObserver smsObserver;
    private VoiceListener voiceListener = new VoiceListener();

    /**
     * Set by fetchServerCode when the response carries a non-empty server code; read by autoLogin
     * and by SmsHandler's 2015 retry.
     */
    public String serverCode;

    /**
     * The serverCode that autoLogin last submitted; repeated onResume calls with the same code
     * return early instead of requesting a second token. Retries through SmsHandler call
     * loginByServerCode directly and do not check it.
     */
    public String lastAutoLoginCode;

    private TimeCount timeCount = null;
    /**
     * True from onResume until onStop, so codes arriving while the fragment is paused but still
     * started are still written into the input.
     */
    private boolean resumed = false;
    /**
     * Both flags only take effect at the next onResume; setting them while the fragment is already
     * resumed triggers nothing by itself. pendingTakeCode is cleared only together with
     * pendingSendSms, so while it alone is set each onResume calls autoLogin again and
     * lastAutoLoginCode stops the repeat.
     */
    public boolean pendingSendSms = false;
    public boolean pendingTakeCode = false;
    /**
     * Number of -302 retries done by loginByServerCode; reset to 0 on each "not received" click
     * and capped at 10.
     */
    public int tokenRetryCount = 0;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    public SmsHandler smsHandler = new SmsHandler(this);
    /**
     * Guards against submitting a completed code twice; set in onCodeInputComplete and cleared by
     * loginWithCode's callbacks or when there is no activity.
     */
    private boolean loginInProgress = false;

    /**
     * 短信验证码倒计时，默认60s
     */
    private long countdownDuration = 60000;


    /**
     * Registers codeGetter for the whole SMS content tree with descendant notifications on; the
     * callback only fills the input while resumed, by which time onCreateView has set
     * codeInputView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
        codeGetter = new LoginCodeGetter(new Handler(), this.context, new LoginCodeGetter.Callback() {
            @Override
            public void onCodeReceived(String code) {
                Log.d("code", code);
                if (resumed) {
                    codeInputView.setCode(code);
                }
            }
        });
        this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, codeGetter);
    }

    /**
     * Resolves the host activity once and keeps only the interfaces it implements; the casts are
     * redone on every onCreate, for example after recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (activity instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) activity;
        }

        if (activity instanceof FinishOrJumpListener) {
            finishOrJumpListener = (FinishOrJumpListener) activity;
        }

        if (activity instanceof ILoginView) {
            loginView = (ILoginView) activity;
        }
    }

    /**
     * Runs after onCreateView, so codeInputView exists for setFocus. The steps run in order: hide
     * any host loading indicator, prepare the SMS listener, start the countdown, then optionally
     * show the voice dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        smsObserver = new LoginSmsMgr.SmsObserver(context, new Handler());

        //验证码页面
        if (loginView != null) {
            loginView.dismissLoading();
        }

        initSmsListener();
        // The timer is reused across view recreations; start() begins a fresh countdownDuration
        // run of 60000 ms with 1000 ms ticks, and TimeCount derives the "not received" threshold
        // from that duration.
        if (timeCount == null) {
            timeCount = new TimeCount(countdownDuration, 1000, this);
        }
        timeCount.start();

        // 展示IVR语音

        Bundle bundle = getArguments();

        // For example, arguments with key_show_voice_dial true and key_voice_dial_content "text"
        // turn off the host loading indicator and show "text" in a dialog whose confirm button
        // calls requestSmsCode; without the flag no dialog appears.
        if (bundle != null && bundle.getBoolean("key_show_voice_dial", false)) {
            if (loginView != null) {
                loginView.setLoadingWithMessage(false, "");
            }
            showVoiceDialog(bundle.getString("key_voice_dial_content"));
        }

        codeInputView.setFocus(1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_card_code, container, false);

        phoneNumberView = (TextView) view.findViewById(R.id.login_phone_number);
        // Appends the formatted stored phone to the label text from the layout: a label "A"
        // becomes "A " followed by the formatted number.
        StringBuilder phoneNumberText = new StringBuilder(phoneNumberView.getText()).append(" ").append(PhoneUtils.formatPhone(PhoneUtils.getPhone()));
        phoneNumberView.setText(phoneNumberText.toString());


        retryView = (TextView) view.findViewById(R.id.login_retry);
        // Retry clicks restart the countdown and request a new code; while TimeCount keeps the
        // view disabled, clicks are not delivered.
        retryView.setOnClickListener(new FetchCodeListener());

        notReceivedView = (TextView) view.findViewById(R.id.login_code_not_received);
        // Opens the server-code path, where the device sends an SMS itself instead of waiting for
        // one.
        notReceivedView.setOnClickListener(new ServerCodeListener());

        codeInputView = (CardCodeInputView) view.findViewById(R.id.code_input);
        // Each completed input goes through onCodeInputComplete, which drops it while a login
        // request is pending.
        codeInputView.setInputCompleteListener(new CardCodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String value) {
                onCodeInputComplete(value);
            }
        });

        lawView = (TextView) view.findViewById(R.id.login_law);
        lawView.setOnClickListener(new TipLinkListener());
        // 根据开关显示
        if (FLAG_ENABLED.equals(LoginStore.getLoginModeFlag())) {
            lawView.setVisibility(View.VISIBLE);
        } else {
            lawView.setVisibility(View.INVISIBLE);
        }

        // 数数：页面展示
        if (FLAG_ENABLED.equals(LoginStore.getLoginModeFlag())) {
            //验证码登录页面-展示
            OmegaSDK.trackEvent("tone_p_x_account_code_sw");
        } else {
            //免验证登录页面-展示
            OmegaSDK.trackEvent("tone_p_x_account_reliefcode_sw");
        }

        return view;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    /**
     * 初始化监听器 获取sms数据
     */
    private void initSmsListener() {
        // Builds a one-shot listener: it reads the "type" column of the cursor it is handed,
        // closes that cursor, maps the value to an SmsHandler message, then unregisters the
        // observer and removes itself. Type 1 posts 9000 with a toast, type 2 posts -9000, and any
        // other type posts 9001.
        smsListener = new LoginSmsMgr.SmsListener() {
            @Override
            public void onSmsCursor(Cursor cursorInfo) {
                int ty = cursorInfo.getInt(cursorInfo.getColumnIndex("type"));
                // Closed right after reading, so nothing below may touch cursorInfo.
                cursorInfo.close();
                Log.d(TAG, "onSmsChanged type: $ty");
                switch (ty) {
                    case 1:
                        // getString needs the fragment to be attached; without the check it would
                        // throw after detach.
                        if (CardCodeFragment.this.isAdded()) {
                            ShadowToast.show(Toast.makeText(context, getString(R.string.one_login_str_send_success), Toast.LENGTH_SHORT));
                        }
                        smsHandler.sendEmptyMessage(9000);
                        break;
                    case 2:
                        // 发送失败
                        smsHandler.sendEmptyMessage(-9000);
                        break;
                    default:
                        // 发送中
                        if (!smsHandler.hasMessages(9001)) {
                            smsHandler.sendEmptyMessage(9001);
                        }
                        break;
                }
                // The observer is only unregistered while attached, but the listener is removed in
                // either case; onDestroy unregisters the observer otherwise.
                if (CardCodeFragment.this.isAdded()) {
                    LoginSmsMgrHelper.unregisterObserver(context, smsObserver);
                }
                LoginSmsMgrHelper.removeListener(smsListener);
            }
        };
    }

    /**
     * Turns flags set by SmsHandler into a login. Example: if 2014 and then 9000 arrive while
     * stopped, both flags are true; here autoLogin runs once and both are cleared. With only
     * pendingTakeCode set, autoLogin runs and the flag stays set.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (pendingSendSms) {
            Log.d(TAG, "onResume sendsms");
            pendingSendSms = false;
            pendingTakeCode = false;
            autoLogin();
        } else if (pendingTakeCode) {
            Log.d(TAG, "onResume takeCode");
            autoLogin();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Clears pendingSendSms and releases the SMS listener, the send observer and the codeGetter
     * registration made in onAttach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingSendSms = false;
        LoginSmsMgrHelper.removeListener(smsListener);
        LoginSmsMgrHelper.unregisterObserver(context, smsObserver);
        if (codeGetter != null) {
            context.getContentResolver().unregisterContentObserver(codeGetter);
        }
    }


    /**
     * Hands the law page title and URL to the globally held WebViewListener; with no listener or
     * no activity the click does nothing.
     */
    class TipLinkListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            WebViewListener listener = WebViewListenerHolder.getListener();

            if (listener != null) {
                if (getActivity() != null) {
                    WebViewModelProxy proxy = new WebViewModelProxy();
                    proxy.setActivity(getActivity());
                    proxy.setTitle(context.getResources().getString(R.string.one_login_str_law_web_title));
                    proxy.setUrl(SERVICE_ITEMS_URL);
                    listener.onModelReady(proxy);
                }
            }
        }
    }


    /**
     * Shows an info dialog with the given text, only while attached. Cancelling only dismisses the
     * shared progress dialog; confirming also dismisses this dialog and calls requestSmsCode. Used
     * from onActivityCreated and for resendCode's errno 1002.
     */
    private void showVoiceDialog(String str) {
        if ((isAdded()) && null != getActivity()) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity);
            builder.setIcon(AlertController.IconType.INFO);
            builder.setMessage(str);
            builder.setCancelable(true);
            builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
                @Override
                public void onCancel(AlertDialogFragment dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
            builder.setPositiveButton(getString(R.string.one_login_str_confirm_btn), new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment dialog, View which) {
                    DialogHelper.dismissProgressDialog();
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    requestSmsCode();
                }
            });
            AlertDialogFragment alertDialogFragment = builder.create();
            alertDialogFragment.show(getFragmentManager(), null);
        }
    }

    /**
     * Requests a code for the stored phone after a LoginHelper validity check; an invalid phone
     * only gets an error toast. The tcc value is 1 when AvailableState.judgeLocByMis is true and
     * 86 otherwise, the same rule resendCode and both token requests use. On success, an empty
     * error shows a long tip toast, an error equal to "ok" in any letter case is shown as a short
     * toast, and any other error text shows nothing; success and failure both dismiss the progress
     * dialog.
     */
    private void requestSmsCode() {
        String phone = PhoneUtils.getPhone();
        if (activity == null) {
            return;
        }
        int tcc = AvailableState.judgeLocByMis() ? 1 : 86;
        // 手机号的校验
        if (LoginHelper.isValidPhone(phone)) {
            LoginStore.getInstance().fetchSmsCode(context, phone, 1,
                    PhoneUtils.getCountry().getId(), tcc, true,
                    new ResponseListener<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo result) {
                            Log.d(TAG, "fetchSMSCode onSuccess: " + result);
                            DialogHelper.dismissProgressDialog();
                            if (TextUtils.isEmpty(result.getError())) {
                                ToastHelper.showLongCompleted(context, R.string.one_login_str_didi_call_tip);
                            } else if ("ok".equals(result.getError().toLowerCase())) {
                                ToastHelper.showShortCompleted(context, result.getError());
                            }
                        }

                        @Override
                        public void onFailure(Throwable reason) {
                            Log.d(TAG, "fetchSMSCode onFail: " + reason);
                            DialogHelper.dismissProgressDialog();
                        }
                    });
        } else {
            ToastHelper.showShortError(context, R.string.one_login_str_phone_type_error);
        }
    }

    /**
     * Plays the click sound and submits only when no login is pending.
     */
    private void onCodeInputComplete(String code) {
        if (!loginInProgress) {
            loginInProgress = true;
            LoginSoundEngine.getInstance().playSound(R.raw.one_login_sound_sfx_click);
            loginWithCode(code);
        }
    }

    /**
     * Restarts the countdown before anything else, so the timer runs even if activity is null.
     * Calling onTick(countdownDuration) first redraws the label at once: 60000 / 1000 = 60
     * seconds, disabled, and 60 is above the 40-second threshold so the "not received" view is
     * left as it is.
     */
    private void resendCode() {
        // 重设定时器
        if (timeCount == null) {
            timeCount = new TimeCount(countdownDuration, 1000, CardCodeFragment.this);
        } else {
            timeCount.onTick(countdownDuration);
        }
        timeCount.start();

        if (activity == null) {
            return;
        }

        int tcc = AvailableState.judgeLocByMis() ? 1 : 86;

        CoreController.fetchSmsCode(context, PhoneUtils.getCountry().getId(), tcc, true, new CoreController.FetCodeCallback() {
            @Override
            public void onSuccess(ResponseInfo res) {
                // A null errno becomes -101, which falls to the default branch; Integer.valueOf
                // throws on non-numeric text. Errno 0 needs no action; 1002 shows the voice dialog
                // with the server's message or a default; 1003 reports error code 1 to the host
                // and switches fragments; anything else toasts the server message or a default
                // tip.
                int errno = res.getErrno() == null ? -101 : Integer.valueOf(res.getErrno());
                switch (errno) {
                    case 0:
                        break;
                    case 1002:
                        if (TextUtils.isEmpty(res.getError())) {
                            res.setError(context.getString(R.string.one_login_str_didi_voice_check));
                        }
                        showVoiceDialog(res.getError());
                        break;
                    case 1003:
                        if (loginView != null) {
                            loginView.showErrorCode(1);
                        }
                        if (fragmentSwitcher != null) {
                            fragmentSwitcher.switchFragment(1, 5, null);
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(res.getError())) {
                            ToastHelper.showShortInfo(context, res.getError());
                        } else {
                            ToastHelper.showShortInfo(context, R.string.one_login_str_setvice_wander_tip);
                        }
                        break;
                }
            }

            // A request failure leaves the restarted countdown running and shows nothing.
            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Static with a weak reference so delayed messages (2014 after 500 ms, 2015 after 3 s) do not
     * keep the fragment alive; messages arriving after it is collected are dropped. 9000 and 9001
     * set pendingSendSms, 2014 sets pendingTakeCode, 2015 retries loginByServerCode with the
     * stored serverCode, and -9000 and 2012 only log.
     */
    static private class SmsHandler extends Handler {
        WeakReference<CardCodeFragment> fragmentRef;

        SmsHandler(CardCodeFragment codeFragment) {
            fragmentRef = new WeakReference<>(codeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CardCodeFragment codeFragment = fragmentRef.get();
            if (null == codeFragment) {
                return;
            }

            switch (msg.what) {
                case 9000:
                    // 发送成功
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    codeFragment.pendingSendSms = true;
                    break;
                case -9000:
                    // 发送失败
                    Log.d(TAG, "[SmsHandler] send failed");
                    break;
                case 2012:
                    // 获取服务器短信，提示自动登陆
                    Log.d(TAG, "[SmsHandler] auto login tip");
                    break;
                case 2014:
                    Log.d(TAG, "[SmsHandler] take code");
                    codeFragment.pendingTakeCode = true;
                    break;
                case 2015:
                    // 请求token_r
                    Log.d(TAG, "[SmsHandler] fetch_token_r");
                    codeFragment.loginByServerCode(codeFragment.serverCode);
                    break;
                case 9001:
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    codeFragment.pendingSendSms = true;
                    break;
            }
        }
    }

    /**
     * Countdown for the resend button, holding the fragment weakly like SmsHandler so a running
     * timer does not keep it alive.
     */
    static class TimeCount extends CountDownTimer {

        WeakReference<CardCodeFragment> fragmentRef;

        public TimeCount(long millisInFuture, long countDownInterval, CardCodeFragment cardCodeFragment) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(cardCodeFragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            CardCodeFragment codeFragment = fragmentRef.get();
            if (null == codeFragment || null == codeFragment.retryView) {
                return;
            }

            if (codeFragment.isAdded()) {
                codeFragment.retryView.setEnabled(false);
            } else {
                return;
            }

            // Integer division floors: 39500 ms left gives 39.
            int seconds = (int) (millisUntilFinished / 1000);

            // 倒计时过去20s后显示“收不到”入口
            if (seconds <= (codeFragment.countdownDuration / 1000 - 20)) {
                if (!AvailableState.judgeLocByMis()) {
                    codeFragment.notReceivedView.setVisibility(View.VISIBLE);
                }
            }

            codeFragment.retryView.setText(String.format(codeFragment.getResources().getString(R.string.one_login_str_resend_str1), seconds));
            codeFragment.retryView.setTextColor(codeFragment.getResources().getColor(R.color.one_login_color_light_s_gray));
        }

        @Override
        public void onFinish() {

            CardCodeFragment codeFragment = fragmentRef.get();
            if (null == codeFragment || null == codeFragment.retryView) {
                return;
            }

            if (codeFragment.isAdded()) {
                codeFragment.retryView.setEnabled(true);
            } else {
                return;
            }

            codeFragment.retryView.setText(codeFragment.getString(R.string.one_login_str_send_retry));
            codeFragment.retryView.setTextColor(codeFragment.getResources().getColor(R.color.one_login_color_dark_gray));
        }
    }

    /**
     * Dialog listener with the same effects as showVoiceDialog's buttons: cancel dismisses the
     * progress dialog, submit dismisses it and requests a code.
     */
    class VoiceListener extends DialogHelper.DialogHelperListener {
        @Override
        public void onCancel() {
            super.onCancel();
            DialogHelper.dismissProgressDialog();
        }

        @Override
        public void onSubmit() {
            super.onSubmit();
            DialogHelper.dismissProgressDialog();
            requestSmsCode();
        }
    }

    /**
     * Logs an analytics click per login mode and resets the token retry budget, then, only while
     * attached, shows a blocking progress dialog and fetches a server code.
     */
    class ServerCodeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 数数：“收不到？”点击
            if (FLAG_ENABLED.equals(LoginStore.getLoginModeFlag())) {
                OmegaSDK.trackEvent("tone_p_x_code_notrcv_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_reliefcode_notrcv_ck");
            }
            tokenRetryCount = 0;
            if (!CardCodeFragment.this.isAdded()) {
                return;
            }
            Log.d(TAG, "ServerCodeListener onClick #1");
            String phone = PhoneUtils.getPhone();
            if (getActivity() != null) {
                DialogHelper.showProgressDialog(getActivity(),
                        getString(R.string.one_login_str_getting_code_please_wait),
                        false, null);
            }
            fetchServerCode(phone);
        }
    }

    /**
     * On a response with a non-empty server code, stores it, sends the returned SMS content to the
     * returned number through the shared observer and listener, and queues 2014 after 500 ms,
     * which sets pendingTakeCode. A request failure dismisses the progress dialog and shows an
     * error toast.
     */
    private void fetchServerCode(String phone) {
        LoginStore.getInstance().fetchServerCodeWithContext(context, phone,
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo result) {
                        Log.d(TAG, "getServerCode onSuccess: " + result);
                        if (result != null && !TextUtils.isEmpty(result.getServerCode())) {
                            serverCode = result.getServerCode();
                            LoginSmsMgrHelper.sendSms(context, result.getSmsNumber(), result.getSmsContent(),
                                    smsObserver, smsListener);
                            smsHandler.sendEmptyMessageDelayed(2014, 500);
                        }
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        Log.d(TAG, "getServerCode onFail: " + reason);
                        DialogHelper.dismissProgressDialog();
                        ToastHelper.showShortError(context, R.string.one_login_str_send_faild);
                    }
                });
    }

    /**
     * Exchanges serverCode for a token; an empty code or missing activity does nothing. Negative
     * errno counts as failure: -302 retries through SmsHandler 2015 every 3 s while
     * tokenRetryCount is below 10, so after a fresh click at most 1 + 10 = 11 requests are made
     * before both dialogs are dismissed; other negatives dismiss the progress dialog. A positive
     * errno only dismisses the progress dialog.
     */
    private void loginByServerCode(String serverCode) {
        if (!TextUtils.isEmpty(serverCode)) {
            String phone = PhoneUtils.getPhone();
            Log.d("CardCodeFragment", "[getTokenForServerCode]: " + serverCode);
            if (activity == null) {
                return;
            }
            int tcc = AvailableState.judgeLocByMis() ? 1 : 86;
            LoginStore.getInstance()
                    .fetchTokenV2(context, serverCode, phone, LoginStore.getLat(),
                            LoginStore.getLng(), 0, PhoneUtils.getCountry().getId(), tcc,
                            new ResponseListener<ResponseInfo>() {
                                @Override
                                public void onSuccess(ResponseInfo result) {
                                    Log.d(TAG, "fetchTokenV2 onSuccess: " + result);
                                    // parseInt throws if errno is not numeric. As in resendCode,
                                    // a missing errno is mapped to -101.
                                    int errno = result.getErrno() == null ? -101 : Integer.parseInt(result.getErrno());
                                    if (errno < 0) {
                                        // 接口调用失败
                                        switch (errno) {
                                            case -302:
                                                // token获取失败，重试
                                                if (tokenRetryCount < 10) {
                                                    tokenRetryCount++;
                                                    // Each retry re-enters through SmsHandler after 3000
                                                    // ms, which reads the current serverCode field
                                                    // rather than this call's argument.
                                                    smsHandler.sendEmptyMessageDelayed(2015, 3000);
                                                } else {
                                                    LoginProgressDialog.dismiss();
                                                    DialogHelper.dismissProgressDialog();
                                                }
                                                break;
                                            default:
                                                DialogHelper.dismissProgressDialog();
                                                break;
                                        }
                                        // token获取失败
                                        if (getActivity() != null) {
                                            LoginProgressDialog.dismiss();
                                        }
                                    } else if (errno == 0) {
                                        // token获取成功
                                        PhoneUtils.savePhone(PhoneUtils.getPhone());
                                        // The login bundle, possibly null, is passed on to
                                        // fetchUserInfo below.
                                        Bundle bundle = CoreController.getLoginBundle();
                                        if (null != bundle) {
                                            String lat = bundle.getString("key_lat");
                                            String lng = bundle.getString("key_lng");
                                            Bundle uiBundle = bundle.getBundle("key_bundle");
                                        }
                                        if (getActivity() != null) {
                                            if (loginView != null) {
                                                loginView.dismissLoading();
                                            }
                                            ToastHelper.showShortCompleted(activity, R.string.one_login_str_login_success);
                                            LoginProgressDialog.dismiss();
                                            // A new-user flag of "1" moves to another fragment;
                                            // otherwise the host finishes or jumps. These UI steps
                                            // run only while attached, but the progress dialog
                                            // below is dismissed either way.
                                            if (FLAG_ENABLED.equals(LoginStore.getNewUserFlag())) {
                                                if (null != fragmentSwitcher) {
                                                    fragmentSwitcher.switchFragment(1, 4, null);
                                                }
                                            } else {
                                                if (null != finishOrJumpListener) {
                                                    finishOrJumpListener.onFinishOrJump();
                                                }
                                            }
                                            // 拉用户信息
                                            CoreController.fetchUserInfo(activity, bundle);
                                        }
                                        DialogHelper.dismissProgressDialog();
                                    } else {
                                        DialogHelper.dismissProgressDialog();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable reason) {
                                    Log.d(TAG, "fetchToken onFail: " + reason);
                                    DialogHelper.dismissProgressDialog();
                                    ToastHelper.showShortError(context, R.string.one_login_str_net_work_fail);
                                    LoginProgressDialog.dismiss();
                                }
                            });
        }
    }

    /**
     * Submits a typed or auto-filled code; an empty code returns at once and a missing activity
     * clears loginInProgress. The request uses the captured act as context, and both callbacks
     * clear the input and loginInProgress so the next code can be submitted.
     */
    private void loginWithCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String phone = PhoneUtils.getPhone();
        Activity act = getActivity();
        if (act == null) {
            loginInProgress = false;
            return;
        }

        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_logining),
                false);

        int tcc = AvailableState.judgeLocByMis() ? 1 : 86;
        LoginStore.getInstance()
                .fetchTokenV2(act, code, phone, LoginStore.getLat(),
                        LoginStore.getLng(), 0, PhoneUtils.getCountry().getId(), tcc,
                        new ResponseListener<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo result) {
                                Log.d(TAG, "fetchTokenV2 onSuccess: " + result);
                                codeInputView.clearCode();
                                loginInProgress = false;
                                int errno = result.getErrno() == null ? -101 : Integer.parseInt(result.getErrno());
                                // Unlike loginByServerCode, any nonzero errno, including the -101
                                // used for a missing one, is a failure here and is recorded as
                                // analytics status 0.
                                if (errno != 0) {
                                    // 接口调用失败
                                    // 数数：自动登录-失败
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("status", 0);
                                    OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", params);
                                    // token获取失败
                                    DialogHelper.dismissProgressDialog();
                                    // -301 shows a long toast of the server message, -302 hands it
                                    // to the host's showMessage (nothing if loginView is null),
                                    // and every other code shows a short toast.
                                    switch (errno) {
                                        case -301:
                                            ToastHelper.showLongError(context, result.getError());
                                            break;
                                        case -302:
                                            if (loginView != null) {
                                                loginView.showMessage(
                                                        result.getError());
                                            }
                                            break;
                                        case -408:
                                            ToastHelper.showShortError(context, result.getError());
                                            break;
                                        default:
                                            ToastHelper.showShortError(context, result.getError());
                                    }
                                    LoginProgressDialog.dismiss();
                                } else {
                                    // token获取成功
                                    // 数数：自动登录-成功
                                    Map<String, Object> params = new HashMap<>();
                                    // Success mirrors loginByServerCode's, but records status 1
                                    // and uses act without checking that the fragment is still
                                    // attached.
                                    params.put("status", 1);
                                    OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", params);
                                    PhoneUtils.savePhone(PhoneUtils.getPhone());
                                    Bundle bundle = CoreController.getLoginBundle();
                                    if (null != bundle) {
                                        String lat = bundle.getString("key_lat");
                                        String lng = bundle.getString("key_lng");
                                        Bundle uiBundle = bundle.getBundle("key_bundle");
                                    }
                                    if (loginView != null) {
                                        loginView.dismissLoading();
                                    }
                                    ToastHelper.showShortCompleted(act, R.string.one_login_str_login_success);
                                    LoginProgressDialog.dismiss();
                                    if (FLAG_ENABLED.equals(LoginStore.getNewUserFlag())) {
                                        if (null != fragmentSwitcher) {
                                            fragmentSwitcher.switchFragment(1, 4, null);
                                        }
                                    } else {
                                        if (null != finishOrJumpListener) {
                                            finishOrJumpListener.onFinishOrJump();
                                        }
                                    }
                                    // 拉用户信息
                                    CoreController.fetchUserInfo(act, bundle);
                                }
                            }

                            @Override
                            public void onFailure(Throwable reason) {
                                Log.d(TAG, "fetchToken onFail: " + reason);
                                // A network failure resets the guard and the input so the user can
                                // enter the code again.
                                loginInProgress = false;
                                codeInputView.clearCode();
                                DialogHelper.dismissProgressDialog();
                                ToastHelper.showShortError(context, R.string.one_login_str_net_work_fail);
                                LoginProgressDialog.dismiss();
                            }
                        });
    }

    /**
     * Restarts the countdown and requests a code, then logs a resend event per login mode.
     */
    class FetchCodeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "FetchCodeListener onClick");
            resendCode();

            // 数数：重发按钮点击
            if (FLAG_ENABLED.equals(LoginStore.getLoginModeFlag())) {
                OmegaSDK.trackEvent("tone_p_x_code_resend_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_reliefcode_resend_ck");
            }
        }
    }

    /**
     * Called only from onResume. Rejects an empty or invalid stored phone with a toast. Proceeds
     * only for a non-empty serverCode different from lastAutoLoginCode, recording it before the
     * request so a later resume with the same code returns early; then replaces any progress
     * dialog with a "checking" one and calls loginByServerCode.
     */
    private void autoLogin() {
        String phone = PhoneUtils.getPhone();
        if (TextUtils.isEmpty(phone) || !LoginHelper.isValidPhone(phone)) {
            ToastHelper.showLongInfo(context, R.string.one_login_str_phone_number_count_error);
            return;
        }
        if (!TextUtils.isEmpty(serverCode)) {
            if (serverCode.equals(lastAutoLoginCode)) {
                return;
            }
            Log.d(TAG, "oldCode: " + lastAutoLoginCode);
            Log.d(TAG, "LoginPresenter autoLogin");
            lastAutoLoginCode = serverCode;
            DialogHelper.dismissProgressDialog();
            if (getActivity() != null) {
                DialogHelper.showProgressDialog(getActivity(),
                        getString(R.string.one_login_str_checking_please_wait),
                        false, null);
            }
            loginByServerCode(serverCode);
        }
    }


}
