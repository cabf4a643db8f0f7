/*
 * Hosts the login flow as one screen whose body is a fragment container, swapped by switchState
 * according to an integer main state. onCreate prepares the phone and country data, reads the
 * launch extras, then builds the views and picks the first state, so the extras are already stored
 * when the first fragment is created. Fragments and other classes move the flow by calling
 * switchState or switchStep. They may first call setPreviousState, setVoiceDialState or
 * setAutoLoginByPassword, whose values are copied into the next fragment's arguments. The title
 * bar's cancel and back buttons and the hardware back key act on the current main state.
 */
package com.didi.one.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginSoundEngine;
import com.didi.one.login.util.PhoneUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class LoginActivity extends FragmentActivity implements FragmentSwitcher {

    /**
     * Argument keys shared with the fragments; the lat and lng keys are also the launch extra
     * names read in readIntentExtras.
     */
    public final static String KEY_LAT = "key_lat";

    public final static String KEY_LNG = "key_lng";

    public final static String KEY_BUNDLE = "key_bundle";

    public final static String KEY_PRE_MAINSTAT = "key_pre_mainstat";

    public final static String KEY_PRE_SCDSTAT = "key_pre_scdstat";

    public final static String KEY_SHOW_VOICE_DIAL = "key_show_voice_dial";

    public final static String KEY_VOICE_DIAL_CONTENT = "key_voice_dial_content";

    public final static String KEY_AUTO_LOGIN_BY_PW = "key_auto_login_by_pw";

    /**
     * STATE_NONE (0) is used as the secondary state when none applies. STATE_INPUT_CODE (1) is the
     * main state that shows the code fragment.
     */
    public final static int STATE_NONE = 0;

    public final static int STATE_INPUT_CODE = 1;

    public final static int ERROR_CODE_2014 = 2014;

    //参数错误
    public final static int ERROR_CODE_2006 = 2006;

    public final static int ERROR_CODE_2010 = 2010;

    public final static int ERROR_CODE_2011 = 2011;

    public final static int ERROR_CODE_2012 = 2012;

    public final static int ERROR_CODE_2015 = 2015;

    public final static String TAG = "LoginActivity";

    /**
     * Login-way value from LoginStore that makes password login the first screen.
     */
    public final static String WAY_PASSWORD = "2";

    /**
     * String form of a switched-on flag, compared with the set-password cancelable setting.
     */
    public static final String FLAG_ON = "1";

    public static String SERVICE_ITEMS_URL = "http://static.rideapp.example/webapp/pages/service-items.html";

    /**
     * Starts at STATE_LOGIN (2) and is updated by each switchState call that gets past the
     * finishing check. The title buttons and the back key read it.
     */
    private int mainState = STATE_LOGIN;

    private String latitude;

    private String longitude;

    /**
     * Main and secondary state handed to the captcha fragment. They are set with setPreviousState;
     * without that call both stay 0.
     */
    private int preMainState;

    private int preSecondState;

    private TextView titleView;

    private ImageView cancelButton;

    private ImageView backButton;

    private TextView errorView;

    private LoginFragment loginFragment;

    private CodeFragment codeFragment;

    /**
     * All launch extras, forwarded to each login fragment and to CoreController as the login
     * bundle.
     */
    private Bundle intentExtras;

    /**
     * Voice-dial prompt data for the next code fragment only; createCodeFragment clears the flag
     * after use.
     */
    private boolean voiceDialShown = false;

    private String voiceDialContent;

    private boolean autoLoginByPassword = false;

    /**
     * Private main states: 2 phone login, 3 password login, 4 set password, 5 image captcha. They
     * must differ from STATE_INPUT_CODE (1), since switchState branches on all of them in one
     * switch.
     */
    private final static int STATE_LOGIN = 2;

    private final static int STATE_PASSWORD_LOGIN = 3;

    private final static int STATE_SET_PASSWORD = 4;

    private final static int STATE_COMMON_CAPTCHA = 5;

    //是否满足美国账号设置
    private boolean americanAccount = false;

    //是否在美国判断
    private boolean inAmerica = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags are read once per creation. americanAccount then decides the country reset
        // below and the first screen.
        americanAccount = AvailableState.isAvailable();
        Log.i(TAG, "[American Account state]"+String.valueOf(americanAccount));

        inAmerica = AvailableState.judgeLocByMis();
        Log.i(TAG, "[Is In American state]"+String.valueOf(inAmerica));


        // History must be loaded and the country code settled before the first saved phone for
        // that country is picked as the current number.
        PhoneUtils.loadPhoneHistory(this);
        PhoneUtils.updateCountryCodeFromStore();

        // Without the flag, the stored country is dropped in favour of the default one.
        if(!americanAccount){
            PhoneUtils.resetToDefaultCountry();
        }


        PhoneUtils.setPhone(PhoneUtils.stripSpaces(PhoneUtils.getFirstPhone(PhoneUtils.getCountryCode())));
        // Initialised here and released in onDestroy.
        LoginSoundEngine.getInstance().init(getApplicationContext());
        setContentView(R.layout.one_login_layout_a_login_dialog);
        // Must run before initViews. initViews chooses the first state, and createLoginFragment
        // then reads the latitude, longitude and extras that this call fills.
        readIntentExtras();
        initViews();
        OmegaSDK.trackEvent("tone_p_x_account_login_sw");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on the set-password screen, so the cancel button is the only exit
        // there, when LoginStore allows it. The SDK check limits this to versions above Eclair;
        // any other key or state falls through to the default handling.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && mainState == STATE_SET_PASSWORD) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The same as switchState, under the name the login page uses. */
    public void switchStep(int mainState, int scdState) {
        switchState(mainState, scdState);
    }

    @Override
    public void switchState(int mainState, int scdState) {
        // 如果Activity 已经销毁
        if (isFinishing()) {
            return;
        }
        try {
            // 切换title 和ok 按钮事件 还有
            this.mainState = mainState;
            // Cancel is shown by default, and only the set-password branch may hide it again.
            cancelButton.setVisibility(View.VISIBLE);
            switch (mainState) {
                case STATE_LOGIN:
                case STATE_PASSWORD_LOGIN:
                case STATE_SET_PASSWORD:
                	// States 2, 3 and 4 share the login fragment, with scdState passed through as
                	// its secondary state. The inner switch only adjusts the title, the back
                	// button and tracking. commitAllowingStateLoss lets a switch requested after
                	// the state was saved go through instead of throwing, but it is not restored.
                	getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment_container, createLoginFragment(scdState))
                	.commitAllowingStateLoss();

                    switch (mainState) {
                   		case STATE_LOGIN:
                   		
                   		titleView.setText(getString(R.string.one_login_str_login));
                        backButton.setVisibility(View.INVISIBLE);
                   		
                   		break;
                   		
                        case STATE_PASSWORD_LOGIN:
                            titleView.setText(getString(R.string.one_login_str_input_password));;
                            backButton.setVisibility(View.VISIBLE);
                            /**
                             * 允许回退 顶部的title back 直接切换到手机号登录 不发短信给手机号
                             */
                            OmegaSDK.trackEvent("tone_p_x_account_pswd_sw");
                            break;
                        case STATE_SET_PASSWORD:
                            titleView.setText(getString(R.string.one_login_str_set_password));
                            backButton.setVisibility(View.INVISIBLE);
                            // Cancel stays only when the store flag is "1". With onKeyDown also
                            // blocking back, hiding it leaves the title bar and back key no way
                            // out of this screen.
                            if (FLAG_ON.equals(LoginStore.getSetPasswordCancelable())) {
                                cancelButton.setVisibility(View.VISIBLE);
                            } else {
                                cancelButton.setVisibility(View.INVISIBLE);
                            }
                            // Verify type "0" and every other value are tracked as separate
                            // events.
                            if("0".equals(LoginStore.getVerifyType())){
                                OmegaSDK.trackEvent("tone_p_x_code_psptset_sw");
                            }else{
                                OmegaSDK.trackEvent("tone_p_x_reliefcode_psptset_sw");
                            }
                            break;
                    }
                    break;
                // The code fragment reads the voice-dial state, so setVoiceDialState has to be
                // called just before this switch.
                case STATE_INPUT_CODE:
                    backButton.setVisibility(View.VISIBLE);
                    titleView.setText(getString(R.string.one_login_str_input_code));
                    getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment_container, createCodeFragment())
                            .commitAllowingStateLoss();
                    break;
                // Errors from the previous screen are hidden, and the captcha fragment gets the
                // state saved by setPreviousState.
                case STATE_COMMON_CAPTCHA:
                    backButton.setVisibility(View.INVISIBLE);
                    titleView.setText(getString(R.string.one_login_str_input_photo_code));
                    backButton.setVisibility(View.INVISIBLE);
                    hideError();

                    getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment_container,
                            createCaptchaFragment(preMainState, preSecondState)).commitAllowingStateLoss();
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Call before switching to the captcha state; the values are read only when that fragment is
     * created.
     */
    public void setPreviousState(int mainState, int scdState) {
        preMainState = mainState;
        preSecondState = scdState;
    }

    public void setVoiceDialState(boolean voiceDialShown, String content) {
        this.voiceDialShown = voiceDialShown;
        this.voiceDialContent = content;
    }

    /**
     * Read when the next login fragment is created, so it has to be set before switchState.
     */
    public void setAutoLoginByPassword(boolean autoLoginByPassword) {
        this.autoLoginByPassword = autoLoginByPassword;
    }

    @Override
    public void switchState(int mainState, int scdState, Bundle bundle) {
    }

    /**
     * 创建
     */
    private Fragment createLoginFragment(int scdState) {
        // A new fragment replaces the old one on each switch. The secondary state travels under
        // the "main_stat" key, next to the location, the launch extras and the auto password flag.
        loginFragment = new LoginFragment();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString(KEY_LAT, latitude);
        fragmentBundle.putString(KEY_LNG, longitude);
        fragmentBundle.putBundle(KEY_BUNDLE, intentExtras);
        fragmentBundle.putBoolean(KEY_AUTO_LOGIN_BY_PW, autoLoginByPassword);
        fragmentBundle.putInt("main_stat", scdState);
        loginFragment.setArguments(fragmentBundle);
        return loginFragment;
    }

    private Fragment createCaptchaFragment(int preMainState, int preScdState) {
        CaptchaFragment captchaFragment = new CaptchaFragment();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putInt(KEY_PRE_MAINSTAT, preMainState);
        fragmentBundle.putInt(KEY_PRE_SCDSTAT, preScdState);
        captchaFragment.setArguments(fragmentBundle);
        return captchaFragment;
    }

    private Fragment createCodeFragment() {
        // Arguments are set only when the voice-dial prompt is pending, so otherwise the fragment
        // has none. The flag is cleared either way, so the prompt reaches one fragment.
        codeFragment = new CodeFragment();
        if (voiceDialShown) {
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putBoolean(KEY_SHOW_VOICE_DIAL, voiceDialShown);
            fragmentBundle.putString(KEY_VOICE_DIAL_CONTENT, voiceDialContent);
            codeFragment.setArguments(fragmentBundle);
        }
        voiceDialShown = false;
        return codeFragment;
    }

    private void readIntentExtras() {
        // A missing intent leaves the location fields and the login bundle unset. The location
        // strings are also passed to LoginStore under the "lat" and "lng" keys.
        Intent intent = getIntent();
        if (intent != null) {
            intentExtras = intent.getExtras();
            latitude = intent.getStringExtra(KEY_LAT);
            longitude = intent.getStringExtra(KEY_LNG);
            LoginStore.getInstance().putString(this, "lat", latitude);
            LoginStore.getInstance().putString(this, "lng", longitude);
            CoreController.setLoginBundle(intentExtras);
        }
    }

    private void initViews() {
        // Needs the layout from setContentView. The back button starts hidden, and
        // chooseInitialState then shows the first screen, which needs these views already found.
        titleView = (TextView) findViewById(R.id.login_title);
        cancelButton = (ImageView) findViewById(R.id.login_cancel_btn);
        cancelButton.setOnClickListener(new TitleListener());
        backButton = (ImageView) findViewById(R.id.login_title_back);
        backButton.setOnClickListener(new TitleListener());
        backButton.setVisibility(View.INVISIBLE);
        errorView = (TextView) findViewById(R.id.login_err_pop);
        chooseInitialState();
    }

    /**
     * Cancel closes the activity first and then records a close event for the current state. Back
     * returns from code entry or password login to phone login and does nothing on the other
     * screens.
     */
    class TitleListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (R.id.login_cancel_btn == view.getId()) {
                finish();
                switch (mainState) {
                case STATE_INPUT_CODE:
                    if("0".equals(LoginStore.getVerifyType())){
                        OmegaSDK.trackEvent("tone_p_x_code_close_ck");
                    }else{
                        OmegaSDK.trackEvent("tone_p_x_reliefcode_close_ck");
                    }
                    break;

                case STATE_LOGIN:
                    OmegaSDK.trackEvent("tone_p_x_login_close_ck");
                    break;

                case STATE_PASSWORD_LOGIN:
                    OmegaSDK.trackEvent("tone_p_x_pswd_close_ck");
                    break;

                case STATE_SET_PASSWORD:
                    if("0".equals(LoginStore.getVerifyType())){
                        OmegaSDK.trackEvent("tone_p_x_psptset_close_ck");
                    }else{
                        OmegaSDK.trackEvent("tone_p_x_reliefpsptset_close_ck");
                    }
                    break;
                }

            } else if (R.id.login_title_back == view.getId()) {
                switch (mainState) {
                case STATE_INPUT_CODE:
                    switchState(STATE_LOGIN, STATE_NONE);
                    if("0".equals(LoginStore.getVerifyType())){
                        OmegaSDK.trackEvent("tone_p_x_code_back_ck");
                    }else{
                        OmegaSDK.trackEvent("tone_p_x_reliefcode_back_ck");
                    }
                    break;

                case STATE_LOGIN:
                    break;

                case STATE_PASSWORD_LOGIN:
                    switchState(STATE_LOGIN, STATE_NONE);
                    break;

                case STATE_SET_PASSWORD:
                    break;
                }
            }
        }
    }

    private void chooseInitialState() {
        /**
         * 国内账号走正常流程
         */
        if (americanAccount) {
            // Accounts with the flag set start on phone login. Otherwise a stored login way of "2"
            // opens password login with secondary state 1, and any other value opens phone login.
            this.switchState(STATE_LOGIN, STATE_NONE);
        } else if (WAY_PASSWORD.equals(LoginStore.getLoginWay())) {
            this.switchState(STATE_PASSWORD_LOGIN, STATE_INPUT_CODE);
        } else {
            this.switchState(STATE_LOGIN, STATE_NONE);
        }
    }

    /**
     * Called from the fragments. hideError uses INVISIBLE, so the error line keeps its space in
     * the layout.
     */
    void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    void hideError() {
        errorView.setVisibility(View.INVISIBLE);
    }

    void setTitle(String title) {
        titleView.setText(title);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginSoundEngine.getInstance().release();
    }


    /**
     * Both values are set once in onCreate and not changed afterwards in this class.
     */
    public boolean getAmericanAccount(){
            return americanAccount;
    }

    public boolean getInAmerica(){
        return inAmerica;
    }

}
