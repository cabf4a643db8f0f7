package com.didi.didipay.pay.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.vm.DidipayFingerprintStatus;
import com.didi.didipay.pay.presenter.impl.DidipayFingerprintViewModel;
import com.didi.didipay.pay.registry.CallbackRegistry;
import com.didi.didipay.pay.view.widget.DidipayFingerprintView;
import com.didi.didipay.pay.view2.LoadingView2;
import com.valrelin.function.container.MFEBaseActivity;

import java.util.Map;

/**
 * The fingerprint check of a payment. The view model runs the fingerprint and then the server
 * check of the session; success, failure notices and a lockout come back as statuses. The result
 * goes once to the callback registered under "extra_callback_code". The user may close the page
 * (a cancel) or go to the password check, whose result then goes to the same callback.
 */
public class DidiFingerVerifyActivity extends MFEBaseActivity {

    private PayCallback payCallback;
    private DDPSDKVerifyPwdPageParams pageParams;
    private DidipayFingerprintView fingerprintView;
    private DidipayFingerprintViewModel viewModel;
    private boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int callbackCode = getIntent().getIntExtra("extra_callback_code", 0);
        if (callbackCode != 0) {
            payCallback = CallbackRegistry.getCallback(callbackCode);
        }
        pageParams = (DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("extraPageParams");
        DidipayAuthCtrlModel ctrlModel = (DidipayAuthCtrlModel) getIntent().getSerializableExtra("extraData");

        fingerprintView = new DidipayFingerprintView(this);
        fingerprintView.setPresenter(new LoadingView2() {
            @Override
            public void release() {
                complete(DDPSDKCode.DDPSDKCodeCancel, "", null);
            }

            @Override
            public void showContent() {
                verifyWithPassword();
            }
        });
        setContentView(fingerprintView);

        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(DidipayFingerprintViewModel.class);
        viewModel.setAuthCtrlModel(ctrlModel);
        viewModel.getStatus().observe(this, this::onStatus);
        getLifecycle().addObserver(viewModel);
    }

    private void onStatus(DidipayFingerprintStatus status) {
        if (status == null || status.getCode() == null) {
            return;
        }
        switch (status.getCode()) {
            case DDPSDKCodeSuccess:
                fingerprintView.showVerifySuccess();
                complete(DDPSDKCode.DDPSDKCodeSuccess, status.getMessage(), status.getInfo());
                break;
            case DDPSDKCodeCancel:
                // A locked-out sensor: the result is a cancel.
                complete(DDPSDKCode.DDPSDKCodeCancel, status.getMessage(), status.getInfo());
                break;
            default:
                // A failed match or a hint: the page stays for another try.
                fingerprintView.showNotice(status.getMessage());
                break;
        }
    }

    private void verifyWithPassword() {
        if (completed) {
            return;
        }
        completed = true;
        viewModel.cancelFingerprint();
        final PayCallback callback = payCallback;
        DidipayPageSDK.verifyPwdNativeWithParams(this, pageParams, (code, msg, data) -> {
            if (callback != null) {
                callback.onComplete(code, msg, data);
            }
        });
        finish();
    }

    private void complete(DDPSDKCode code, String msg, Map info) {
        if (completed) {
            return;
        }
        completed = true;
        if (payCallback != null) {
            payCallback.onComplete(code, msg, info);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) {
            viewModel.cancelFingerprint();
        }
        super.onDestroy();
    }

    @Override
    public String getRavenId() {
        return "1193";
    }
}
