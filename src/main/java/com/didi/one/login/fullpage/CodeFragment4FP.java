/*
 * Runs a full-page SMS-code login screen. It shows the saved phone number, takes a typed code from
 * CodeInputView and trades it for a token through LoginStore.fetchTokenV2. On success it calls the
 * host's FinishOrJumpListener and CoreController.fetchUserInfo. A TimeCount countdown disables the
 * resend link and later reveals a "not received" link. That link starts a second path: the server
 * returns a code plus an SMS target, the device sends that SMS, and SmsHandler messages set
 * pending flags that onResume turns into a token request with the server code, retried while the
 * server answers -302. onAttach registers observers and arms the timer, onActivityCreated starts
 * the timer and reads arguments, and onDestroy unregisters the observers.
 */
package com.didi.one.login.fullpage;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.one.login.AvailableState;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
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
 * Build it through newInstance so that the argument keys read in onActivityCreated
 * (key_american_available, key_in_american, key_show_voice, key_voice_tip) arrive in the
 * fragment's arguments.
 */
public class CodeFragment4FP extends Fragment {
    public static final String TAG = "CodeFragment4FP";

    /**
     * Created lazily, in onActivityCreated or resendCode, and reused by both, so a resend restarts
     * the same timer instead of adding a second one.
     */
    private TimeCount timeCount = null;
    /**
     * Total countdown length in milliseconds, so 60000 gives 60 seconds. TimeCount.onTick also
     * derives from it the moment the "not received" link appears.
     */
    private long countDownMillis = 60 * 1000;
    /**
     * Set in onAttach and cleared once onActivityCreated has started the timer. If
     * onActivityCreated runs again for a rebuilt view, the countdown is not restarted.
     */
    private boolean needStartTimer = false;

    /**
     * Blocks a second submission while a fetchTokenV2 call is outstanding. Both of that call's
     * callbacks clear it, as does the early return when there is no activity, so a later code can
     * still be submitted.
     */
    private boolean loginInProgress = false;
    /**
     * Read from the key_in_american argument. Every server call here passes 1 when it is true and
     * 86 otherwise.
     */
    private boolean inAmerican = false;

    private Context context;
    private CodeInputView codeInput;

    private TextView phoneText;
    private TextView retryText;
    private TextView notReceivedText;
    private TextView errorText;

    /**
     * The last server code that autoLogin submitted. A later resume carrying the same serverCode
     * therefore sends no second token request.
     */
    private String oldCode;
    /**
     * Filled in by fetchServerCode. It is read both by autoLogin and by the 2015 retry message,
     * which always uses the current value.
     */
    private String serverCode;

    /**
     * Set on each attach and cleared by the first onCreateView, so the slide-in plays once per
     * attach and not on every view rebuild.
     */
    private boolean needsEntryAnimation = false;
    /**
     * Codes found by the SMS content observer are written into the input only while this is true.
     * It starts out false.
     */
    private boolean autoFillCode = false;

    /**
     * Built in initSmsListener during onAttach. It removes itself after its first callback and is
     * removed again in onDestroy.
     */
    private LoginSmsMgr.SmsListener smsListener;

    private VoiceListener voiceListener = new VoiceListener();

    /**
     * Created in onActivityCreated and handed to LoginSmsMgrHelper.sendSms. It is unregistered by
     * the listener after its first callback and again in onDestroy.
     */
    private LoginSmsMgr.SmsObserver smsObserver;

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach");
        super.onAttach(context);
        // Keeps the application context rather than the activity. Toasts, the content resolver and
        // server calls in late callbacks then hold no reference to the activity.
        this.context = context.getApplicationContext();
        needStartTimer = true;

        initSmsListener();
        needsEntryAnimation = true;

