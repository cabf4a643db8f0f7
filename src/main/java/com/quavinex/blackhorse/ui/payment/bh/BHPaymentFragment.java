/*
 * Runs the payment page shown after a ride ends, for the order id that BHOrderManager holds when
 * the fragment is created. onCreate wires the view models and services and initialises the payment
 * view model with a polling service. The polling runs between onStart and onStop and also stops on
 * logout or token-expiry broadcasts. onViewCreated builds the views, subscribes to the view
 * model's LiveData, starts payment on its own when the order is awaiting payment and no payment is
 * in progress, and requests the banner config, pay data and pay info. The observers then fill the
 * bottom panel, the map markers and the viewport, and close the page once the order is paid or
 * closed. Coupon and card choices open web pages for a result, and the returned id goes back to
 * the view model.
 */
package com.quavinex.blackhorse.ui.payment.bh;

import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.httploop.LoopService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.home.bh.CityConfigManager;
import com.quavinex.blackhorse.biz.market.PayingMarketActivitiesViewModel;
import com.quavinex.blackhorse.biz.payment.PaymentDataModel;
import com.quavinex.blackhorse.biz.payment.bh.BHPaymentViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.data.common.Result;
import com.didi.bike.ebike.data.marker.MarkerData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.data.pay.PayMethod;
import com.quavinex.blackhorse.data.payment.PaymentAlert;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseBHPaymentFragment;
import com.quavinex.blackhorse.ui.base.FragmentIntent;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialog;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialogData;
import com.quavinex.blackhorse.ui.map.SingleMarkerAdapter;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.pay.LoadingView;
import com.quavinex.blackhorse.ui.widgets.pay.PayDetailContainerView;
import com.quavinex.blackhorse.ui.widgets.pay.PaymentBottomView;
import com.quavinex.blackhorse.ui.widgets.pay.VerticalPayMethodContainerView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * BHPaymentFragment：结束骑行后的支付界面
 */
@ServiceProvider(value = Fragment.class, alias = "ride_bh_payment")
public class BHPaymentFragment extends BaseBHPaymentFragment {

    /**
     * Log tag for the debug lines written by the detail-item and pay-method listeners and by
     * onFragmentResult.
     */
    private static final String TAG = "BHPaymentFragment";

    /**
     * Snapshot of the order id taken once in onCreate; it feeds viewModel.init and the page-view
     * trace, while click handlers read the id from BHOrderManager again.
     */
    private long orderId;

    private MapService mapService;
    private BluetoothService bluetoothService;
    private LoopService loopService;
    private TitleBar titleBar;
    private LoadingView loadingView;
    private PaymentBottomView payBottomView;
    private ErrorView errorView;
    private RelativeLayout loadingLayout;
    private ImageView payBanner;

    private PayingMarketActivitiesViewModel payingMarketViewModel;

