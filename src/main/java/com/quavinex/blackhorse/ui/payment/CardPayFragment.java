/*
 * Runs a card purchase payment sheet on top of a shared payment view model. onCreate makes the
 * view model and builds a TipMessage from the arguments; onViewCreated wires views, subscribes to
 * LiveData, and then asks for payment info with payByResource. A PaymentDetail fills the bottom
 * view, and null shows the error view that retryLoad can undo. Picking a method reloads with
 * payByChannel. An enabled deduction row opens a coupon web page under request code 10004, and its
 * returned coupon id reloads with payByToken. Success, failure and back each set a result bundle
 * with a status code.
 */
package com.quavinex.blackhorse.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.card.CardManager;
import com.quavinex.blackhorse.biz.payment.PaymentDetail;
import com.quavinex.blackhorse.biz.payment.PaymentResult;
import com.quavinex.blackhorse.biz.payment.htw.HTWPaymentViewModel;
import com.quavinex.blackhorse.data.ranking.CountLimit;
import com.quavinex.blackhorse.data.ranking.TipMessage;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseHTWPaymentFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.pay.CardPaymentBottomView;
import com.quavinex.blackhorse.ui.widgets.pay.LoadingView;
import com.quavinex.blackhorse.ui.widgets.pay.PayDetailContainerView;
import com.quavinex.blackhorse.ui.widgets.pay.VerticalPayMethodContainerView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.log.Logger;

/**
 * 卡片支付fragment
 */

public class CardPayFragment extends BaseHTWPaymentFragment {

    /**
     * Built once in onCreate from the arguments. It stays null when the fragment has no arguments,
     * because onCreate returns early.
     */
    private TipMessage cardPayParams;

    /**
     * Read only for the current city id sent to the coupon page.
     */
    private MapService mapService;

    private CardPaymentBottomView paymentBottomView;
    private ErrorView errorView;
    private RelativeLayout loadingLayout;
    private LoadingView loadingView;

    /**
     * Turns a tapped row into the item's rank and reloads the sheet for that channel.
     */
    private VerticalPayMethodContainerView.OnMethodSelectListener payMethodItemListener = new VerticalPayMethodContainerView.OnMethodSelectListener() {
        @Override
        public void onMethodSelected(int index) {
            Logger.log("CardPayFragment", "onMethodItemSelected is =" + index);

            // Stays -1 when the bottom view has no method at this index, so the view model gets -1
            // as the channel.
            int payMethod = -1;
            if (paymentBottomView.getPayMethod(index) != null) {
                payMethod = paymentBottomView.getPayMethod(index).rank;
            }
            // Kept in the inherited loadingDialog field so the loading-state observer can close it
            // when the reload answers.
            loadingDialog = createCancelableDialog(R.string.bh_loading, true);
            viewModel.payByChannel(getContext(), payMethod);
        }
    };