        // The no-argument Handler is bound to the looper of the calling thread, so onCodeFound
        // runs on that thread and may touch codeInput directly.
        codeGetter = new LoginCodeGetter(new Handler(), this.context, new LoginCodeGetter.Callback() {
            @Override
            public void onCodeFound(String code) {
                Log.d("code", "code found");
                if (autoFillCode) {
                    codeInput.setCode(code);
                }
            }
        });
        this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, codeGetter);
    }

    private LoginCodeGetter codeGetter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Analytics event recorded once each time the code page is created.
        OmegaSDK.trackEvent("tone_p_x_wlogin_wcode_sw");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        // The host is cast to FullPageLoginActivity without a check, so this fragment only works
        // inside that activity.
        if (isAdded()) {
            ((FullPageLoginActivity) getActivity()).setBackButtonVisible(true);
        }

        final View v = inflater.inflate(R.layout.one_login_layout_f_code_full_page, container, false);

        phoneText = (TextView) v.findViewById(com.didi.one.login.sduui.R.id.tv_phone);
        // Shows the same PhoneUtils number that every login and code request below sends to the
        // server.
        phoneText.setText(PhoneUtils.getPhone());

        retryText = (TextView) v.findViewById(com.didi.one.login.sduui.R.id.tv_retry);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendCode();
            }
        });

        notReceivedText = (TextView) v.findViewById(com.didi.one.login.sduui.R.id.tv_not_received);
        notReceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the counter here gives the -302 retry chain a fresh ten attempts. No
                // other place resets it, so a chain started from autoLogin keeps counting from
                // wherever the previous one stopped.
                retryCount = 0;

                if (!isAdded()) {
                    return;
                }

                Log.d(TAG, "ServerCodeListener onClick #1");
                String phone = PhoneUtils.getPhone();
                // Passes the phone number into fetchServerCode, whose parameter is named
                // nationCode.
                fetchServerCode(phone);
            }
        });

        codeInput = (CodeInputView) v.findViewById(com.didi.one.login.sduui.R.id.code_input);
        codeInput.setFocus(1);
        codeInput.setClearCodeListener(new CodeInputView.ClearCodeListener() {
            @Override
            public void onClearCode() {
            }
        });
        // Fires once every digit is entered. After a successful login inputEnabled is false, so
        // further completions are ignored.
        codeInput.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String inputCode) {
                if (inputEnabled) {
                    submitCode(inputCode);
                }
            }
        });

        /**
         * 错误信息提示*/
        errorText = (TextView) v.findViewById(com.didi.one.login.sduui.R.id.tv_error);

        if (needsEntryAnimation) {
            needsEntryAnimation = false;

            final RelativeLayout section1 = (RelativeLayout) v.findViewById(com.didi.one.login.sduui.R.id.rl_section1);
            final RelativeLayout section2 = (RelativeLayout) v.findViewById(com.didi.one.login.sduui.R.id.rl_section2);
            final RelativeLayout section3 = (RelativeLayout) v.findViewById(com.didi.one.login.sduui.R.id.rl_section3);

            // All three sections are hidden first so that sections 2 and 3 do not appear before
            // their delayed slide-ins begin.
            section1.setVisibility(View.INVISIBLE);
            section2.setVisibility(View.INVISIBLE);
            section3.setVisibility(View.INVISIBLE);

            final Animation section1Anim =
                    AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.one_login_anim_right_slide_in);
            final Animation section2Anim =
                    AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.one_login_anim_right_slide_in);
            final Animation section3Anim =
                    AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.one_login_anim_right_slide_in);

            section1.setVisibility(View.VISIBLE);
            section1.startAnimation(section1Anim);

            // The 50 ms and 100 ms delays stagger the same slide-in animation, so the sections
            // enter one after another.
            section2.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            section2.setVisibility(View.VISIBLE);
                            section2.startAnimation(section2Anim);
                        }
                    },
                    50);
            section3.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            section3.setVisibility(View.VISIBLE);
                            section3.startAnimation(section3Anim);
                        }
                    },
                    100);
        }

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // A new observer is built on each call. Only the instance stored last is passed to sendSms
        // and later unregistered.
        smsObserver = new LoginSmsMgr.SmsObserver(context, new Handler());

        if (needStartTimer) {
            // Reuses an existing timer. start() begins the countdown again from the full duration.
            if (timeCount == null) {
                timeCount = new TimeCount(countDownMillis, 1000, this);
            }
            timeCount.start();
            needStartTimer = false;
        }

        Bundle args = getArguments();
        if (args != null) {
            americanAvailable = args.getBoolean("key_american_available", false);
            inAmerican = args.getBoolean("key_in_american", false);
            if (args.getBoolean("key_show_voice", false)) {
                String msg = args.getString("key_voice_tip");
                // Removing the keys after reading them means that if onActivityCreated runs again
                // with the same bundle, the voice dialog does not show a second time.
                args.remove("key_show_voice");
                args.remove("key_voice_tip");

                showVoiceDialog(msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        OmegaSDK.trackEvent("tone_p_x_wcode_back_ck");
        LoginSmsMgrHelper.removeListener(smsListener);
        // Releases the listener and observer that a pending sendSms may still hold, so no SMS
        // callbacks reach this fragment after it is destroyed.
        LoginSmsMgrHelper.unregisterObserver(context, smsObserver);

        // codeGetter is created in onAttach, so this check only matters if the fragment is
        // destroyed without ever having been attached.
        if (codeGetter != null) {
            context.getContentResolver().unregisterContentObserver(codeGetter);
        }
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach");
        super.onDetach();
    }

    /**
     * SmsHandler sets sendSmsPending on messages 9000 and 9001 and takeCodePending on 2014. Both
     * are read only in onResume, so a flag set while the fragment is already resumed waits until
     * the next resume.
     */
    private boolean sendSmsPending = false;
    private boolean takeCodePending = false;

    @Override
    public void onResume() {
        super.onResume();

        // Both flags are cleared before autoLogin runs, so one resume triggers at most one token
        // request even when both were set.
        if (this.sendSmsPending) {
            Log.d(TAG, "onResume sendsms");
            sendSmsPending = false;
            takeCodePending = false;
            this.autoLogin();
        } else if (takeCodePending) {
            sendSmsPending = false;
            takeCodePending = false;
            Log.d(TAG, "onResume takeCode");
            this.autoLogin();
        }
    }

    /**
     * Stores the bundle as fragment arguments, so the framework keeps the same bundle when it
     * re-creates the fragment.
     */
    public static CodeFragment4FP newInstance(Bundle extras) {
        CodeFragment4FP f = new CodeFragment4FP();
        f.setArguments(extras);
        return f;
    }

    /**
     * Bound to the looper of the thread that builds the fragment. It carries the SMS-state
     * messages and the delayed 2015 retries.
     */
    public SmsHandler smsHandler = new SmsHandler(this);
    private boolean americanAvailable;

    /**
     * Holds the fragment only weakly, so a queued delayed message such as the 3-second retry does
     * not keep it in memory. Once the fragment has been collected, messages are dropped.
     */
    private static class SmsHandler extends Handler {
        WeakReference<CodeFragment4FP> fragmentRef;

        SmsHandler(CodeFragment4FP fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CodeFragment4FP fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Messages 9000 and 9001 mark a sent SMS for login on resume, 2014 marks a server code
            // as ready to use, and 2015 re-requests the token. Messages -9000 and 2012 are only
            // logged.
            switch (message.what) {
                case 9000:
                {
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.sendSmsPending = true;
                }
                break;
                case -9000:
                {
                    Log.d(TAG, "[SmsHandler] send failed");
                }
                break;
                case 9001:
                {
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.sendSmsPending = true;
                }
                break;
                case 2012:
                {
                    Log.d(TAG, "[SmsHandler] auto login tip");
                }
                break;
                case 2014:
                {
                    Log.d(TAG, "[SmsHandler] take code");
                    fragment.takeCodePending = true;
                }
                break;
                case 2015:
                {
                    Log.d(TAG, "[SmsHandler] fetch_token_r");
                    // Reads serverCode when the message is handled, not when it was posted. A code
                    // fetched in between is the one retried.
                    fragment.fetchTokenForServerCode(fragment.serverCode);
                }
                break;
            }
        }
    }

    private void showError(String text) {
        // Made visible only for errno -302 from loginWithCode. A successful login hides it again
        // through hideError.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(text);
    }

    private void hideError() {
        errorText.setVisibility(View.INVISIBLE);
    }

    private boolean inputEnabled = true;

    private void submitCode(String code) {
        // A second completed input that arrives while a login is running is dropped without a
        // sound.
        if (!this.loginInProgress) {
            this.loginInProgress = true;

            LoginSoundEngine.getInstance().playSound(R.raw.one_login_sound_sfx_click);

            this.loginWithCode(code);
        }
    }

    private void loginWithCode(final String loginCode) {
        final String phoneNumber = PhoneUtils.getPhone();

        // Clearing the flag before returning keeps the input usable for a later attempt once an
        // activity is present.
        if (getActivity() == null) {
            loginInProgress = false;
            return;
        }

        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_logining), false);

        int nationCode = inAmerican ? 1 : 86;
        LoginStore.getInstance()
                .fetchTokenV2(
                        context,
                        loginCode,
                        phoneNumber,
                        LoginStore.getLat(),
                        LoginStore.getLng(),
                        0,
                        PhoneUtils.getCountryCode().getCountryId(),
                        nationCode,
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        Log.d(TAG, "fetchTokenV2 onSuccess: " + response);

                        // A null or non-numeric errno is treated as the generic error -101.
                        int errno = parseErrno(response.getErrno());
                        // Cleared before branching, so either outcome allows a new submission.
                        loginInProgress = false;

                        // Any non-zero errno records status 0, closes the progress dialog and
                        // clears the input. -301 shows a long toast, -302 shows the inline error
                        // text, and every other code, -408 included, shows a short toast.
                        if (errno != 0) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("status", 0);
                            OmegaSDK.trackEvent("tone_p_x_code_autologinfull_ck", params);
                            LoginProgressDialog.dismiss();

                            if (isAdded()) {
                                codeInput.clearCode();
                            }

                            if (errno == -301) {
                                ToastHelper.showLongError(context, response.getError());
                            } else if (errno == -302) {
                                showError(response.getError());
                            } else if (errno == -408) {
                                ToastHelper.showShortError(context, response.getError());
                            } else {
                                ToastHelper.showShortError(context, response.getError());
                            }
                        } else {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("status", 1);
                            OmegaSDK.trackEvent("tone_p_x_code_autologinfull_ck", params);
                            PhoneUtils.savePhone(PhoneUtils.getPhone());

                            // The login bundle is taken before the UI changes so that
                            // fetchUserInfo receives it below.
                            Bundle b = CoreController.getLoginBundle();
                            hideError();

                            // With no activity, neither the hand-off nor fetchUserInfo runs. The
                            // handoff to FinishOrJumpListener also requires the fragment to still
                            // be added.
                            if (getActivity() != null) {
                                LoginProgressDialog.dismiss();

                                if (isAdded()) {
                                    // Stops the input-complete callback from submitting again once
                                    // login has succeeded.
                                    inputEnabled = false;
                                    LoginHelper.hideSoftInput(getActivity(), codeInput);

                                    if (getActivity() instanceof FinishOrJumpListener) {
                                        ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                                    }
                                }

                                CoreController.fetchUserInfo(getActivity(), b);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LoginProgressDialog.dismiss();
                        Log.d(TAG, "fetchToken onFail: " + t);
                        // The input is cleared so the user can type the code again.
                        // loginInProgress is also reset, which allows the next attempt.
                        codeInput.clearCode();
                        loginInProgress = false;

                        ToastHelper.showShortError(context, R.string.one_login_str_net_work_fail);
                    }
                });
    }

    /**
     * Returns at once if detached. Otherwise it restarts the countdown and asks CoreController for
     * a new code.
     */
    private void resendCode() {
        if (!isAdded()) {
            return;
        }

        if (timeCount == null) {
            timeCount = new TimeCount(countDownMillis, 1000, this);
        } else {
            // Calling onTick with the full duration disables the link and shows the full count
            // right away, before start() takes over.
            timeCount.onTick(countDownMillis);
        }
        timeCount.start();

        int nationCode = inAmerican ? 1 : 86;
        CoreController.fetchSmsCode(
                getActivity(),
                PhoneUtils.getCountryCode().getCountryId(),
                nationCode,
                true,
                new CoreController.FetCodeCallback() {
            @Override
            public void onSuccess(ResponseInfo response) {
                String e = response.getErrno();
                // A null errno is mapped to -101 and falls into the default branch.
                int errno = e == null ? -101 : Integer.valueOf(e);
                // 0 needs nothing further. 1002 offers a voice code, using default text when the
                // server sends none. 1003 asks the host FragmentSwitcher to change screens with
                // key_next_state set to 1. Anything else toasts the server's message or a generic
                // one.
                switch (errno) {
                    case 0:
                        break;
                    case 1002:
                    {
                        if (TextUtils.isEmpty(response.getError())) {
                            response.setError(
                                    getString(R.string.one_login_str_didi_voice_check));
                        }
                        showVoiceDialog(response.getError());
                    }
                    break;
                    case 1003:
                    {
                        if (getActivity() != null &&
                                getActivity() instanceof FragmentSwitcher) {
                            FragmentSwitcher actHost =
                                    (FragmentSwitcher) getActivity();
                            Bundle bu = new Bundle();
                            bu.putInt("key_next_state", 1);
                            actHost.switchFragment(1, 5, bu);
                        }
                    }
                    break;
                    default: {
                        if (!TextUtils.isEmpty(response.getError())) {
                            ToastHelper.showShortInfo(context, response.getError());
                        } else {
                            ToastHelper.showShortInfo(context, R.string.one_login_str_setvice_wander_tip);
                        }
                    }
                    break;
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Shows a wait dialog and asks the server for a code. The dialog is closed on both success and
     * failure.
     */
    private void fetchServerCode(String nationCode) {
        LoginProgressDialog.show(
                getActivity(),
                getString(R.string.one_login_str_getting_code_please_wait),
                false);
        LoginStore.getInstance().fetchServerCodeWithContext(context, nationCode, new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo response) {
                LoginProgressDialog.dismiss();
                Log.d(TAG, "getServerCode onSuccess: " + response);

                // An empty or missing code stops the flow here; the dialog has already been closed
                // and no SMS is sent.
                if (response != null && !TextUtils.isEmpty(response.getCode())) {
                    serverCode = response.getCode();
                    // Sends the server-provided content to the server-provided number. smsObserver
                    // and smsListener report the result back through SmsHandler.
                    LoginSmsMgrHelper.sendSms(CodeFragment4FP.this.context,
                            response.getTarget_number(),
                            response.getContent(),
                            smsObserver,
                            smsListener);
                    // After 500 ms, message 2014 sets takeCodePending. The token request then
                    // happens at the next onResume.
                    smsHandler.sendEmptyMessageDelayed(2014, 500);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LoginProgressDialog.dismiss();
                Log.d(TAG, "getServerCode onFail: " + t);
                ToastHelper.showShortError(context, R.string.one_login_str_send_faild);
            }
        });
    }

    /**
     * Runs from onResume when a pending flag is set. An invalid phone only produces a warning
     * toast.
     */
    private void autoLogin() {
        String phone = PhoneUtils.getPhone();
        if (TextUtils.isEmpty(phone) || !LoginHelper.isPhoneValid(phone)) {
            ToastHelper.showShortWarning(context, R.string.one_login_str_phone_number_count_error);
        } else {
            // Submits only a new, non-empty server code. On the first resume oldCode is null, so
            // the code is sent and remembered; a second resume with the same code sends nothing.
            if (!TextUtils.isEmpty(serverCode) && !serverCode.equals(oldCode)) {
                Log.d(TAG, "oldCode replaced");
                Log.d(TAG, "LoginActivity autoLogin");
                oldCode = serverCode;
                fetchTokenForServerCode(oldCode);
            }
        }
    }

    /**
     * Static, and holds the fragment weakly, so a running countdown does not keep a destroyed
     * fragment in memory. Every callback checks isAdded first.
     */
    static class TimeCount extends CountDownTimer {
        WeakReference<CodeFragment4FP> fragmentRef;

        public TimeCount(long millisInFuture, long countDownInterval, CodeFragment4FP fragment) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长, 倒计时的间隔
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish() {
            CodeFragment4FP sf = fragmentRef.get();
            // The timer keeps running after the view is gone; this guard skips UI updates once the
            // fragment is collected or detached.
            if (sf != null && sf.retryText != null && sf.isAdded()) {
                sf.retryText.setEnabled(true);
                sf.retryText.setText(sf.getString(R.string.one_login_str_click_retry));
                sf.retryText.setTextColor(sf.getResources().getColor(R.color.one_login_color_translate_gray_deep));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            CodeFragment4FP sf = fragmentRef.get();
            if (sf != null && sf.retryText != null && sf.isAdded()) {
                sf.retryText.setEnabled(false);
                // Whole seconds left, truncated. For example, 39,999 ms gives 39.
                int ticked = (int) (millisUntilFinished / 1000);
                // With 60000 ms this is 60 - 20 = 40. The link appears once 40 seconds or fewer
                // remain, about 20 seconds in, unless AvailableState.judgeLocByMis() is true.
                // Nothing here hides it again.
                int showNotReceived = (int) (sf.countDownMillis / 1000) - 20;
                if (ticked <= showNotReceived && !AvailableState.judgeLocByMis()) {
                    sf.notReceivedText.setVisibility(View.VISIBLE);
                }
                // The countdown label is filled with the remaining seconds through the resend
                // string's format.
                sf.retryText.setText(String.format(sf
                                .getResources()
                                .getString(R.string.one_login_str_resend_str2),
                        ticked));
                sf.retryText
                        .setTextColor(sf
                                .getResources()
                                .getColor(R.color.one_login_color_translate_gray));
            }
        }
    }

    /**
     * Makes the same token request as loginWithCode, but with the server-issued code. It does not
     * touch loginInProgress and is re-entered by message 2015 for each retry.
     */
    private void fetchTokenForServerCode(String serverCode) {
        if (getActivity() == null) {
            return;
        }

        LoginProgressDialog.show(getActivity(),
                getString(R.string.one_login_str_checking_please_wait),
                false);

        String phone = PhoneUtils.getPhone();

        Log.d(TAG, "[getTokenForServerCode]");
        int nationCode = inAmerican ? 1 : 86;
        LoginStore.getInstance()
                .fetchTokenV2(context,
                        serverCode,
                        phone,
                        LoginStore.getLat(),
                        LoginStore.getLng(),
                        0, PhoneUtils.getCountryCode().getCountryId(),
                        nationCode,
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        // If the fragment has detached, the dialog is closed and no retry is
                        // scheduled, which ends the -302 chain.
                        if (!isAdded()) {
                            LoginProgressDialog.dismiss();
                            return;
                        }

                        Log.d(TAG, "fetchTokenV2 onSuccess: " + response);

                        int errno = parseErrno(response.getErrno());
                        switch (errno) {
                            case 0: { // 登录成功
                            }
                            break;
                            // -302 means the server has not seen the uplink SMS yet. This retries
                            // every 3 s, at most 10 times, which is about 30 s in all. The
                            // progress dialog is left showing between attempts. After the tenth
                            // attempt the dialog is closed and the error is shown.
                            case -302: {
                                // retry while the server has not yet received the code
                                if (retryCount < 10) {
                                    retryCount++;
                                    // Message 2015 calls this method again after 3 seconds. The
                                    // progress dialog stays open between attempts.
                                    smsHandler.sendEmptyMessageDelayed(2015, 3000);
                                } else {
                                    LoginProgressDialog.dismiss();
                                    ToastHelper.showShortInfo(context, response.getError());
                                }
                            }
                            break;
                            default: {
                                LoginProgressDialog.dismiss();
                                ToastHelper.showShortInfo(context, response.getError());
                            }
                            break;
                        }

                        // The success branch mirrors loginWithCode's, except that no analytics
                        // event is sent.
                        if (errno == 0) {
                            PhoneUtils.savePhone(PhoneUtils.getPhone());

                            Bundle b = CoreController.getLoginBundle();
                            hideError();

                            LoginProgressDialog.dismiss();
                            if (isAdded()) {
                                inputEnabled = false;
                                LoginHelper.hideSoftInput(getActivity(), codeInput);

                                if (getActivity() instanceof FinishOrJumpListener) {
                                    ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                                }
                            }

                            CoreController.fetchUserInfo(getActivity(), b);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure ends any retry chain. No further 2015 message is
                        // posted.
                        Log.d(TAG, "fetchToken onFail: " + t);
                        LoginProgressDialog.dismiss();
                        ToastHelper.showShortError(context, R.string.one_login_str_net_work_fail);
                    }
                });
    }

    /**
     * Counts -302 retries for the server-code path, with a limit of 10.
     */
    private int retryCount = 0;

    /**
     * Integer.parseInt does not trim, so an empty string and " 0" both give -101. Only a clean
     * integer string such as "0" or "-302" passes through.
     */
    private static int parseErrno(String e) {
        try {
            return Integer.parseInt(e);
        } catch (NumberFormatException ex) {
            return -101;
        }
    }

    /**
     * Handles a single SMS change. It reads the type column from the row the cursor is already on,
     * closes the cursor, posts a SmsHandler message and then detaches itself.
     */
    private void initSmsListener() {
        smsListener = new LoginSmsMgr.SmsListener() {
            @Override
            public void onSmsCursor(Cursor cursor) {
                int index = cursor.getColumnIndex("type");
                int ty = cursor.getInt(index);
                cursor.close();

                Log.d(TAG, "onSmsChanged type: $ty");

                switch (ty) {
                    case 1: {
                        if (isAdded()) {
                            ShadowToast.show(Toast.makeText(
                                    context,
                                    getString(R.string.one_login_str_send_success),
                                    Toast.LENGTH_SHORT));
                        }

                        // Type 1 toasts "send success", but only while attached, and then posts
                        // 9000, which marks the login as pending.
                        smsHandler.sendEmptyMessage(9000);
                    }
                    break;
                    case 2: {
                        smsHandler.sendEmptyMessage(-9000);
                    }
                    break;
                    default: {
                        // Skips posting another 9001 while one is still queued, so repeated
                        // callbacks do not stack duplicates.
                        if (!smsHandler.hasMessages(9001)) {
                            smsHandler.sendEmptyMessage(9001);
                        }
                    }
                    break;
                }

                // Unregistering the observer and removing the listener means later SMS changes
                // cannot set the pending flags again.
                if (isAdded()) {
                    LoginSmsMgrHelper.unregisterObserver(context, smsObserver);
                }
                LoginSmsMgrHelper.removeListener(smsListener);
            }
        };
    }

    /**
     * Does nothing when detached. Confirming closes the dialog and asks for a voice code;
     * cancelling only clears DialogHelper's record.
     */
    private void showVoiceDialog(final String message) {
        if (isAdded()) {

            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
            builder.setIcon(AlertController.IconType.INFO);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
                @Override
                public void onCancel(AlertDialogFragment fragment) {
                    DialogHelper.removeDialog();
                }
            });
            builder.setPositiveButton(getString(R.string.one_login_str_confirm_btn),
                    new AlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(AlertDialogFragment fragment, View view) {
                            DialogHelper.removeDialog();
                            if (fragment != null) {
                                fragment.dismiss();
                            }

                            requestVoiceCode();
                        }
                    });

            // Shown through this fragment's own fragment manager with no tag.
            FragmentManager fm = getFragmentManager();
            builder.create()
                    .show(fm, null);
        }
    }

    /**
     * Checks the phone number and then asks LoginStore for a code with the arguments 1 and true.
     * An invalid number only produces an error toast.
     */
    private void requestVoiceCode() {
        String nationCode = PhoneUtils.getPhone();
        int nationCodeCode = inAmerican ? 1 : 86;
        if (LoginHelper.isPhoneValid(nationCode)) {
            LoginStore.getInstance()
                    .fetchSmsCode(context,
                            nationCode,
                            1,
                            PhoneUtils.getCountryCode().getCountryId(),
                            nationCodeCode, true, new ResponseListener<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo response) {
                            Log.d(TAG, "fetchSMSCode onSuccess: " + response);

                            // An empty error text means success with no message, so the generic
                            // call tip is shown.
                            if (TextUtils.isEmpty(response.getError())) {
                                ToastHelper.showLongInfo(context, R.string.one_login_str_didi_call_tip);
                                return;
                            }
                            // Non-empty text is shown only when it equals "ok" ignoring case. Any
                            // other text is silently ignored.
                            if (!"ok".equals(response.getError().toLowerCase())) {
                                return;
                            }
                            ToastHelper.showShortCompleted(context,
                                    response.getError());
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Log.d(TAG, "fetchSMSCode onFail: " + t);
                        }
                    });
        } else {
            ToastHelper.showShortError(context,
                    R.string.one_login_str_phone_type_error);
        }
    }

    /**
     * A DialogHelper listener whose positive action requests a voice code, the same as confirming
     * the dialog from showVoiceDialog.
     */
    class VoiceListener extends DialogHelper.DialogHelperListener {
        @Override
        public void onNegative() {
            super.onNegative();
        }

        @Override
        public void onPositive() {
            super.onPositive();
            requestVoiceCode();
        }
    }

}
