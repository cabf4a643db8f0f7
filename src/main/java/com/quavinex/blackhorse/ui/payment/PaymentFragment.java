/*
 * Drives the payment screen for the order held by OrderManager. It loads pay info through
 * PaymentViewModel, shows fees, pay methods and the ride route on the shared map, and starts
 * payment, channel switches and coupon selection from user taps. LiveData observers set up in
 * observeData move the page from loading to the bottom panel or the error view, open the result
 * page once the order is Paid or Closed, and show a one-time pay alert. The view model is
 * initialised in onCreate before onViewCreated triggers the first load. The pay listener is
 * attached from onStart to onStop and dropped on logout broadcasts.
 */
package com.quavinex.blackhorse.ui.payment;

import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.bike.bluetooth.easyble.BleManager;
import com.didi.bike.services.ServiceManager;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogCallback;
import com.quavinex.blackhorse.baseservice.image.DrawableCallback;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.camera.MapPadding;
import com.quavinex.blackhorse.baseservice.pay.PayListener;
import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.biz.analysis.Analytics.EventBuilder;
import com.quavinex.blackhorse.biz.format.PriceFormatter;
import com.quavinex.blackhorse.biz.home.ConfigManager;
import com.quavinex.blackhorse.biz.market.PayingMarketActivitiesViewModel;
import com.quavinex.blackhorse.biz.navigation.RouteManager;
import com.quavinex.blackhorse.biz.payment.PaymentPageData;
import com.quavinex.blackhorse.biz.payment.PaymentViewModel;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;
import com.quavinex.blackhorse.data.marker.LatLngMarkerData;
import com.quavinex.blackhorse.data.order.Order;
import com.quavinex.blackhorse.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.quavinex.blackhorse.data.payment.PaymentAlert;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BasePaymentFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.home.popup.PopupContent;
import com.quavinex.blackhorse.ui.home.popup.PopupDialog;
import com.quavinex.blackhorse.ui.map.MapMarkerOverlay;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewPages;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.pay.LoadingView;
import com.quavinex.blackhorse.ui.widgets.pay.PayDetailContainerView;
import com.quavinex.blackhorse.ui.widgets.pay.PaymentBottomView;
import com.quavinex.blackhorse.ui.widgets.pay.VerticalPayMethodContainerView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面
 */
public class PaymentFragment extends BasePaymentFragment {
    private static final String TAG = "PaymentFragment";

    // 支付费用明细、支付方式布局
    private PaymentBottomView bottomView;
    // 加载进度布局
    private LoadingView loadingView;
    // 加载失败布局
    private ErrorView errorView;

    // 加载状态的外层布局
    private RelativeLayout loadingLayout;

    /**
     * Shared map service, locked while this page is shown and unlocked in onPageLeave.
     */
    private MapService mapService;

    private TitleBar titleBar;

    /**
     * Supplies the banner activity for the paying-page banner position.
     */
    private PayingMarketActivitiesViewModel marketViewModel;

    private long orderId;

    private ImageView bannerView;

    /**
     * The same instance is passed to init and to every register and unregister call, so the
     * listener that was added is the one removed.
     */
    private PayListener payListener;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_payment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // paymentViewModel is assigned here rather than declared in this class; the retry and
        // result-query overrides below call it.
        paymentViewModel = getViewModel(PaymentViewModel.class);

        marketViewModel = getViewModel(PayingMarketActivitiesViewModel.class);

        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        orderId = OrderManager.getInstance().getOrderId();
        payListener = ServiceManager.getInstance().getService(getContext(), PayListener.class);

        // This must run before onViewCreated, which attaches observers and requests pay info from
        // this view model.
        paymentViewModel.init(getContext(), orderId, payListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the listener stays attached only while the
        // fragment is started.
        paymentViewModel.registerPayListener(payListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        paymentViewModel.unregisterPayListener(payListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                exitToOrder();
            }

            @Override
            public void onRightClick() {
                // do nothing
            }
        });
        titleBar.setTitle(R.string.hm_payment_fragment_title);

        bannerView = findView(R.id.pay_banner);
        // The map stays locked for the life of this page; onPageLeave unlocks it.
        mapService.lockMap();

        initViews();
        observeData();

        // The alert is requested only while the order is still in Pay state and has not been shown
        // before; the alert observer then marks it as shown.
        if (OrderManager.getInstance().getOrder().getState() == State.Pay
                && !OrderManager.getInstance().isPayAlertShown()) {
            showAutoPayHint();
        }

        // 查询营销
        marketViewModel.queryMarketActivities(getContext(), OperationPositionEnum.PAYING_PAGE_BANNER);
        observeViewModel();
        // Reuses the retry path to show the spinner and make the first pay info request.
        onPayAborted();

