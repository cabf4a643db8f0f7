/*
 * Displays the outcome of a payment-result query. A view model exposes a loading state and a
 * PayState2 result as LiveData, and the observers switch between the loading, error and result
 * views. Views exist only after startRequests calls initViews, so the loading and error helpers
 * first check containerLayout. The error view retries the same query, and the result view closes
 * the page through its IResult callback. finish reports the latest result code to a PayCallback
 * looked up by an intent code, which onDestroy removes from CallbackRegistry.
 */
package com.didi.didipay.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.didi.didipay.R;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.DidipayResultInfo;
import com.didi.didipay.pay.model.PayState2;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.presenter.impl.DidipayShowResultViewModel;
import com.didi.didipay.pay.registry.CallbackRegistry;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

import java.util.HashMap;

public class DidipayShowResultActivity extends DidipayBaseActivity {
    /**
     * Read from the intent in startRequests and passed unchanged to every queryPayResult,
     * including the retries from the error view.
     */
    private DDPSDKPayParams payParams;
    private String title;

    private ConstraintLayout containerLayout;
    private DidipayTitleView titleView;
    private DidipayShowResultView resultView;
    private DidipayLoadingStateView loadingView;
    private DidipayErrorStateView errorView;
    /**
     * Stays 0 when the intent lacks the extra; then no callback is looked up and payCallback stays
     * null.
     */
    private int callbackCode;
    private PayCallback payCallback;

    private DidipayShowResultViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Override
    void startRequests() {
        payParams = (DDPSDKPayParams) getIntent().getSerializableExtra("extraPageParams");
        title = getIntent().getStringExtra("ddp_result_page_title");
        callbackCode = getIntent().getIntExtra("extra_callback_code", 0);
        if (callbackCode != 0) {
            payCallback = CallbackRegistry.getCallback(callbackCode);
        }
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.didipay_activity_show_result);
        containerLayout = findViewById(R.id.didipay_main_content_container);
        titleView = (DidipayTitleView) findViewById(R.id.didipay_main_title);
        // An empty or missing title extra falls back to the built-in title string.
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        } else {
            titleView.setTitle("示例支付");
        }
        titleView.setRightIcon(R.drawable.didipay_title_close);
        titleView.setRightIconClickListener(this::onCloseClicked);
        resultView = (DidipayShowResultView) findViewById(R.id.didipay_main_show_result);
        loadingView = (DidipayLoadingStateView) findViewById(R.id.didipay_main_loadinglayout_view);
        // Loading and error views start hidden; the view model's states reveal them later.
        loadingView.setVisibility(View.GONE);
        errorView = (DidipayErrorStateView) findViewById(R.id.didipay_main_errlayout_view);
        errorView.setVisibility(View.GONE);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void initViewModel() {
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        // The provider scopes the view model to this activity, so the same instance is returned
        // across configuration changes; addObserver lets it follow this activity's lifecycle.
        viewModel = new ViewModelProvider(this, factory).get(DidipayShowResultViewModel.class);
        getLifecycle().addObserver(viewModel);
        // Observers bound to this activity receive values only while it is at least started, and
        // are removed when it is destroyed.
        viewModel.getLoadingState().observe(this, state -> {
            handleLoadingState(state);
        });
        viewModel.getResultLiveData().observe(this, result -> {
            handleResult(result);
        });
        // queryPayResult receives whatever payParams holds at this point, after super.onCreate has
        // returned.
        viewModel.queryPayResult(payParams);
    }

    private void handleResult(PayState2 payState2) {
        // A null result is ignored; success shows the "data" entry of the params map, failure
        // shows the message, and any other code leaves the screen unchanged.
        if (payState2 == null) {
            return;
        }
        switch (payState2.getCode()) {
            case DDPSDKCodeSuccess:
                errorView.setVisibility(View.GONE);
                HashMap<String, Object> params = payState2.getParams();
                if (params != null && params.containsKey("data")) {
                   showResultInfo((DidipayResultInfo) params.get("data"));
                }
                break;
            case DDPSDKCodeFail:
                showError(payState2.getMessage());
                break;
            default:
                break;
        }
    }

    private void handleLoadingState(DidipayLoadingStateView.State state) {
        // Other loading states fall through both checks with no effect.
        if (DidipayLoadingStateView.State.LOADING_STATE == state) {
            showLoading();
        }
        if (DidipayLoadingStateView.State.HIDE_LOADING == state) {
            hideLoading();
        }
    }

    private void showLoading() {
        // Before initViews has run the views are null, so the call is ignored.
        if (containerLayout == null) return;
        errorView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setState(DidipayLoadingStateView.State.LOADING_STATE);
    }

    private void hideLoading() {
        if (containerLayout == null) return;
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        loadingView.setState(DidipayLoadingStateView.State.HIDE_LOADING);
    }

    private void showResultInfo(DidipayResultInfo info) {
        if (resultView != null && info != null) {
            resultView.setVisibility(View.VISIBLE);
            resultView.showResult(info);
            // Finishes the page when the result view invokes its IResult callback; the countdown
            // starts only after the callback is set.
            resultView.setIResult(() -> {
                DidipayShowResultActivity.this.finish();
            });
            resultView.startCountdown();
        }
    }

    private void showError(String error) {
        if (containerLayout == null) return;
        errorView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.setState(DidipayLoadingStateView.State.HIDE_LOADING);
        DidipayErrorStateView.ErrorStateConfig errorStateConfig = new DidipayErrorStateView.ErrorStateConfig();
        errorStateConfig.message = error;
        // Cancel is hidden and both buttons re-run the same query, so either one acts as retry.
        errorStateConfig.hideCancel = true;
        errorStateConfig.cancelText = getString(R.string.didipay_error_cancel);
        errorStateConfig.confirmText = getString(R.string.didipay_error_retry);
        errorStateConfig.listener = new DidipayErrorStateView.FailViewListener() {
            @Override
            public void onCancel() {
                viewModel.queryPayResult(payParams);
            }

            @Override
            public void onConfirm() {
                viewModel.queryPayResult(payParams);
            }
        };
        errorView.setupView(errorStateConfig);
    }

    @Override
    public void finish() {
        // Reports only when a callback was registered and a result has arrived. It sends the
        // latest result's code with an empty message and null data, including when finish comes
        // from the close icon.
        if (payCallback != null && viewModel != null && viewModel.getResultLiveData() != null && viewModel.getResultLiveData().getValue() != null) {
            payCallback.onComplete(viewModel.getResultLiveData().getValue().getCode(), "", null);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Runs for every code, including 0 when no callback was looked up.
        CallbackRegistry.removeCallback(callbackCode);
        super.onDestroy();
    }

    @Override
    boolean isActivityAlive() {
        return true;
    }
}
