/*
 * Picks between biometric and password verification for a callback registered by the caller.
 * onCreate shows a full-screen loading layout, reads the callback code and verify params, attaches
 * observers, then asks the view model for a mode. The view model's verify-process LiveData starts
 * DidipayPageSDK's native password or biometric flow; biometric falls back to password when
 * AbsParamsHolder holds no auth control model. Either flow's result goes to the PayCallback, with
 * biometric results tagged auth_type "2", and the page finishes; onDestroy removes the callback
 * from CallbackRegistry.
 */
package com.didi.didipay.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.presenter.impl.DidipayVerifyProcessViewModel;
import com.didi.didipay.pay.presenter.vm.DidipayVerifyProcess;
import com.didi.didipay.pay.registry.CallbackRegistry;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.valrelin.function.container.MFEBaseActivity;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 指纹 + 密码 降级逻辑处理 Activity
 */
public class DidipayVerifyProcessActivity extends MFEBaseActivity {

    /**
     * 0 when the intent has none; in that case payCallback stays null and the completion handlers
     * only finish the page.
     */
    private int callbackCode;
    private PayCallback payCallback;

    private DidipayLoadingStateView loadingView;

    /**
     * The same object is published to AbsParamsHolder; the biometric path edits its bioScene in
     * place and republishes it.
     */
    private DDPSDKVerifyPwdPageParams verifyParams;

    private DidipayVerifyProcessViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Hides the status bar for this window.
        getWindow().setFlags(flag, flag);
        setContentView(R.layout.didipay_activity_loading);
        initLoadingView();
        initViewModel();

        // startVerify must follow initViewModel, which creates the view model and attaches the
        // process observer.
        startVerify();
    }

    private void initLoadingView() {
        loadingView = findViewById(R.id.didipay_main_loadinglayout_view);
    }

    private void initViewModel() {
        callbackCode = getIntent().getIntExtra("extra_callback_code", 0);
        if (callbackCode != 0) {
            payCallback = CallbackRegistry.getCallback(callbackCode);
        }
        verifyParams = (DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("extraPageParams");
        // Shared with AbsParamsHolder so code outside this activity reads the same verify params.
        AbsParamsHolder.getInstance().setVerifyParams(verifyParams);
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(DidipayVerifyProcessViewModel.class);
        getLifecycle().addObserver(viewModel);
        viewModel.getLoadingState().observe(this, state -> {
            handleLoadingState(state);
        });
        viewModel.getVerifyProcess().observe(this, process -> {
            handleVerifyProcess(process);
        });
    }


    private void startVerify() {
        viewModel.checkVerifyMode();
    }

    private void handleLoadingState(DidipayLoadingStateView.State state) {
        switch (state) {
            case LOADING_STATE:
                showLoading();
                break;
            case HIDE_LOADING:
                hideLoading();
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.setState(DidipayLoadingStateView.State.LOADING_STATE);
        loadingView.setText(getResources().getString(R.string.didipay_loding_main_text));
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.setState(DidipayLoadingStateView.State.HIDE_LOADING);
        loadingView.setVisibility(View.GONE);
    }

    private void handleVerifyProcess(DidipayVerifyProcess process) {
        // Only PWD and BIOMETRIC start a flow; any other value leaves the loading screen as it is.
        switch (process) {
            case PWD:
                verifyPassword();
                break;
            case BIOMETRIC:
                verifyBiometric();
                break;
            default:
                break;
        }
    }

    private void verifyPassword() {
        DidipayPageSDK.verifyPwdNativeWithParams(this, verifyParams, (code, msg, data) -> {
            onPasswordVerified(code, msg, data);
        });
    }

    private void onPasswordVerified(DDPSDKCode code, String msg, Map data) {
        // The verification result is forwarded unchanged, and the page finishes whatever the code.
        if (payCallback != null) {
            payCallback.onComplete(code, msg, data);
        }
        finish();
    }

    private void verifyBiometric() {
        DidipayAuthCtrlModel ctrlModel = AbsParamsHolder.getInstance().getAuthCtrlModel();
        if (ctrlModel == null) {
            // With no auth control model stored there is nothing to drive biometrics, so password
            // is used instead.
            verifyPassword();
            return;
        }


        // An empty or "2" bioScene becomes "3" and the holder is updated; any other value, for
        // example "1", is sent unchanged.
        if (TextUtils.isEmpty(verifyParams.bioScene) || "2".equals(verifyParams.bioScene)) {
            verifyParams.bioScene = "3";
            AbsParamsHolder.getInstance().setVerifyParams(verifyParams);
        }
        DidipayPageSDK.verifyBiometricNativeWithParams(this, verifyParams, ctrlModel, (code, msg, data) -> onBiometricVerified(code, msg, data));
    }

    private void onBiometricVerified(DDPSDKCode code, String msg, Map data) {
        // A null result map is replaced so the tag can be added; an existing auth_type entry is
        // overwritten with "2".
        if (data == null) {
            data = new HashMap();
        }
        data.put("auth_type", "2");
        if (payCallback != null) {
            payCallback.onComplete(code, msg, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        CallbackRegistry.removeCallback(callbackCode);
        super.onDestroy();
    }

    @Override
    public String getRavenId() {
        // Fixed id string this page reports through getRavenId.
        return "1193";
    }

}
