/*
 * Shows the payment page for a finished ride: a map with start and end markers, a bottom panel
 * with ride info, pay methods, price details and an optional hint, and an optional marketing
 * banner. onCreate gets the two view models and the map and Bluetooth services, and records the
 * current order id. onViewCreated wires the views, subscribes the observers, and then starts the
 * page-data and pay-info requests. Data flows one way: the view models publish order, ride,
 * payment, error and banner values, and the observers redraw the panel and map. User actions such
 * as picking a method, paying, or returning with a coupon or card go back into the view model,
 * usually behind a loading dialog. The page closes after a successful payment or when the order
 * becomes Paid or PayClose, and it broadcasts action_order_paid whenever the order is paid.
 */
package com.quavinex.blackhorse.ui.payment.htw;

import android.arch.lifecycle.Observer;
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
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.bluetooth.HTWOrderService;
import com.quavinex.blackhorse.biz.home.bh.CityConfigManager;
import com.quavinex.blackhorse.biz.market.PayingMarketActivitiesViewModel;
import com.quavinex.blackhorse.biz.payment.PaymentDataModel;
import com.quavinex.blackhorse.biz.payment.htw.HTWPaymentViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.biz.utils.HTWH5UrlUtil;
import com.quavinex.blackhorse.data.common.Result;
import com.didi.bike.ebike.data.marker.MarkerData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.data.pay.PayMethod;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseHTWPaymentFragment;
import com.quavinex.blackhorse.ui.base.FragmentIntent;
import com.quavinex.blackhorse.ui.map.SingleMarkerAdapter;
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

/**
 * The service-provider annotation exposes this class as a Fragment under the alias ride_ht_pay.
 */
@ServiceProvider(value = Fragment.class, alias = "ride_ht_pay")
public class HTWPaymentFragment extends BaseHTWPaymentFragment {

    private static final String TAG = "HTWPaymentFragment";

    private PaymentBottomView payBottomView;
    private LoadingView loadingView;
    private ErrorView errorView;
    // 加载loading容器
    private RelativeLayout loadingLayout;

    private TitleBar titleBar;
    private MapService mapService;
    private BluetoothService bluetoothService;
    private ImageView bannerView;
    private PayingMarketActivitiesViewModel marketViewModel;

    // 订单信息
    private long orderId;

    /**
     * Only logs the tapped detail position; selecting a detail row triggers no other action on
     * this page.
     */
    private PayDetailContainerView.OnDetailItemClickListener detailItemClickListener =
            new PayDetailContainerView.OnDetailItemClickListener() {

                @Override
                public void onItemSelected(int position) {
                    LogHelper.info(TAG, "onItemSelected is =" + position);
                }
            };

    private VerticalPayMethodContainerView.OnMethodSelectListener methodSelectListener
            = new VerticalPayMethodContainerView.OnMethodSelectListener() {
        @Override
        public void onMethodSelected(int selectedId) {
            LogHelper.info(TAG, "onMethodItemSelected is =" + selectedId);
            // Stays -1 when the bottom view has no pay method for selectedId; -1 is then passed to
            // the view model and logged as payway "-1".
            int payType = -1;
            if (payBottomView.getPayMethod(selectedId) != null) {
                payType = payBottomView.getPayMethod(selectedId).channelId;
            }
            // The dialog is kept in the shared loadingDialog field, so a later dismissDialog, such
            // as the one in the auto-pay branch, can close it.
            loadingDialog = showLoadingDialog(R.string.bh_loading, true);
            viewModel.selectPayMethod(getContext(), payType);
            new HashMap<String, Object>();
            // Known channel ids are logged by name: 135 as onenet, 128 as alipay, 127 as wechat.
            // Any other id, e.g. 42, is logged as its decimal text "42".
            String payway = payType + "";
            switch (payType) {
                case 135:
                    payway = "onenet";
                    break;
                case 128:
                    payway = "alipay";
                    break;
                case 127:
                    payway = "wechat";
                    break;
                default:
                    break;
            }
            AnalysisUtil.event("bicy_p_pay_payway_ck").param("payway",payway).send(getContext());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_payment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HTWOrderService.stopOrderService(getContext());
        // The view models, services and orderId must be set here, because onViewCreated and every
        // observer use them.
        viewModel = obtainViewModel(HTWPaymentViewModel.class);
        marketViewModel = obtainViewModel(PayingMarketActivitiesViewModel.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
        // Read once from the shared order manager, so later order changes do not update it; it is
        // used only for the page exposure event.
        orderId = RideOrderManager.getInstance().getOrderId();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // The title's left button and the system back key both go through
                // returnWithResult, so they leave the page the same way.
                returnWithResult();
            }

            @Override
            public void onRightClick() {}
        });
        titleBar.setTitle(R.string.hm_payment_fragment_title);
        bannerView = findView(R.id.pay_banner);

