/*
 * Deposit payment page: loads the deposit bill through a BHPaymentViewModel, lists payment methods
 * and pays with the chosen channel. The pay-channel LiveData drives the screen. A null value shows
 * an error view whose button refetches, while a group fills the amount and method list. Picking a
 * method asks the view model to pay with that channel. The pay button, enabled once a channel id
 * is non-zero, starts payment, and outcomes return through the base class hooks. On success the
 * deposit state is saved and update broadcasts go out before the parent is notified.
 */
package com.quavinex.blackhorse.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.payment.PaymentGroup;
import com.quavinex.blackhorse.biz.payment.bh.BHPaymentViewModel;
import com.quavinex.blackhorse.data.ranking.CountLimit;
import com.didi.bike.ebike.data.cert.CertConfig;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseBHPaymentFragment;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.payment.PayMethodAdapter;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.pay.LoadingView;
import com.quavinex.blackhorse.ui.widgets.pay.PayMethodContainerView;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

public class DepositFragment extends BaseBHPaymentFragment {

    private TextView instructionsLeft;
    private TextView instructionsRight;
    private TextView payButton;

    private LoadingView loadingView;
    private ErrorView errorView;
    private View depositContainer;
    private InfoView moneyInfoView;
    private PayMethodContainerView payMethodContainer;
    private PayMethodAdapter payAdapter;

    private TextView payHintFirst;
    private TextView payHintSecond;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel must exist before onViewCreated, since every listener and observer set up
        // there calls it.
        viewModel = createViewModel(BHPaymentViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_deposit;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because the LiveData callback registered next fills moneyInfoView,
        // depositContainer and payMethodContainer.
        observeViewModel();
        observeViewModel2();
        MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        Analytics.newEvent("bicy_p_pay_sw")
                .addInt("cityid", mapService.getCameraPosition().cityId).send(getContext());

    }

