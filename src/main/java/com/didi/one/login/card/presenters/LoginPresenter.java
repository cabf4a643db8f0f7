/*
 * Holds the login screen's state for an ILoginView: state, mode, error and loading flags, and
 * location strings. It also reads three stored login preferences from LoginStore. The constructor
 * builds the model and an inner lifecycle delegate and registers that delegate on the view, so the
 * view's lifecycle drives setup and teardown. On create, the delegate prepares phone data and the
 * sound engine and copies location extras into fields and preferences. On destroy, it releases the
 * engine and removes itself from the view.
 */
package com.didi.one.login.card.presenters;

import android.app.Activity;
import android.content.Intent;

import com.didi.one.login.AvailableState;
import com.didi.one.login.CoreController;
import com.didi.one.login.card.app.IActivityLifeCycle;
import com.didi.one.login.card.model.LoginModel;
import com.didi.one.login.card.model.ability.ILoginModel;
import com.didi.one.login.card.presenters.ability.ILoginPresenter;
import com.didi.one.login.card.view.ILoginView;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginSoundEngine;
import com.didi.one.login.util.PhoneUtils;

public class LoginPresenter implements ILoginPresenter {

    //region constants

    //传递经纬度参数
    public static final String latKey = "key_lat";
    public static final String lngKey = "key_lng";
    public static final String bundleKey = "key_bundle";
    public static final String preMainStatKey = "key_pre_mainstat";
    public static final String preScdStatKey = "key_pre_scdstat";
    public static final String showVoiceDialKey = "key_show_voice_dial";
    public static final String voiceDialContentKey = "key_voice_dial_content";
    public static final String autoLoginByPwKey = "key_auto_login_by_pw";

    /**
     * error
     */
    public static final int errorNone = 0;
    public static final int errorOne = 1;
    public static final int errorCode2014 = 2014;
    public static final int errorCode2006 = 2006;
    public static final int errorCode2010 = 2010;
    public static final int errorCode2011 = 2011;
    public static final int errorCode2012 = 2012;
    public static final int errorCode2015 = 2015;

    /**
     * log tag
     */
    public static final String logTag = "LoginActivity";

    public static final String typeTwo = "2";

    public static final String typeOne = "1";

    //公共变量
    public static String serviceItemsUrl = "http://static.example/webapp/pages/service-items.html";

    /**
     * Defaults to 0 until setLoginMode is called.
     */
    private int loginMode;

    /**
     * Starts at 2, and getState returns that value until setState is called.
     */
    private int state = 2;

    /**
     * Set only together with errorMessage through setErrorState; the message stays null until
     * then.
     */
    private boolean errorFlag = false;

    private String errorMessage;

    private boolean loadingFlag = false;

    protected ILoginView view;

    protected ILoginModel model;

    protected IActivityLifeCycle activityDelegate;

    /**
     * Null until handleIntent runs during onCreate, and still null if the intent lacks the extra.
     */
    private String latitude;

    private String longitude;

    /**
     * The view must be non-null, because the delegate is registered on it right away; only
     * lifecycle steps the view dispatches after this point reach the delegate.
     */
    public LoginPresenter(ILoginView view) {
        this.view = view;
        this.model = new LoginModel();
        this.activityDelegate = new LoginActivityDelegate();

        registerDelegate();
    }

    private void registerDelegate() {
        view.addLifeCycle(activityDelegate);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getLoginMode() {
        return loginMode;
    }

    @Override
    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * First, second and third map to LoginStore's getLoginWayOption, getLoginWay and getSkip, in
     * that order.
     */
    @Override
    public String getStoredFirst() {
        String result = LoginStore.getLoginWayOption();
        return result;
    }

    @Override
    public String getStoredSecond() {
        String result = LoginStore.getLoginWay();
        return result;
    }

    @Override
    public String getStoredThird() {
        String result = LoginStore.getSkip();
        return result;
    }

    @Override
    public void setErrorState(boolean hasError, String errorMessage) {
        this.errorFlag = hasError;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean isErrorFlag() {
        return errorFlag;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setLoadingFlag(boolean loadingFlag) {
        this.loadingFlag = loadingFlag;
    }

    @Override
    public boolean isLoadingFlag() {
        return loadingFlag;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    /**
     * Inner non-static class, so it writes the presenter's latitude and longitude fields and uses
     * its view.
     */
    class LoginActivityDelegate implements IActivityLifeCycle {

        @Override
        public void onCreate(Activity activity) {
            // Phone history and the stored country code are loaded first. If AvailableState
            // reports unavailable, the country is reset to the default before the first phone for
            // the current country code is chosen, passed through stripSpaces and set.
            PhoneUtils.loadPhoneHistory(activity);
            PhoneUtils.updateCountryCodeFromStore();
            if (!AvailableState.isAvailable()) {
                PhoneUtils.resetToDefaultCountry();
            }
            PhoneUtils.setPhone(PhoneUtils.stripSpaces(PhoneUtils
                    .getFirstPhone(PhoneUtils.getCountryCode())));

            // Paired with release in onDestroy, so each create is balanced by one release.
            LoginSoundEngine.getInstance().init(activity.getApplicationContext());

            handleIntent(activity);
        }

        private void handleIntent(Activity activity) {
            Intent intent = activity.getIntent();
            // With no intent, the fields keep their previous values and no preferences or login
            // bundle are written.
            if (intent == null) {
                return;
            }
            latitude = intent.getStringExtra(latKey);
            longitude = intent.getStringExtra(lngKey);

            // Written under the keys "lat" and "lng" even when the extra was missing and the value
            // is null.
            LoginStore.getInstance().putPrefString(activity, "lat", latitude);
            LoginStore.getInstance().putPrefString(activity, "lng", longitude);

            // Hands the whole extras bundle, including the lat and lng entries, to CoreController.
            CoreController.setLoginBundle(intent.getExtras());
        }

        @Override
        public void onStart(Activity activity) {

        }

        @Override
        public void onResume(Activity activity) {

        }

        @Override
        public void onPause(Activity activity) {

        }

        @Override
        public void onStop(Activity activity) {

        }

        @Override
        public void onDestroy(Activity activity) {
            LoginSoundEngine.getInstance().release();

            // Unregisters itself after teardown, so later dispatches from the view no longer reach
            // this delegate.
            view.removeLifeCycle(activityDelegate);
        }
    }
}