        // The map is initialised before the observers are registered, because the ride-order
        // observer adds markers and moves the camera through mapService.
        mapService.initMap();
        // initViews must run before observeViewModels, because the observers write to
        // payBottomView, loadingView, errorView and loadingLayout, which initViews looks up.
        initViews();
        observeViewModels();
        // Two requests start here: page data through loadPageData, and pay info through
        // reloadPayInfo, which also switches the screen to its loading state.
        loadPaymentData();
        reloadPayInfo();

        // The banner config for the confirm-pay slot arrives later through getConfirmPayBanner and
        // is handled by the banner observer.
        marketViewModel.loadMarketingConfig(getContext(), "bh-bike-confirm-pay-banner");

        AnalysisUtil.event("bicy_p_end_sw").param("business_type", 1).param("order_id",orderId).send(getContext());
    }

    /**
     * Broadcasting action_order_paid before finishing lets other pages learn of the payment. The
     * order observer repeats the same pair when the order state becomes Paid.
     */
    @Override
    protected void onPaySuccess() {
        // 0.从支付接口成功回调后，通知其他页面
        sendLocalBroadcast(new Intent("action_order_paid"));
        // 1.退出支付页面
        finishPage();
    }

    @Override
    protected void onPayCancel() {
        // Cancel and retry only forward to the view model with the current context.
        viewModel.cancelPay(getContext());
    }

    @Override
    protected void onPayRetry() {
        viewModel.retryPay(getContext());
    }

    private void loadPaymentData() {
        // 获取支付页展示数据
        viewModel.loadPageData();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // The map is cleared whenever the page is hidden, which removes the route markers added by
        // showRouteMarkers.
        mapService.clearMap();
    }

    @Override
    protected void onFragmentHide() {

    }

    @Override
    public boolean onBackPressed() {
        returnWithResult();
        // Returning true reports the back press as handled, so the default back behaviour does not
        // also run.
        return true;
    }

    private void returnWithResult() {
        Bundle bundle = new Bundle();
        // key_return_from_pay marks the bundle as a return from this payment page for whoever
        // receives it.
        bundle.putBoolean("key_return_from_pay", true);
        BizRouter.getPaymentRouter().goBack(bundle);
    }

    private void initViews() {
        loadingView = findView(R.id.loading_view);
        payBottomView = findView(R.id.pay_bottom_view);
        payBottomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes any touch that reaches the panel itself, so touches on
                // its empty areas are not passed to views behind it.
                return true;
            }
        });
        errorView = findView(R.id.loaded_failure_view);
        loadingLayout = findView(R.id.loading_layout);

        errorView.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view's button retries the full pay-info request, which puts the screen
                // back into its loading state.
                reloadPayInfo();
            }
        });

        payBottomView.setOnPayButtonClickListener(new PaymentBottomView.OnClickListener() {
            @Override
            public void onPayClick(PayMethod payMethod) {
                // 如果是降级渠道进行提示文案显示
                if (payMethod != null && payMethod.degraded) {
                    // Degraded-channel analytics are sent before the hint, and no payment starts
                    // in this branch.
                    AnalysisUtil.event("bicy_p_dev_pay_degrade").param("type",0).param("channel",payMethod.degraded).send(getContext());
                    CharSequence sequence;
                    // TextUtils.isEmpty also covers null, so a missing or empty degradeHint falls
                    // back to the default degrade text.
                    if (TextUtils.isEmpty(payMethod.degradeHint)) {
                        sequence = getString(R.string.bh_degrade_black_channel_content_default);
                    } else {
                        sequence = payMethod.degradeHint;
                    }
                    showHint(sequence);
                } else {
                    // The progress dialog replaces loadingDialog and stays up until something
                    // dismisses it; startPay receives the Activity, not just the Context.
                    loadingDialog = showProgressDialog(R.string.bh_payment_fragment_paying);
                    viewModel.startPay(getActivity());
                }
                // Tracking runs in both branches, so taps on degraded channels are counted as pay
                // clicks too.
                trackPayScene();
            }

            @Override
            public void onHelpClick() {
                String url = HTWH5UrlUtil.getHelpUrl(getContext());
                openUrl(url);
            }

            @Override
            public void onServiceClick() {
                // The service URL is built from the shared order's outTradeId, and an empty URL
                // opens nothing.
                String url = HTWH5UrlUtil.getServiceUrl(getContext(), RideOrderManager.getInstance().getOrder().outTradeId);
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        });

        payBottomView.setPayMethodItemClickListener(methodSelectListener);
        payBottomView.setPayDetailItemClickListener(detailItemClickListener);
    }

    private void trackPayScene() {
        // Sends two events. The scene event carries a numeric payType code (135→4, 128→1, 127→2,
        // anything else→3) and bizType 1. The pay-click event carries the payway name and whether
        // Bluetooth is enabled (1) or not (0). Example: selected type 127 gives payType 2 and
        // payway wechat.
        AnalysisUtil.Builder builder = AnalysisUtil.event("bicy_p_dev_pay_scene_ck");
        int payType = viewModel.getSelectedPayType();
        String payway = payType +"";
        switch (payType) {
            case 135:
                builder.param("payType",4);
                payway = "onenet";
                break;
            case 128:
                builder.param("payType",1);
                payway = "alipay";
                break;
            case 127:
                builder.param("payType",2);
                payway = "wechat";
                break;
            default:
                builder.param("payType",3);
                break;
        }
        builder.param("bizType",1);
        builder.send(getContext());
        AnalysisUtil.event("bicy_p_pay_pay_ck").param("payway",payway)
                .param("type",bluetoothService.isEnable() ? 1 : 0).send(getContext());
    }

    private void observeViewModels() {
        // 监听订单的 基本状态信息的 变化
        viewModel.getOrderData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleOrder((HTOrder) o);
            }

            // Only the Paid and PayClose states close the page. Paid also broadcasts
            // action_order_paid, while PayClose closes without it; null orders and other states
            // are ignored.
            public void handleOrder(@Nullable HTOrder order) {
                // update order basic info
                if (null != order && (order.getState() == State.Paid || order.getState() == State.PayClose)) {
                    if (order.getState() == State.Paid) {
                        // 通知其他页面订单已支付
                        sendLocalBroadcast(new Intent("action_order_paid"));
                    }
                    finishPage();
                }
            }
        });

        // 监听订单的 骑行的状态信息 变化
        viewModel.getRideOrderData().observe(this, new Observer() {

            @Override
            public void onChanged(@Nullable Object o) {
                handleRideOrder(((RideBaseOrder) o));
            }

            // Each non-null ride order refreshes the riding time and bike id in the panel and
            // draws both route markers again.
            public void handleRideOrder(@Nullable RideBaseOrder order) {
                // update order riding info,需要展示骑行信息
                if (null != order) {
                    payBottomView.setRideInfo(FormatUtil.formatRidingTime(getContext(), order.ridingTime),
                            order.bikeId);
                    BHLatLng start = new BHLatLng(order.startLat, order.startLng);
                    BHLatLng end = new BHLatLng(order.endLat, order.endLng);
                    showRouteMarkers(start, end);
                }
            }
        });
        // 监听支付方式 变化
        viewModel.getPaymentData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handlePaymentData((PaymentDataModel) o);
            }

            public void handlePaymentData(@Nullable PaymentDataModel paymentDataModel) {
                // 展示支付页面显示的 支付方式、价格明细
                if (null != paymentDataModel) {
                    // 设置详细支付方式
                    payBottomView.setupPayMethods(paymentDataModel.payMethods);

                    // 设置当前支付价格信息
                    payBottomView.setPayInfoView(FormatUtil.formatPrice(paymentDataModel.payAmount));

                    // 支付详情相关的价格计算明细
                    payBottomView.setupPayDetailItems(paymentDataModel.payDetailItems);

                    // The loading container is hidden and the panel shown only after all panel
                    // data is set, so the panel never appears half filled.
                    loadingView.stopAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    payBottomView.setVisibility(View.VISIBLE);

                    // The hint text comes from the city config, not the payment model;
                    // showPaymentHint only gates it, and an empty city hint leaves the panel
                    // unchanged.
                    if (paymentDataModel.showPaymentHint) {
                        String hintContent = CityConfigManager.getInstance().getPaymentHint();
                        if (!TextUtils.isEmpty(hintContent)) {
                            payBottomView.setPaymentHint(hintContent);
                        }
                    }

                    // 更新地图布局，延时100ms
                    UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 100 ms delay lets the newly visible panel be laid out first, so
                            // getOptimalPadding reads payBottomView's real height when fitting the
                            // map.
                            mapService.moveToOptimalStatus(viewModel.buildOptimalOptions(getOptimalPadding()));
                        }
                    }, 100);

                    // 自动支付的时候需要展示loading
                    if (paymentDataModel.payState == 2){
                        // payState 2 is the auto-pay case. Any earlier loading dialog is dismissed
                        // first so only one stays open, then a progress dialog shows payStateText,
                        // or the default auto-pay text when that is empty.
                        dismissDialog(loadingDialog);
                        if (TextUtils.isEmpty(paymentDataModel.payStateText)) {
                            loadingDialog = showProgressDialog(R.string.bh_auto_pay_paying);
                        }else {
                            loadingDialog = showProgressMessage(paymentDataModel.payStateText);
                        }
                    }
                    // The pay button is enabled on every successful load, including the auto-pay
                    // case.
                    payBottomView.setPayButtonEnabled(true);
                    // The service entry gets the dispatch-question label only when the view model
                    // asks for it; otherwise it is hidden, so a later load can switch it off
                    // again.
                    if (viewModel.needDispatchQuestion()) {
                        payBottomView.setServiceVisible(true);
                        payBottomView.setServiceText(getString(R.string.bh_endservice_fragment_dispatch_question));
                    } else {
                        payBottomView.hideService();
                    }

                } else {
                    // A null payment model shows the error view in place of the panel.
                    loadingView.stopAnimation();
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        // 监听支付错误 回调
        viewModel.getErrorData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleResult((Result) o);
            }

            public void handleResult(@Nullable Result result) {
                // 当支付页数据加载失败的时候，展示错误信息
                if (null != result) {
                    loadingView.stopAnimation();
                    loadingView.setVisibility(View.GONE);
                    // Shows result.errorMsg with the retry button hidden, so the user cannot
                    // restart the request from this error state.
                    errorView.setText(result.errorMsg);
                    // 错误信息不展示点击按钮
                    errorView.setButtonVisible(false);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });

        // 监听获取支付页运营banner
        marketViewModel.getConfirmPayBanner().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleBanner((MarketingConfigData.ConfirmPayBanner) o);
            }

            public void handleBanner(@Nullable final MarketingConfigData.ConfirmPayBanner banner) {
                // The banner is hidden when the config is missing, has no image URL, or its image
                // loads as a null bitmap.
                if (banner == null) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }
                if (TextUtils.isEmpty(banner.img)) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }
                AmmoxTechService.getImageLoader().loadBitmap(banner.img, new FinishBitmapListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap == null) {
                            bannerView.setVisibility(View.GONE);
                        } else {
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.setImageBitmap(bitmap);
                            // The listener captures the final banner. It always logs the click
                            // with bizContent, but opens jumpLink only when that link is
                            // non-empty.
                            bannerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalysisUtil.event("bicy_bike_p_pay_confirm_banner_ck").param("bizContent",banner.getBizContent()).send(getContext());
                                    if (!TextUtils.isEmpty(banner.jumpLink)) {
                                        openWebPage(banner.jumpLink);
                                    }
                                }
                            });
                            // The exposure event is sent once for each successful bitmap load,
                            // after the banner is made visible.
                            AnalysisUtil.event("bicy_bike_p_pay_confirm_banner_sw").param("bizContent",banner.getBizContent()).send(getContext());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void reloadPayInfo() {
        // 重新加载页面
        errorView.setVisibility(View.GONE);
        // The screen returns to its loading state before the request, so an error view from an
        // earlier failure does not stay on top.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
        // 开始请求支付页数据
        viewModel.requestPayInfo(getContext(), (PayInfo) null);
    }

    private void showRouteMarkers(BHLatLng start, BHLatLng end) {
        // Appending this fragment's hashCode ties the marker tags to this page instance.
        MarkerData startData = new MarkerData(start.latitude, start.longitude, "tag_payment_start"
                + hashCode());
        MarkerData endData = new MarkerData(end.latitude, end.longitude, "tag_payment_end"
                + hashCode());
        // Start and end markers use different z-indexes (93 and 95), which fixes their stacking
        // order when the two points overlap.
        mapService.addMarker(new SingleMarkerAdapter(R.drawable.bh_map_startpoint, startData) {
            @Override
            public int getZIndex() {
                return 93;
            }
        });
        mapService.showMarker(new SingleMarkerAdapter(R.drawable.bh_map_endpoint, endData) {
            @Override
            public int getZIndex() {
                return 95;
            }
        });
        // The camera is fitted right away with the current padding, and the payment observer fits
        // it again once the panel is laid out.
        mapService.moveToOptimalStatus(viewModel.buildOptimalOptions(getOptimalPadding()));
    }

    private MapOptimalStatusOptions.Padding getOptimalPadding() {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        // Top padding clears the title bar by 100 pixels; e.g. a title bar ending at 150 gives
        // 250. Bottom padding is the panel's height when the panel is visible, otherwise the
        // loading container's height, so the route stays between the title bar and whichever
        // bottom view is showing.
        padding.top = titleBar.getBottom() + 100;
        padding.bottom = payBottomView.getVisibility() == View.VISIBLE ? payBottomView.getHeight() :
                loadingLayout.getHeight();
        return padding;
    }

    @Override
    protected void onFragmentResult(int reqCode, int resCode, Bundle data) {
        super.onFragmentResult(reqCode, resCode, data);
        // 监听页面返回来的参数，判断是否是 优惠券、代金券、卡券的使用
        if (reqCode == 10004
                && null != data
                && null != data.getString("key_coupon_id")) {
            LogHelper.info(TAG, "current selected coupon is =" +
                    data.getString("key_coupon_id"));
            // Each accepted result shows a loading dialog before asking the view model to
            // recompute. Other request codes, a null bundle or a missing id are ignored.
            loadingDialog = showLoadingDialog(R.string.bh_loading, true);
            viewModel.selectCoupon(getContext(), data.getString("key_coupon_id"));
        } else if (reqCode == 10007
                && null != data
                && null != data.getString("key_pay_card_id")) {
            // 选择了某个支付卡
            LogHelper.info(TAG,
                    "current selected card is =" + data.getString("key_pay_card_id"));
            // A chosen pay card goes through the same loading-then-select flow as a coupon.
            loadingDialog = showLoadingDialog(R.string.bh_loading, true);
            viewModel.selectPayCard(getContext(), data.getString("key_pay_card_id"));
        }
    }

    public void openWebPage(String url) {
        // prepareNavigation runs before the web fragment starts; replaceCurrent false asks to open
        // the page on top of the payment page rather than replace it.
        prepareNavigation();
        FragmentIntent intent = new FragmentIntent();
        intent.replaceCurrent = false;
        intent.targetClass = WebViewFragment.class;
        intent.bundle = WebViewUtil.buildArguments(url);
        startFragment(intent);
    }

}