    private void observeViewModel() {
        moneyInfoView = (InfoView) findView(R.id.money_layout);

        payHintFirst = (TextView) findView(R.id.pay_hint_1);
        payHintSecond = (TextView) findView(R.id.pay_hint_2);
        // Hint texts replace the layout's only when the cert config is fresh and the text is
        // non-empty. The second hint is made visible only in that case.
        if (CertManager.getInstance().isConfigFresh()) {
            CharSequence titleText = getTitleText(getContext());

            if (!TextUtils.isEmpty(titleText)) {
                payHintFirst.setText(titleText);
            }
            CharSequence contentText = getContentText(getContext());
            if (!TextUtils.isEmpty(contentText)) {
                payHintSecond.setText(contentText);
                payHintSecond.setVisibility(View.VISIBLE);
            }
        }


        loadingView = (LoadingView) findView(R.id.loading);

        errorView = (ErrorView) findView(R.id.error);
        errorView.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentFailed();
            }
        });

        depositContainer = findView(R.id.deposit_container);

        payMethodContainer = (PayMethodContainerView) findView(R.id.pay_method_container);

        instructionsLeft = (TextView) findView(R.id.instructions_left);
        instructionsLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Web pages open through the parent fragment, so a click does nothing when there
                // is no parent.
                if (getParentFragment() != null) {
                    Analytics.newEvent("bicy_p_pay_zhima_ck").send(getContext());
                    ((BaseFragment) getParentFragment()).startWebView(WebViewUrls.blankPageUrlAlt());
                }
            }
        });

        // FAQ labels from CertManager replace the layout text only when non-empty.
        String faq1 = CertManager.getInstance().getFaq1(getContext());
        if (!TextUtils.isEmpty(faq1)) {
            instructionsLeft.setText(faq1);
        }


        instructionsRight = (TextView) findView(R.id.instructions_right);
        String faq2 = CertManager.getInstance().getFaq2(getContext());
        if (!TextUtils.isEmpty(faq2)) {
            instructionsRight.setText(faq2);
        }
        instructionsRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getParentFragment() != null) {
                    MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
                    Analytics.newEvent("bicy_p_pay_yajin_ck")
                            .addInt("cityid", mapService.getCameraPosition().cityId)
                            .send(getContext());
                    ((BaseFragment) getParentFragment()).startWebView(WebViewUrls.blankPageUrl());
                }
            }
        });
        payButton = (TextView) findView(R.id.pay_deposit);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics payType mapping: channel 128 → 1, 127 → 2, 135 → 4, any other → 3,
                // always sent with bizType 2.
                loadingDialog = createDialog(R.string.bh_payment_fragment_paying);
                viewModel.startPay(getActivity());
                Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_dev_pay_scene_ck");
                int selectedChannelId = viewModel.getSelectedChannelId();
                switch (selectedChannelId) {
                    case 128: {
                        builder.addInt("payType", 1);
                        break;
                    }
                    case 127: {
                        builder.addInt("payType", 2);
                        break;
                    }
                    case 135: {
                        builder.addInt("payType", 4);
                        break;
                    }
                    default: {
                        builder.addInt("payType", 3);
                        break;
                    }
                }
                builder.addInt("bizType", 2);
                builder.send(getContext());
                Analytics.newEvent("bicy_p_pay_deposit_ck").addInt("type", 1).send(getContext());
            }
        });
    }

    private void observeViewModel2() {
        // The observer is raw, so each value is cast to PaymentGroup in the handler.
        viewModel.getPayChannelLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handlePayment((PaymentGroup) o);
            }

            public void handlePayment(PaymentGroup payment) {
                if (payment == null) {
                    showError();
                } else {
                    hideLoading();
                    showPaymentInfo(payment);
                }
            }
        });
        // The bill request goes out after the observer is registered; its result arrives through
        // the pay-channel LiveData.
        viewModel.fetchDepositBill(getContext());
    }

    private void showPaymentInfo(PaymentGroup items) {
        moneyInfoView.setValue(items.channelName);
        depositContainer.setVisibility(View.VISIBLE);
        // A new adapter is built for each emitted group, and the select listener reads whichever
        // adapter is current.
        payAdapter = new PayMethodAdapter(items.items, getContext());
        payMethodContainer.setOnMethodSelectListener(new PayMethodContainerView.OnMethodSelectListener() {
            @Override
            public void onMethodSelected(int method) {
                // The selected index maps to an item whose rank is passed as the channel to pay.
                // The button state is refreshed afterwards so it tracks the new selection.
                CountLimit item = payAdapter.getPayMethod(method);
                loadingDialog = createDialog(R.string.bh_loading);
                viewModel.pay(getContext(), item.rank);
                reportPayWay(item);
                updatePayButton();
            }
        });

        payMethodContainer.setAdapter(payAdapter);
        updatePayButton();
    }

    private void reportPayWay(CountLimit item) {
        // Channels 128 and 127 get fixed names; any other rank is sent as its number in text, e.g.
        // 135 becomes "135".
        String payway = item.rank + "";
        switch (item.rank) {
            case 128:
                payway = "alipay";
                break;
            case 127:
                payway = "wechat";
                break;
        }
        Analytics.newEvent("bicy_p_deposit_payway_ck")
                .addString("payway", payway)
                .send(getContext());
    }

    private void updatePayButton() {
        // A selected channel id of 0 means nothing is chosen yet, so the button stays disabled.
        payButton.setEnabled(viewModel.getSelectedChannelId() != 0);
    }

    @Override
    protected void onPaymentFailed() {
        loadingView.startAnimation();
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        viewModel.fetchDepositBill(getContext());
    }

    private void hideLoading() {
        loadingView.stopAnimation();
        loadingView.setVisibility(View.GONE);
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        hideLoading();
    }

    @Override
    protected void retryPayment() {
        viewModel.refreshPayStatus();
    }

    @Override
    protected void queryPaymentStatus() {
        viewModel.startPollingLoop();
    }

    @Override
    protected void onPaymentSuccess() {
        // The deposit state is saved before the broadcasts so receivers see the paid state; the
        // parent is notified last with 1.
        reportPaySuccess();
        CertManager.getInstance().saveDepositState(getContext(), 1);
        sendLocalBroadcast(IntentFactory.certInfoUpdateIntent);
        sendLocalBroadcast(new Intent("action_deposit_paid"));
        notifyParent(1);
    }

    private void reportPaySuccess() {
        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_deposit_payway_success_ck");
        MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        int selectedChannelId = viewModel.getSelectedChannelId();
        // Only channels 128 and 127 send the success event; any other channel sends nothing.
        switch (selectedChannelId) {
            case 128: {
                builder.addInt("cityid", mapService.getCameraPosition().cityId)
                        .addInt("payway", 1).send(getContext());
                break;
            }
            case 127: {
                builder.addInt("cityid", mapService.getCameraPosition().cityId)
                        .addInt("payway", 2).send(getContext());
                break;
            }
            default: {
                break;
            }
        }
    }

    private CharSequence getTitleText(Context context) {
        // The config key depends on isAwarded. A missing config returns null, which leaves the
        // layout's hint text unchanged. Otherwise the title is highlighted in the bh_color_14D0B4
        // colour.
        CertConfig entity = CertManager.getInstance().getCertConfig(CertManager.getInstance().isAwarded() ? "DIPOSIT_HOME_HAS_VOUCHER" : "DIPOSIT_HOME_NO_VOUCHER");
        if (null == entity) {
            return null;
        }
        CharSequence charSequence = TextHighlightUtils.highlightColor(entity.title, context.getResources().getColor(com.quavinex.blackhorse.biz.R.color.bh_color_14D0B4));
        return charSequence;
    }

    private CharSequence getContentText(Context context) {
        // Uses the same config choice as the title but highlights its content field instead.
        CertConfig entity = CertManager.getInstance().getCertConfig(CertManager.getInstance().isAwarded() ? "DIPOSIT_HOME_HAS_VOUCHER" : "DIPOSIT_HOME_NO_VOUCHER");
        if (null == entity) {
            return null;
        }
        CharSequence charSequence = TextHighlightUtils.highlightColor(entity.content, context.getResources().getColor(com.quavinex.blackhorse.biz.R.color.bh_color_14D0B4));
        return charSequence;
    }

}