        // Logout or token expiry detaches the pay listener; the receiver is unregistered in
        // onDestroy.
        registerBroadcastReceiver(logoutReceiver, "action_logout", "action_token_expire");
    }

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            paymentViewModel.unregisterPayListener(payListener);
        }
    };

    @Override
    protected void onPaySuccess() {
        // The paid broadcast goes out before the result page opens, the same order the State.Paid
        // observer uses.
        sendBroadcast(new Intent("action_order_paid"));
        openPayResult();
    }

    @Override
    protected void onRetryPay() {
        paymentViewModel.retryPay();
    }

    @Override
    protected void onResumePayQuery() {
        paymentViewModel.queryPayResult();
    }

    private void observeViewModel() {
        paymentViewModel.startObserving();
    }

    private void showAutoPayHint() {
        paymentViewModel.requestPayAlert(getContext());
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        mapService.unlockMap();
    }

    @Override
    public boolean onBackPressed() {
        exitToOrder();
        return true;
    }

    /**
     * Both the back press and the title's left button come here, returning with
     * key_return_from_pay set to true in the bundle.
     */
    private void exitToOrder() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_return_from_pay", true);

        RouteManager.getInstance().navigateBack(bundle);
    }

    private void initViews() {
        loadingView = findView(R.id.loading_view);
        bottomView = findView(R.id.pay_bottom_view);
        // Returning true consumes every touch on the panel, so no touch goes further.
        bottomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截底部控件的touch事件
                return true;
            }
        });
        errorView = findView(R.id.loaded_failure_view);
        loadingLayout = findView(R.id.loading_layout);

        // The error view's retry button restarts the load through onPayAborted.
        errorView.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayAborted();
            }
        });

        bottomView.setOnPayButtonClickListener(new PaymentBottomView.OnPayButtonClickListener() {
            @Override
            public void onPayClick() {
                EventBuilder trackEvent = EventTracker.create("bicy_p_dev_pay_scene_ck");
                // 付款
                loadingDialog = showLoadingDialog(R.string.bh_payment_fragment_paying);
                paymentViewModel.pay(getActivity());
                // The channel is read after pay() starts. Codes 128, 127 and 135 get a named
                // payway and tracking types 1, 2 and 4, and any other code keeps its number as the
                // payway with type 3. For example, channel 150 gives payway "150" and payType 3.
                int payType = paymentViewModel.getSelectedPayChannel();
                String payway = "" + payType;
                switch (payType) {
                    case 128: // 支付宝支付
                        payway = "alipay";
                        trackEvent.put("payType", 1);
                        break;
                    case 127: // 微信支付
                        payway = "wechat";
                        trackEvent.put("payType", 2);
                        break;
                    case 135:
                        payway = "onenet";
                        trackEvent.put("payType", 4);
                        break;
                    default:
                        trackEvent.put("payType", 3);
                        break;
                }
                trackEvent.put("bizType", 1);
                trackEvent.send(getContext());
                // The second event also records whether Bluetooth is enabled, as 1 or 0.
                EventTracker.create("bicy_p_pay_pay_ck")
                        .put("payway", payway)
                        .put("type", BleManager.isBleEnabled() ? 1 : 0).send(getContext());
            }

            @Override
            public void onFeeQuestionClick() {
                // Opens the fee question page for the current order, passing an empty second
                // argument.
                navigate(WebViewPages.feeQuestion(OrderManager.getInstance().getOrderId(), ""));
                EventTracker.create("bicy_p_pay_feequestion_ck").send(getContext());
            }
        });
        bottomView.setPayMethodItemClickListener(payMethodItemListener);
        bottomView.setPayDetailItemClickListener(payDetailItemListener);
    }

    private void observeData() {
        paymentViewModel.getOrderState().observe(this, new Observer<State>() {
            @Override
            public void onChanged(@Nullable State state) {
                // Null is ignored. Only Paid and Closed lead to the result page, and only Paid
                // also sends the paid broadcast.
                if (state == null) {
                    return;
                }
                if (state == State.Paid || state == State.Closed) {
                    // 已完成支付，去支付结果页
                    if (state == State.Paid) {
                        sendBroadcast(new Intent("action_order_paid"));
                    }
                    openPayResult();
                    return;
                }
            }
        });

        paymentViewModel.getOrder().observe(this, new Observer<Order>() {
            @Override
            public void onChanged(@Nullable Order order) {
                if (order == null) {
                    return;
                }

                // update bottom data
                bottomView.setRideInfo(PriceFormatter.formatRideInfo(getContext(), order.ridingDistance, order.feeTime), order.bikeId);
                // This out-of-area text may later be replaced by the configured hint when page
                // data has useConfigHint set.
                bottomView.setPaymentHint(order.outOperAreaText);

                BHLatLng startLatLng = new BHLatLng(order.startLat, order.startLng);
                BHLatLng endLatLng = new BHLatLng(order.endLat, order.endLng);
                // Start and end markers are placed first, then the route line and camera bounds
                // are updated.
                showRoutePoints(startLatLng, endLatLng);
                refreshMapRoute();
            }
        });

        paymentViewModel.getPaymentPageData().observe(this, new Observer<PaymentPageData>() {
            @Override
            public void onChanged(@Nullable PaymentPageData paymentPageData) {
                // Null page data means loading failed. The spinner stops and the error view
                // appears, while loadingLayout stays visible.
                if (paymentPageData == null) {
                    loadingView.stopLoading();
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                // 设置底部支付方式信息
                bottomView.setupPayMethods(paymentPageData.payMethods);
                bottomView.setPayInfoView(PriceFormatter.formatPayInfo(paymentPageData.payInfo));
                bottomView.setupPayDetailItems(paymentPageData.detailItems);
                loadingView.stopLoading();
                // Hiding loadingLayout and showing bottomView makes buildMapPadding use the
                // panel's height from now on.
                loadingLayout.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);

                // The configured hint replaces the order's text only when it is non-empty.
                if (paymentPageData.useConfigHint) {
                    String hint = ConfigManager.getInstance().getPaymentHint();
                    if (!TextUtils.isEmpty(hint)) {
                        bottomView.setPaymentHint(hint);
                    }
                }

                // 延迟刷新地图可视范围
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapService.update(paymentViewModel.getCameraBounds(buildMapPadding()));
                    }
                }, 100);
                if (paymentPageData.payChannel == 2) {
                    // 自动扣费的支付状态，代替加载中的loading显示
                    dismissLoadingDialog(loadingDialog);
                    loadingDialog = showLoadingDialog(R.string.bh_auto_pay_paying);
                }
            }
        });

        paymentViewModel.getPaymentAlert().observe(this, new Observer<PaymentAlert>() {
            @Override
            public void onChanged(@Nullable PaymentAlert alert) {
                if (alert == null) {
                    return;
                }
                PopupContent content = new PopupContent(alert.imageUrl, R.drawable.bh_map_pic_parkingpoint_photo_default,
                        alert.title, alert.content, 0, true);
                // Both buttons only return true and dismissal does nothing, so the dialog just
                // informs.
                PopupDialog dialog = new PopupDialog(content, new DialogCallback() {
                    @Override
                    public boolean onPositiveClick() {
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return true;
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                showDialog(dialog);
                // Marking the alert as shown makes the check in onViewCreated skip requesting it
                // again.
                OrderManager.getInstance().setPayAlertShown();
            }
        });

        marketViewModel.getMarketActivities().observe(this, new Observer<MarketActivityData>() {
            @Override
            public void onChanged(@Nullable final MarketActivityData resp) {
                // The banner stays hidden unless the data, its style config, a picture URL and a
                // link URL are all present.
                if (resp == null) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }

                if (resp.styleConfig == null) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }

                if (TextUtils.isEmpty(resp.styleConfig.pictureUrl)) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }

                if (TextUtils.isEmpty(resp.styleConfig.linkAddressUrl)) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }

                ImageLoader imageLoader = ServiceManager.getInstance().getService(getContext(), ImageLoader.class);
                // The image loads asynchronously. The banner is shown, made clickable and its
                // exposure event sent only after a non-null drawable arrives; a null drawable
                // hides it.
                imageLoader.loadUrlAsync(resp.styleConfig.pictureUrl, new DrawableCallback() {
                    @Override
                    public void onDrawableLoaded(Drawable drawable) {
                        if (drawable == null) {
                            // 加载失败
                            bannerView.setVisibility(View.GONE);
                        } else {
                            // 加载成功
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.setImageDrawable(drawable);

                            bannerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.create("bicy_p_pay_baner_ck")
                                            .send(getContext());
                                    // resp is final, so the click opens the link from the response
                                    // that produced this banner.
                                    openWebPage(resp.styleConfig.linkAddressUrl);
                                }
                            });

                            EventTracker.create("bicy_p_pay_baner_sw")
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
        unregisterBroadcastReceiver(logoutReceiver);
    }

    @Override
    protected void onPayAborted() {
        // Resets to the loading state by hiding the error view and starting the spinner, then
        // requests pay info with a null PayInfo.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        paymentViewModel.loadPayInfo(getContext(), (PayInfo) null);
    }

    private PayDetailContainerView.ItemListener payDetailItemListener = new PayDetailContainerView.ItemListener() {
        @Override
        public void onItemSelected(int position) {
            Logger.debug(TAG, "onItemSelected is =" + position);
            // The current city id from the location service is passed to the coupon page.
            int cityId = mapService.getLocationInfo().cityId;
            long bookTime = OrderManager.getInstance().getOrder().startTime;
            // Only coupon rows open the coupon page. It gets the coupon page URL, order id, riding
            // fee, city id and start time, and its result returns to onPageResult under request
            // code 10004.
            if (bottomView.getPayDetailItem(position).isCoupon) {
                navigateForResult(WebViewPages.couponSelect(paymentViewModel.getCouponPageUrl(getContext()),
                        OrderManager.getInstance().getOrderId(), OrderManager.getInstance().getOrder().ridingFee, cityId, bookTime), 10004);
                EventTracker.create("bicy_p_pay_couponchose_ck").send(getContext());
            }
        }
    };

    private VerticalPayMethodContainerView.ItemListener payMethodItemListener = new VerticalPayMethodContainerView.ItemListener() {
        @Override
        public void onItemSelected(int position) {
            Logger.debug(TAG, "onMethodItemSelected is =" + position);
            // 用户主动切换了支付方式
            int payChannel = -1;
            if (bottomView.getPayMethod(position) != null) {
                payChannel = bottomView.getPayMethod(position).rank;
            }

            // The progress dialog is kept in loadingDialog while the channel switch runs.
            loadingDialog = showProgressDialog(R.string.bh_loading, true);
            paymentViewModel.switchPayChannel(getContext(), payChannel);
            Map<String, Object> map = new HashMap<>();
            String payway = "" + payChannel;
            // Same channel-to-payway mapping as the pay button, but no payType is recorded.
            switch (payChannel) {
                case 128: // 支付宝支付
                    payway = "alipay";
                    break;
                case 127: // 微信支付
                    payway = "wechat";
                    break;
                case 135:
                    payway = "onenet";
                    break;
                default:
                    break;
            }
            EventTracker.create("bicy_p_pay_payway_ck").put("payway", payway)
                    .send(getContext());
        }
    };

    private void showRoutePoints(BHLatLng start, BHLatLng end) {
        // hashCode() in the tags ties these markers to this fragment instance.
        LatLngMarkerData startData = new LatLngMarkerData(start.latitude, start.longitude, "tag_payment_start" + hashCode());
        LatLngMarkerData endData = new LatLngMarkerData(end.latitude, end.longitude, "tag_payment_end" + hashCode());

        mapService.showMarker(new MapMarkerOverlay(R.drawable.bh_map_startpoint, startData) {
            @Override
            public int getZIndex() {
                return 93;
            }
        });

        // The end marker's z-index of 95 is above the start's 93, so it is drawn on top where they
        // overlap.
        mapService.addMarker(new MapMarkerOverlay(R.drawable.bh_map_endpoint, endData) {
            @Override
            public int getZIndex() {
                return 95;
            }
        });
    }

    private void refreshMapRoute() {
        // The route line is drawn first, then the camera is fitted with padding for the title bar
        // and the bottom area.
        mapService.update(paymentViewModel.getRouteLine());
        mapService.update(paymentViewModel.getCameraBounds(buildMapPadding()));
    }

    private MapPadding buildMapPadding() {
        MapPadding mapPadding = new MapPadding();
        // Top padding is the title bar's bottom edge plus 100, so a bottom edge of 150 gives 250.
        // Bottom padding is the panel's height when it is visible, otherwise the loading layout's
        // height.
        mapPadding.top = titleBar.getBottom() + 100;
        mapPadding.bottom = bottomView.getVisibility() == View.VISIBLE ? bottomView.getHeight() : loadingLayout.getHeight();
        return mapPadding;
    }

    @Override
    protected void onPageResult(int requestCode, int resultCode, Bundle data) {
        super.onPageResult(requestCode, resultCode, data);
        // Only request 10004 with a non-empty key_coupon_id applies a coupon; results that are
        // null or have no coupon id are ignored.
        if (requestCode == 10004 && data != null && !TextUtils.isEmpty(data.getString("key_coupon_id"))) {
            Logger.debug(TAG, "current selected coupon is =" + data.getString("key_coupon_id"));
            paymentViewModel.selectCoupon(getContext(), data.getString("key_coupon_id"));
        }
    }

    public void openWebPage(String url) {
        // beforeNavigate runs first, and the web page is not added to the back stack.
        beforeNavigate();
        FragmentRequest pageInfo = new FragmentRequest();
        pageInfo.addToBackStack = false;
        pageInfo.targetClass = WebViewFragment.class;
        pageInfo.args = WebViewUtil.getBundle(url);
        navigate(pageInfo);
    }
}