    /**
     * Registered in onViewCreated for the logout and token-expire actions and unregistered in
     * onDestroy; it only stops the polling, so the page stays open.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewModel.stopLoop(loopService);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_payment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // viewModel is assigned here, before onStart and onViewCreated use it, because both run
        // later in the fragment lifecycle.
        viewModel = getViewModel(BHPaymentViewModel.class);
        payingMarketViewModel = getViewModel(PayingMarketActivitiesViewModel.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
        orderId = BHOrderManager.getInstance().getOrderId();

        loopService = ServiceManager.getInstance().getService(getContext(), LoopService.class);
        // init receives the loop service before onStart calls startLoop with that same service.
        viewModel.init(getContext(), orderId, loopService);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling runs only while the fragment is started; onStop stops it again.
        viewModel.startLoop(loopService);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.stopLoop(loopService);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) findView(R.id.title_bar);
        // 标题事件
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                returnToPreviousPage();
            }

            @Override
            public void onRightClick() {

            }
        });
        titleBar.setTitle(R.string.hm_payment_fragment_title);
        payBanner = (ImageView) findView(R.id.pay_banner);
        // Restores the map here, and onLeave locks it when the page is left.
        mapService.restoreMap();
        // initViews must run before observeViewModel and retryLoad, because the observers and the
        // retry both touch the views it looks up.
        initViews();
        observeViewModel();

        // 订单待支付且尚未发起支付时，自动发起支付
        if (BHOrderManager.getInstance().getOrder().getState() == BHState.Pay
                && !BHOrderManager.getInstance().isPaying()) {
            startPay();
        }

        //PayBanner
        payingMarketViewModel.loadMarketingConfig(getContext(), "bh-ebike-confirm-pay-banner");

        // Pay data is requested here, and retryLoad then shows the loading animation and asks for
        // pay info; the results arrive through the getPaymentData and getErrorResult observers.
        loadPayData();
        retryLoad();
        registerLocalReceiver(logoutReceiver, new String[]{"action_logout", "action_token_expire"});

        AnalysisUtil.trace("bicy_p_end_sw")
            .add("business_type", 2)
            .add("order_id", orderId)
            .send(getContext());
    }

    @Override
    protected void onPaySucceeded() {
        // Broadcasts that the order is paid before closing, the same pair of steps the Paid state
        // observer takes.
        sendLocalBroadcast(new Intent("action_order_paid"));
        closePage();
    }

    @Override
    protected void onPayFailed() {
        // Failure and cancellation stay on this page; the view model decides what state to show
        // next.
        viewModel.handlePayFailed();
    }

    @Override
    protected void onPayCancelled() {
        viewModel.handlePayCancelled();
    }

    private void loadPayData() {
        viewModel.loadPayData();
    }

    /**
     * 发起支付
     */
    private void startPay() {
        // Called only from onViewCreated when the auto-pay condition holds; manual payment goes
        // through viewModel.pay instead.
        viewModel.startPay(getContext());
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Locks the map that onViewCreated restored.
        mapService.lockMap();
    }


    @Override
    public boolean onBackPressed() {
        // Returning true means the back press is fully handled here, and the page is replaced
        // through the pay-return route instead of being popped.
        returnToPreviousPage();
        return true;
    }

    private void returnToPreviousPage() {
        Bundle bundle = new Bundle();
        // Flags the navigation as coming from the payment page; the title bar's left button and
        // the back key both use this route.
        bundle.putBoolean("key_return_from_pay", true);
        BizRouter.payReturnRouter().navigate(bundle);
    }

