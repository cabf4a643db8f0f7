/*
 * Shows a password-verification page built by PayPasswordPresenter. onCreate reads the verify
 * params, initializes Raven tracking, registers two event-bus listeners and then shows the page.
 * Both branches of checkBiometric end in showVerifyPage; when isFingerprintAvailable returns true,
 * the holder's pay auth model is set to null afterwards. The listeners end the flow by completing
 * the presenter's netService callback, and onDestroy unregisters them, resets AbsParamsHolder and
 * stops the presenter.
 */
package com.didi.didipay.pay.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.R;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayPayAuthModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.presenter.impl.AbstractPayPresenter;
import com.didi.didipay.pay.presenter.impl.PayPasswordPresenter;
import com.didi.didipay.pay.registry.CallbackRegistry;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.BiometricChecker;
import com.didi.didipay.pay.util.RavenTracker;

import java.util.HashMap;

/**
 * verify pwd activity
 */
public class DidipayVerifyPwdActivity extends DidipayBottomBaseActivity {

    /**
     * Set in showVerifyPage; the event listeners dereference it, so they rely on the page having
     * been shown.
     */
    private AbstractPayPresenter presenter;
    private DDPSDKVerifyPwdPageParams verifyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is replaced by the presenter's view once showVerifyPage runs.
        setContentView(R.layout.didipay_activity_verify_pwd);

        // API 26 leaves orientation unspecified; every other level locks the page to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        verifyParams = (DDPSDKVerifyPwdPageParams) getIntent()
                .getSerializableExtra("extraPageParams");

        initSdk();
        // Listeners are registered before the page is shown, so events posted from then on are
        // received.
        registerListeners();
        checkBiometric();
    }

    private void initSdk() {
        //初始化raven
        RavenTracker.initRaven(getApplication());
    }

    private void checkBiometric() {
        if (!BiometricChecker.isFingerprintAvailable(this)) {
            showVerifyPage(verifyParams);
            return;
        }

        onAuthModelLoaded(null);
    }

    private void onAuthModelLoaded(DidipayPayAuthModel model) {
        showVerifyPage(verifyParams);
        AbsParamsHolder.getInstance().setPayAuthModel(model);
    }

    public void showVerifyPage(DDPSDKVerifyPwdPageParams verifyPwdPageParams) {
        configureWindow();

        presenter = new PayPasswordPresenter(this, verifyPwdPageParams);
        // The presenter is started before its view becomes the content view.
        presenter.onStart();
        setContentView((View) presenter.getView());
    }

    private void registerListeners() {
        DidipayEventBus.getInstance().register("show_biometric_view", biometricListener);
        DidipayEventBus.getInstance().register("no_open_biometric", codeListener);
    }

    private void unregisterListeners() {
        DidipayEventBus.getInstance().unregister("show_biometric_view", biometricListener);
        DidipayEventBus.getInstance().unregister("no_open_biometric", codeListener);
    }

    private final DidipayEventBus.EventListener<Object> biometricListener = new DidipayEventBus.EventListener<Object>() {

        @Override
        public void onEvent(String event, Object data) {
            if (data instanceof DDPSDKOpenBiometricViewParams) {
                DDPSDKOpenBiometricViewParams params = (DDPSDKOpenBiometricViewParams) data;
                // netService is replaced by the callback registered under the event's hash code. A
                // success of "1" releases the presenter and keeps the page; any other value
                // reports DDPSDKCodeFail and finishes.
                presenter.netService = CallbackRegistry.getCallback(params.callbackHashCode);
                if (TextUtils.equals("1", params.success)) {
                    presenter.release();
                } else {
                    presenter.netService.onComplete(DDPSDKCode.DDPSDKCodeFail , "" , null);
                    finish();
                }
            }
        }

    };

    private final DidipayEventBus.EventListener<DDPSDKCode> codeListener = new DidipayEventBus.EventListener<DDPSDKCode>() {

        @Override
        public void onEvent(String event, DDPSDKCode code) {
            HashMap map = new HashMap();
            // Passes the received code with an empty map to whichever netService the presenter
            // holds at that point, then finishes.
            presenter.netService.onComplete(code , "" , map);
            finish();
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed first; the holder reset and presenter stop follow the base
        // teardown.
        unregisterListeners();
        super.onDestroy();
        AbsParamsHolder.getInstance().reset();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (presenter != null) {
            // Back runs the default handling and then destroys the presenter; the activity's
            // onDestroy later calls onStop on it as well.
            presenter.onDestroy();
        }
    }
}