    private PayDetailContainerView.OnDetailItemClickListener payDetailItemListener = new PayDetailContainerView.OnDetailItemClickListener() {
        @Override
        public void onItemClick(int index) {
            Logger.log("CardPayFragment", "onItemSelected is =" + index);
            // Holds the city id of the map camera, despite its name; it is sent as the city in the
            // coupon URL.
            int cameraPosition = mapService.getCameraPosition().cityId;
            // Only an enabled deduction row (type 2) opens the coupon chooser; request code 10004
            // is matched in onFragmentResult and onActivityResult.
            if (paymentBottomView.getPayDetailItem(index).enabled && paymentBottomView.getPayDetailItem(index).type == 2) {
                startWebView(WebViewUrls.buildChooseCardCouponUrl(viewModel.getPayToken(getContext()), cardPayParams.content, viewModel.getPayFee(), cameraPosition, cardPayParams.label, cardPayParams.level), 10004);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_card_pay;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        viewModel = createViewModel(HTWPaymentViewModel.class);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Argument keys go into the TipMessage in this order: oid, out trade id, sku, black
        // channel, black content, then the int biz type.
        cardPayParams = new TipMessage(args.getString("key_card_oid"),
                args.getString("key_card_out_trade_id"),
                args.getString("key_card_sku"),
                args.getString("key_card_black_channel"),
                args.getString("key_card_black_content"),
                args.getInt("key_biz_type"));

        // Fetched after the early return, so it is also null when there are no arguments.
        mapService = ServiceManager.getInstance().getService(getContext(),
                MapService.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true marks every touch on the root view as handled.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Views are found before the observers are attached, because both observers use
        // paymentBottomView, loadingView and errorView. The request is sent last, so its answer
        // lands on views that are already wired.
        initViews();
        observeViewModel();
        requestPayInfo();
        Analytics.newEvent("bicy_p_card_paypopup_sw").send(getContext());
    }


    private void initViews() {
        ((TitleBar) findView(R.id.title_bar)).setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        paymentBottomView = (CardPaymentBottomView) findView(R.id.pay_bottom_view);
        paymentBottomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        paymentBottomView.setOnPayButtonClickListener(new CardPaymentBottomView.OnPayButtonClickListener() {
            @Override
            public void onPayButtonClick(CountLimit item) {
                // A pinned method does not start a payment: it logs a degrade event and shows the
                // item's tag, or a default text when the tag is empty. trackPayScene runs on both
                // branches.
                if ((item != null) && item.pinned) {
                    Analytics.newEvent("bicy_p_dev_pay_degrade")
                            .addInt("type",1)
                            .addBoolean("channel", item.pinned)
                            .send(getContext());
                    showMessage(TextUtils.isEmpty(item.tag) ? getString(R.string.bh_degrade_black_channel_content_default) : item.tag);
                } else {
                    // This dialog is not cancelable, unlike the reload dialogs; it is kept in
                    // loadingDialog like them.
                    loadingDialog = createDialog(R.string.bh_payment_fragment_paying);
                    viewModel.startPay(getActivity());
                }
                trackPayScene();
            }
        });
        paymentBottomView.setPayMethodItemClickListener(payMethodItemListener);
        paymentBottomView.setPayDetailItemClickListener(payDetailItemListener);

        errorView = (ErrorView) findView(R.id.loaded_failure_view);
        errorView.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });

        loadingLayout = (RelativeLayout) findView(R.id.loading_layout);
        loadingView = (LoadingView) findView(R.id.loading_view);
    }

    private void trackPayScene() {
        Analytics.newEvent("bicy_p_card_paypopup_confirm_ck")
                .send(getContext());

        Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_dev_pay_scene_ck");
        // Maps the view model's channel to payType: 128 gives 1, 127 gives 2, 135 gives 4, and
        // anything else gives 3. For example, channel 0 logs payType 3. bizType is always 3 here.
        switch (viewModel.getChannelId()) {
            case 128:
                eventBuilder.addInt("payType", 1);
                break;
            case 127:
                eventBuilder.addInt("payType", 2);
                break;
            case 135:
                eventBuilder.addInt("payType", 4);
                break;
            default:
                eventBuilder.addInt("payType", 3);
                break;
        }
        eventBuilder.addInt("bizType", 3).send(getContext());
    }

    private void observeViewModel() {
        // A channel or coupon change has answered (or failed): its "Loading" closes.
        viewModel.getLoadingStateLiveData().observe(this, new Observer<PaymentResult>() {
            @Override
            public void onChanged(@Nullable PaymentResult result) {
                hideDialog(loadingDialog);
            }
        });
        // On success the whole loadingLayout is hidden and the bottom view shown. On null only
        // loadingView is hidden and errorView shown, and retryLoad reverses exactly those two.
        viewModel.getPaymentLiveData().observe(this, new Observer<PaymentDetail>() {
            @Override
            public void onChanged(@Nullable PaymentDetail paymentDetail) {
                if (paymentDetail != null) {
                    // Methods, order id and detail rows are all set before the bottom view becomes
                    // visible.
                    paymentBottomView.setupPayMethods(paymentDetail.items);
                    paymentBottomView.setPayInfoView(paymentDetail.orderId);
                    paymentBottomView.setupPayDetailItems(paymentDetail.channels);
                    loadingView.stopAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    paymentBottomView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.stopAnimation();
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void requestPayInfo() {
        viewModel.payByResource(getContext(), cardPayParams);
    }

    /**
     * Status codes sent to the caller are 0 for success, -1 for failure and 2 for cancel.
     */
    private void setSuccessResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("status", 0);
        bundle.putString("msg", "success");
        setResult(bundle);
    }

    private void setFailResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("status", -1);
        bundle.putString("msg", "fail");
        setResult(bundle);
    }

    private void setCancelResult() {
        Bundle bundle = new Bundle();
        // Cancel also sends msg "fail", so callers can tell cancel from failure only by status.
        bundle.putInt("status", 2);
        bundle.putString("msg", "fail");
        setResult(bundle);
    }


    @Override
    protected void onPaySuccess() {
        // Clears the card manager, broadcasts "action_card_paid" locally, sets the success result
        // and only then closes.
        CardManager.getInstance().clear();
        sendLocalBroadcast(new Intent("action_card_paid"));
        setSuccessResult();
        finish2();
    }

    @Override
    protected void onPayFailed() {
        // Only sets the result; the sheet stays open so the user can pay again.
        setFailResult();
    }

    @Override
    public boolean onBackPressed() {
        // The cancel result is set before closing, and returning true reports that the back press
        // was handled here.
        setCancelResult();
        finish2();
        return true;
    }

    @Override
    protected void cancelPolling() {
        viewModel.pollPayStatus(getContext());
    }

    @Override
    protected void startPolling() {
        viewModel.startQueryLoop(getContext());
    }

    @Override
    protected void retryLoad() {
        // Puts back the loading state hidden by the null branch, then repeats the first request
        // with the same cardPayParams.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
        viewModel.payByResource(getContext(), cardPayParams);
    }

    @Override
    protected void onFragmentResult(int requestCode, Bundle bundle) {
        super.onFragmentResult(requestCode, bundle);
        // 10004: result of the coupon selection page
        switch (requestCode) {
            // Only the coupon page's result is forwarded, and the pending result is cleared after
            // dispatch. Every other code is left to the super call.
            case 10004:
                dispatchResult(requestCode, bundle);
                clearPendingResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10004:
                // Reloads only when a coupon id came back. Null data or a missing "key_coupon_id"
                // leaves the sheet as it was and opens no dialog.
                if (data != null && data.getString("key_coupon_id") != null) {
                    Logger.log("CardPayFragment", "current selected coupon is =" + data.getString("key_coupon_id"));
                    loadingDialog = createCancelableDialog(R.string.bh_loading, true);
                    viewModel.payByToken(getContext(), data.getString("key_coupon_id"));
                }
                break;
            default:
                break;
        }
    }
}