    private void initViews() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        payBottomView = (PaymentBottomView) findView(R.id.pay_bottom_view);
        // Returning true consumes any touch the bottom panel's children did not handle, so it
        // never passes through to the views behind the panel.
        payBottomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        errorView = (ErrorView) findView(R.id.loaded_failure_view);
        loadingLayout = (RelativeLayout) findView(R.id.loading_layout);
        errorView.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        payBottomView.setOnPayButtonClickListener(new PaymentBottomView.OnClickListener() {
            @Override
            public void onPayClick(PayMethod payMethod) {
                // 支付渠道降级
                if (payMethod != null && payMethod.degrade) {
                    AnalysisUtil.trace("bicy_p_dev_pay_degrade")
                        .add("type", 0).add("channel", payMethod.degrade)
                        .send(getContext());

                    showToast(TextUtils.isEmpty(payMethod.degradeMessage)
                            ? getString(R.string.bh_degrade_black_channel_content_default)
                            : payMethod.degradeMessage
                    );
                } else {
                    // The progress dialog is stored in loadingDialog so that a later
                    // dismissProgress call (for example when payStatus is 2) can close it.
                    loadingDialog = showProgress(R.string.bh_payment_fragment_paying);
                    viewModel.pay(getActivity());
                }

                // The scene trace is sent whether or not the channel was degraded.
                trackPayScene();
            }

            @Override
            public void onServiceClick() {
                // This is the same condition the payment observer uses to pick the service
                // button's label, so the label and the page opened always match; keep the two in
                // step.
                if (viewModel.hasDispatchFee()
                        && CityConfigManager.getInstance().getCityConfig(getContext()).dispatchFeeSwitch == 1) {
                    openUrl(WebUrls.buildAppealUrl(
                        BHOrderManager.getInstance().getOrderId(),
                        1
                    ));
                    AnalysisUtil.trace("BICY_P_PAY_APPEAL_CK").send(getContext());
                } else {
                    // 需求帮助
                    PassportService service = ServiceManager.getInstance().getService(getContext(), PassportService.class);
                    MapService service1 = ServiceManager.getInstance().getService(getContext(), MapService.class);
                    openUrl(WebUrls.buildHelpUrl(service.getToken(), service1.getLocation().latitude,
                        service1.getLocation().longitude,
                        BHOrderManager.getInstance().getOrderId(),
                        "app_hmck_xcz"
                    ));
                    AnalysisUtil.trace("bicy_p_pay_feequestion_ck").send(getContext());
                }
            }

            // Opens the fee breakdown with an empty second argument, the extra data from
            // BHOrderManager and the same source tag as the help page.
            @Override
            public void onFeeDetailClick() {
                // 费用明细
                openUrl(WebUrls.buildFeeDetailUrl(BHOrderManager.getInstance().getOrderId(),
                    "",
                    BHOrderManager.getInstance().getFeeDetailExtra(),
                    "app_hmck_xcz"
                ));

            }
        });
        payBottomView.setPayMethodItemClickListener(payMethodSelectListener);
        payBottomView.setPayDetailItemClickListener(detailItemClickListener);

    }

    /**
     * Sends two traces for a pay click, based on the view model's selected channel. Three channel
     * codes get a text label and payType 1, 2 or 4; any other code sends payType 3 and the number
     * itself as text, so channel 99 gives payType 3 and payway "99".
     */
    private void trackPayScene() {
        AnalysisUtil.Builder builder = AnalysisUtil.trace("bicy_p_dev_pay_scene_ck");
        int payChannel = viewModel.getSelectedPayChannel();
        String payWay = payChannel + "";
        switch (payChannel) {
            // onenet
            case 135:
                payWay = "onenet";
                builder.add("payType", 4);
                break;
            // 支付宝支付
            case 128:
                payWay = "alipay";
                builder.add("payType", 1);
                break;
            // 微信支付
            case 127:
                payWay = "wechat";
                builder.add("payType", 2);
                break;

            default:
                builder.add("payType", 3);
                break;
        }

        // bizType is sent as 1 for every channel.
        builder.add("bizType", 1);
        builder.send(getContext());

        // bicy_p_pay_pay_ck
        AnalysisUtil.trace("bicy_p_pay_pay_ck")
            .add("payway", payWay)
            .add("type", bluetoothService.isConnected() ? 1 : 0) // 车锁蓝牙连接状态:0未连接 1已连接
            .send(getContext());
    }

    private void observeViewModel() {
        // Only Paid and Closed end the page; Paid also broadcasts the paid action first, and any
        // other state or a null value is ignored.
        viewModel.getOrderState().observe(this, new Observer<BHState>() {
            @Override
            public void onChanged(@Nullable BHState status) {
                if (status != null && (status == BHState.Paid || status == BHState.Closed)) {
                    if (status == BHState.Paid) {
                        sendLocalBroadcast(new Intent("action_order_paid"));
                    }
                    closePage();
                }
            }
        });

        // Each order update refreshes the ride summary and hint, redraws the start and end markers
        // and refits the map around them.
        viewModel.getOrderData().observe(this, new Observer<BHOrder>() {
            @Override
            public void onChanged(@Nullable BHOrder ebikeOrder) {
                if (ebikeOrder != null) {
                    payBottomView.setRideInfo(
                        FormatUtil.formatRideInfo(getContext(), ebikeOrder.ridingDistance, ebikeOrder.feeTime),
                        ebikeOrder.bikeId
                    );
                    // This hint can be replaced later by the city's over-limit hint when the
                    // payment data reports exceedLimit.
                    payBottomView.setPaymentHint(ebikeOrder.outOperAreaText);
                    // 添加图标
                    BHLatLng bhStartPoint = new BHLatLng(ebikeOrder.startLat, ebikeOrder.startLng);
                    BHLatLng bhEndPoint = new BHLatLng(ebikeOrder.endLat, ebikeOrder.endLng);
                    showOrderMarkers(bhStartPoint, bhEndPoint);
                    updateMapBounds();
                }
            }
        });

        // A non-null model swaps the loading layout for the filled bottom panel; a null model
        // shows the error view, whose button calls retryLoad.
        viewModel.getPaymentData().observe(this, new Observer<PaymentDataModel>() {
            @Override
            public void onChanged(@Nullable PaymentDataModel model) {
                if (model != null) {
                    payBottomView.setupPayMethods(model.payMethods);
                    payBottomView.setPayInfoView(FormatUtil.formatFee(model.payFee));
                    payBottomView.setupPayDetailItems(model.detailItems);
                    loadingView.stopAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    payBottomView.setVisibility(View.VISIBLE);
                    if (model.exceedLimit) {
                        // The over-limit hint is applied only when the city config supplies a
                        // non-empty text; otherwise the order's hint stays.
                        String payExceedHint = CityConfigManager.getInstance().getPayExceedHint();
                        if (!TextUtils.isEmpty(payExceedHint)) {
                            payBottomView.setPaymentHint(payExceedHint);

                        }
                    }
                    // Refits the map after a delay of 100 ms, so that buildMapPadding can read the
                    // height of the bottom panel that has just been made visible.
                    UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mapService.applyBestView(viewModel.getBestViewOptions(buildMapPadding()));
                        }
                    }, 100);


                    // When payStatus is 2, any open progress dialog is closed and a paying
                    // progress is shown, using payingHint when the server sends one and the
                    // default paying string otherwise.
                    if (model.payStatus == 2) {
                        dismissProgress(loadingDialog);

                        if (TextUtils.isEmpty(model.payingHint)) {
                            loadingDialog = showProgress(R.string.bh_auto_pay_paying);
                        } else {
                            loadingDialog = showProgressText(model.payingHint);
                        }
                    }

                    // Both buttons are enabled only once payment data has arrived.
                    payBottomView.enablePayButton(true);
                    payBottomView.enableServiceButton(true);
                    if (viewModel.hasDispatchFee()
                            && CityConfigManager.getInstance().getCityConfig(getContext()).dispatchFeeSwitch == 1) {
                        payBottomView.setServiceText(getString(R.string.bh_endservice_fragment_dispatch_question));
                    } else {
                        payBottomView.setServiceText(getString(R.string.bh_endservice_fragment_need_help));
                    }

                } else {
                    loadingView.stopAnimation();
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });

        // A failed result shows its message with the retry button hidden, so the user cannot
        // reload from this state.
        viewModel.getErrorResult().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(@Nullable Result result) {
                if (result != null) {
                    loadingView.stopAnimation();
                    loadingView.setVisibility(View.GONE);
                    errorView.setText(result.message);
                    errorView.setButtonVisible(false);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });

        viewModel.getPaymentAlert().observe(this, new Observer<PaymentAlert>() {
            @Override
            public void onChanged(@Nullable PaymentAlert showContent) {
                if (showContent != null) {
                    // Builds a full-page dialog from the alert's image URL, title and content,
                    // together with a local parking-point drawable.
                    FullPageDialogData fullPageDialogData = new FullPageDialogData(
                        showContent.imageUrl,
                        R.drawable.bh_map_pic_parkingpoint_photo_default,
                        showContent.title,
                        showContent.content, 0, true);

                    FullPageDialog dialog = new FullPageDialog(fullPageDialogData, new DialogListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public boolean onPositiveClick() {
                            return true;
                        }

                        @Override
                        public boolean onNegativeClick() {
                            return true;
                        }
                    });
                    showDialog(dialog);
                    // Tells BHOrderManager the alert was shown after the dialog has been handed to
                    // showDialog.
                    BHOrderManager.getInstance().onPaymentAlertShown();
                }
            }
        });

        // The banner stays hidden for a null config, an empty image URL or a bitmap that fails to
        // load; only a loaded bitmap makes it visible and clickable.
        payingMarketViewModel.getConfirmPayBanner().observe(this, new Observer<MarketingConfigData.ConfirmPayBanner>() {
            @Override
            public void onChanged(final @Nullable MarketingConfigData.ConfirmPayBanner banner) {
                if (banner == null) {
                    payBanner.setVisibility(View.GONE);
                    return;
                }

                if (TextUtils.isEmpty(banner.img)) {
                    payBanner.setVisibility(View.GONE);
                    return;
                }
                /**
                 * 显示Banner
                 */
                AmmoxTechService.getImageLoader().loadBitmap(banner.img, new FinishBitmapListener() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        if (bitmap == null) {
                            payBanner.setVisibility(View.GONE);
                        } else {
                            payBanner.setVisibility(View.VISIBLE);
                            payBanner.setImageBitmap(bitmap);
                            payBanner.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    AnalysisUtil
                                        .trace("bicy_p_pay_confirm_banner_ck")
                                        .add("bizContent", banner.getBizContent())
                                        .send(getContext());

                                    // A click is always traced, but it navigates only when
                                    // jumpLink is non-empty.
                                    if (!TextUtils.isEmpty(banner.jumpLink)) {
                                        openWebPage(banner.jumpLink);
                                    }
                                }
                            });
                            AnalysisUtil.trace("bicy_p_pay_confirm_banner_sw")
                                .add("bizContent", banner.getBizContent())
                                .send(getContext());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done in onViewCreated.
        unregisterLocalReceiver(logoutReceiver);
    }

    @Override
    protected void retryLoad() {
        // Swaps the error view for the loading animation before requesting pay info again.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
        // The cast of null to PayInfo picks the loadPayInfo overload that takes a PayInfo.
        viewModel.loadPayInfo(getContext(), (PayInfo) null);
    }


    /**
     * 展示起点和终点图标
     */
    private void showOrderMarkers(BHLatLng startPoint, BHLatLng endPoint) {
        // Marker tags include this fragment's hashCode, so each fragment instance gets its own
        // start and end tags.
        MarkerData begin = new MarkerData(startPoint.latitude, startPoint.longitude, "tag_payment_start" + hashCode());
        MarkerData end = new MarkerData(endPoint.latitude, endPoint.longitude, "tag_payment_end" + hashCode());
        // The start marker gets z-index 93 and the end marker 95, so the end marker is drawn on
        // top when the two overlap.
        SingleMarkerAdapter beginAda = new SingleMarkerAdapter(R.drawable.bh_map_startpoint, begin) {
            @Override
            public int getZIndex() {
                return 93;
            }
        };
        mapService.showMarker(beginAda);
        SingleMarkerAdapter endAda = new SingleMarkerAdapter(R.drawable.bh_map_endpoint, end) {
            @Override
            public int getZIndex() {
                return 95;
            }

        };
        mapService.addMarker(endAda);
    }

    private void updateMapBounds() {
        // The best-view elements are set before the best view is applied, so the fit covers the
        // current element list.
        mapService.setBestViewElements(viewModel.getBestViewElements());
        mapService.applyBestView(viewModel.getBestViewOptions(buildMapPadding()));
    }

    private MapOptimalStatusOptions.Padding buildMapPadding() {
        MapOptimalStatusOptions.Padding targetPadding = new MapOptimalStatusOptions.Padding();
        // The top padding clears the title bar by 100 pixels, so a title bar ending at 150 gives
        // 250. The bottom padding is the height of whichever bottom area is showing.
        targetPadding.top = titleBar.getBottom() + 100;
        targetPadding.bottom = payBottomView.getVisibility() == View.VISIBLE ? payBottomView.getHeight() : loadingLayout.getHeight();
        return targetPadding;
    }

    /**
     * Reads the city id and the ride's start time, then ignores items that are not clickable. Type
     * 2 opens the coupon list with request code 10004, type 1 opens the card list with 10007, and
     * any other type does nothing.
     */
    private PayDetailContainerView.OnDetailItemClickListener detailItemClickListener
        = new PayDetailContainerView.OnDetailItemClickListener() {
        @Override
        public void onItemClick(int position) {
            LogHelper.debug(TAG, "onItemSelected is =" + position);
            int serviceCityId = mapService.getLocation().cityId;
            long beginTime = BHOrderManager.getInstance().getOrder().startTime;

            if (!payBottomView.getDetailItem(position).isClickable()) {
                return;
            }

            if (payBottomView.getDetailItem(position).type == 2) {
                openUrlForResult(WebUrls.buildCouponUrl(viewModel.getCouponListUrl(getContext()),
                    BHOrderManager.getInstance().getOrderId(),
                    BHOrderManager.getInstance().getOrder().ridingFee, serviceCityId, beginTime, 2), 10004);
                AnalysisUtil.trace("bicy_p_pay_couponchose_ck").send(getContext());
            } else if (payBottomView.getDetailItem(position).type == 1) {
                openUrlForResult(WebUrls.buildCardUrl(viewModel.getCardListUrl(getContext()),
                    BHOrderManager.getInstance().getOrderId(),
                    BHOrderManager.getInstance().getOrder().ridingFee, serviceCityId, beginTime, 2), 10007);
                AnalysisUtil.trace("bicy_p_pay_cardchoose_ck").send(getContext());
            }
        }
    };

    private VerticalPayMethodContainerView.OnMethodSelectListener payMethodSelectListener =
        new VerticalPayMethodContainerView.OnMethodSelectListener() {
        @Override
        public void onMethodSelected(int position) {
            LogHelper.debug(TAG, "onMethodItemSelected is =" + position);
            // The selected method's rank is sent as the pay way, or -1 when there is no method at
            // that position.
            int payWay = payBottomView.getPayMethod(position) != null
                    ? payBottomView.getPayMethod(position).rank : -1;
            // A loading dialog covers the reselection; its handle goes into loadingDialog.
            loadingDialog = showLoadingDialog(R.string.bh_loading, true);
            viewModel.selectPayMethod(getContext(), payWay);

            // 支付埋点
            Map<String, Object> attrs = new HashMap<>();
            String payWayStr = payWay + "";
            // Unlike trackPayScene there is no default case, so an unknown rank such as -1 is
            // traced as the text "-1".
            switch (payWay) {
                // onenet
                case 135:
                    payWayStr = "onenet";
                    break;
                // 支付宝支付
                case 128:
                    payWayStr = "alipay";
                    break;
                // 微信支付
                case 127:
                    payWayStr = "wechat";
                    break;
            }

            AnalysisUtil.trace("bicy_p_pay_payway_ck")
                .add("payway", payWayStr)
                .send(getContext());
        }
    };

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request codes 10004 and 10007 match the coupon and card pages opened by
        // detailItemClickListener. A result without the expected id key is ignored, and no loading
        // dialog is shown in that case.
        if (requestCode == 10004) {
            if (data != null && data.getString("key_coupon_id") != null) {
                LogHelper.debug(TAG, "current selected coupon is =" + data.getString("key_coupon_id"));
                loadingDialog = showLoadingDialog(R.string.bh_loading, true);
                viewModel.selectCoupon(getContext(), data.getString("key_coupon_id"));
            }

        } else if (requestCode == 10007) {
            if (data != null && data.getString("key_pay_card_id") != null) {
                LogHelper.debug(TAG, "current selected card is =" + data.getString("key_pay_card_id"));
                loadingDialog = showLoadingDialog(R.string.bh_loading, true);
                viewModel.selectPayCard(getContext(), data.getString("key_pay_card_id"));
            }
        }
    }

    /**
     * Runs beforeNavigate, then pushes a WebViewFragment without animation, with arguments built
     * from the given URL; the banner click uses it.
     */
    public void openWebPage(String urlWithParam) {
        beforeNavigate();

        FragmentIntent intent = new FragmentIntent();
        intent.useAnimation = false;
        intent.targetClass = WebViewFragment.class;
        intent.extras = WebViewUtil.buildArguments(urlWithParam);
        startFragment(intent);
    }
}
