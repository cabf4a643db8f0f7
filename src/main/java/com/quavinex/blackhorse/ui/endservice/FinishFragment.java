/*
 * Shows the post-ride screen once a ride has been paid or closed. It draws the start and end
 * markers, route and camera fit on the map, fills in ride distance, time, bike and cost, and
 * offers a marketing banner, a gift-share entry, a fee-question page and a fault-report panel.
 * Almost all data arrives through LiveData observers registered in onViewCreated, and each load
 * call is made around those registrations. Shared fields tie the flows together: recommendReady
 * holds back the invite dialog until the fault panel is closed or the page is shown again,
 * showType records how the panel was opened for tracking, and loadingDialog spans a gift submit
 * until its result or error.
 */
package com.quavinex.blackhorse.ui.endservice;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.config.ConfigService;
import com.didi.bike.services.storage.BikeService;
import com.didi.sdk.util.StringUtils;
import com.quavinex.blackhorse.utils.FastClickUtil;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.LoadingDialog;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.baseservice.impl.share.SharePlatform;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.share.ShareInfo;
import com.quavinex.blackhorse.baseservice.share.ShareItem;
import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.biz.base.BizError;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.biz.market.FinishMarketActivitiesViewModel;
import com.quavinex.blackhorse.biz.payment.PaymentViewModel;
import com.quavinex.blackhorse.biz.recommend.RecommendViewModel;
import com.quavinex.blackhorse.biz.report.ReportFaultViewModel;
import com.quavinex.blackhorse.biz.report.ReportQueryResult;
import com.quavinex.blackhorse.biz.report.ReportSubmitResult;
import com.quavinex.blackhorse.biz.route.RouteManager;
import com.quavinex.blackhorse.data.common.ApiError;
import com.quavinex.blackhorse.data.deduct.DeductConfig;
import com.quavinex.blackhorse.data.map.LatLngMarkerData;
import com.quavinex.blackhorse.data.market.GiftInfo;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;
import com.quavinex.blackhorse.data.order.Order;
import com.quavinex.blackhorse.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.quavinex.blackhorse.data.recommend.RecommendInfo;
import com.quavinex.blackhorse.data.report.FaultItem;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.base.SavedInstanceFragment;
import com.quavinex.blackhorse.ui.endservice.dialog.InviteDialog;
import com.quavinex.blackhorse.ui.home.dialog.PopupImageInfo;
import com.quavinex.blackhorse.ui.map.MapMarkerOverlay;
import com.quavinex.blackhorse.ui.payment.AutoPayHintFragment;
import com.quavinex.blackhorse.ui.payment.dialog.ShareDialog;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.keyboard.KeyboardHeightObserver;
import com.quavinex.blackhorse.ui.widgets.keyboard.KeyboardHeightProvider;
import com.quavinex.blackhorse.ui.widgets.pay.PaymentInfoView;
import com.quavinex.blackhorse.ui.widgets.report.FaultReportView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The back button and the title-bar left button are always consumed here and routed back through
 * returnFromFinish, never left to the default handling.
 */
public class FinishFragment extends SavedInstanceFragment {
    private static final String TAG = "FinishFragment";
    /**
     * Passed as showType when the fault panel opens by itself after payment; manualPopupType marks
     * a user tap. Both values are reported as "show_type".
     */
    private static int autoPopupType = 1;
    private static int manualPopupType = 2;
    private PaymentViewModel paymentViewModel;
    private ReportFaultViewModel reportFaultViewModel;
    private RecommendViewModel recommendViewModel;
    private PaymentViewModel autoPayViewModel;
    private FinishMarketActivitiesViewModel finishMarketActivitiesViewModel;
    private PaymentInfoView paymentInfoView;
    private LinearLayout bottomLayout;
    private LinearLayout feeDoubtLayout;
    private FaultReportView faultReportView;
    private KeyboardHeightProvider keyboardHelper;
    /**
     * Created only when a fault submit carries a gift, and dismissed by either the
     * submitted-faults observer or the error observer, whichever fires.
     */
    private LoadingDialog loadingDialog;
    private ImageView marketLayout;
    private View reportFaultLayout, sharePacketLayout;
    /**
     * Set when a non-null recommendation arrives and cleared as soon as showPendingShare consumes
     * it, so one arrival produces at most one invite dialog.
     */
    private boolean recommendReady;
    /**
     * Holds the type of the most recent panel opening; the close, confirm and shown tracking
     * events read it later.
     */
    private int showType;
    private MapService mapService;
    private BikeService storage;
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_finish;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentViewModel = getViewModel(PaymentViewModel.class);
        reportFaultViewModel = getViewModel(ReportFaultViewModel.class);
        recommendViewModel = getViewModel(RecommendViewModel.class);
        autoPayViewModel = getViewModel(PaymentViewModel.class);
        finishMarketActivitiesViewModel = getViewModel(FinishMarketActivitiesViewModel.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        storage = ServiceManager.getInstance().getService(getContext(), BikeService.class);
    }

    @Override
    public boolean onBackPressed() {
        returnFromFinish();
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        mapService.resumeMap();
        showPendingShare();
    }

    private void returnFromFinish() {
        // The flag tells the previous page that the user is returning from this screen.
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_return_from_finish", true);
        RouteManager.getInstance().goBack(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setTitle(R.string.bh_endservice_fragment_title);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        paymentInfoView = (PaymentInfoView) findView(R.id.pay_info_view);
        marketLayout = (ImageView) findView(R.id.market_layout);
        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.event("bicy_p_pay_over_banner_ck")
                        .send(getContext());
                // Reads the current value without waiting for a load. If activities have not
                // loaded yet, or no link is configured, the tap sends only the click event.
                MarketActivityData marketActivitiesResp = finishMarketActivitiesViewModel.getActivities().getValue();
                if (marketActivitiesResp != null
                        && marketActivitiesResp.styleConfig != null
                        && !TextUtils.isEmpty(marketActivitiesResp.styleConfig.linkAddressUrl)) {
                    openWebPage(marketActivitiesResp.styleConfig.linkAddressUrl);
                }
            }
        });
        // The banner stays visible only while the latest data has a non-empty picture URL; any
        // other value, including null, hides it. The exposure event is sent for each valid value.
        finishMarketActivitiesViewModel.getActivities().observe(this, new Observer<MarketActivityData>() {
            @Override
            public void onChanged(@Nullable MarketActivityData marketActivitiesResp) {
                if (marketActivitiesResp != null
                        && marketActivitiesResp.styleConfig != null
                        && !TextUtils.isEmpty(marketActivitiesResp.styleConfig.pictureUrl)) {
                    EventTracker.event("bicy_p_pay_over_banner_sw")
                            .send(getContext());
                    ServiceManager.getInstance().getService(getContext(), ImageLoader.class)
                            .load(marketActivitiesResp.styleConfig.pictureUrl, 0, marketLayout);
                    marketLayout.setVisibility(View.VISIBLE);
                } else {
                    marketLayout.setVisibility(View.GONE);
                }
            }
        });
        // Requested after the observer is registered so the first result reaches the banner.
        finishMarketActivitiesViewModel.loadActivities(getContext(), OperationPositionEnum.PAY_SUCCESS_PAGE_BANNER);
        // Loading before observing is fine because LiveData delivers its latest value to an
        // observer when the observer becomes active.
        paymentViewModel.loadOrder();
        paymentViewModel.getOrder().observe(this, new Observer<Order>() {
            @Override
            public void onChanged(@Nullable Order order) {
                showOrder(order);
            }
        });
        paymentViewModel.getGift().observe(this, new Observer<GiftInfo>() {
            @Override
            public void onChanged(@Nullable GiftInfo gift) {
                showGift(gift);
            }
        });
        // The gift result feeds both the share entry (showGift) and the fault panel's gift data.
        paymentViewModel.loadGift(getContext());
        feeDoubtLayout = (LinearLayout) findView(R.id.fee_doubt_layout);
        feeDoubtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.event("bicy_p_pay_over_feequestion_ck")
                        .send(getContext());
                // The fee-question page is keyed by the current order id; the second argument is
                // passed empty.
                openWebPage(WebUrls.buildFeeDoubtUrl(OrderManager.getInstance().getOrderId(), ""));
            }
        });

        reportFaultLayout = findView(R.id.report_fault_layout);
        reportFaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.event("bicy_p_pay_over_breakdown_ck")
                        .put("city_id", mapService.getLocation().cityId)
                        .send(getContext());
                // Marks this opening as user-initiated for the tracking events that follow.
                showFaultReport(manualPopupType);
            }
        });

        sharePacketLayout = findView(R.id.share_packet_layout);
        sharePacketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.event("bicy_p_pay_over_bonus_ck")
                        .send(getContext());
                // The gift may not have loaded yet; showShareSheet then does nothing.
                GiftInfo gift = paymentViewModel.getGift().getValue();
                showShareSheet(gift);
            }
        });

        bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
        faultReportView = (FaultReportView) findView(R.id.fault_report_view);
        faultReportView.setReportViewListener(new FaultReportView.ReportViewListener() {
            @Override
            public void onClose() {
                // After closing, any recommendation that arrived while the panel was open is
                // shown, and the keyboard is dismissed.
                EventTracker.event("bicy_p_pay_over_breakClose_ck")
                        .put("city_id", mapService.getLocation().cityId)
                        .put("show_type", showType)
                        .send(getContext());
                faultReportView.dismiss();
                showPendingShare();
                hideKeyboard();
            }

            @Override
            public void onSubmit(boolean withGift, List<FaultItem> faults, String description) {
                // Taps on the submit key "FAULT_SUBMIT" are dropped while FastClickUtil reports
                // them as too fast, so one tap makes one request.
                if (FastClickUtil.isFastClick("FAULT_SUBMIT")) {
                    return;
                }

                EventTracker.event("bicy_p_pay_over_breakConfirm_ck")
                        .put("city_id", mapService.getLocation().cityId)
                        .put("show_type", showType)
                        .put("confirm_type", withGift ? "1" : "0")
                        .send(getContext());

                // The loading dialog appears only for a submit with a gift. A plain submit relies
                // on the panel's own state changes.
                if (withGift) {
                    loadingDialog = showLoadingDialog("");
                }
                // The outcome returns asynchronously through the submitted-faults, submit-result
                // and error observers below.
                reportFaultViewModel.submitFaults(getContext(), OrderManager.getInstance().getOrderId(), faults, description);
            }

            // Unlike onClose, this dismisses the panel without calling showPendingShare, so a
            // pending invite waits until the page is shown again.
            @Override
            public void onGiftClick(GiftInfo gift) {
                EventTracker.event("bicy_p_pay_over_packet_ck")
                        .send(getContext());
                faultReportView.dismiss();
                showShareSheet(gift);
            }
        });
        reportFaultViewModel.getQueryResult().observe(this, new Observer<ReportQueryResult>() {
            @Override
            public void onChanged(@Nullable ReportQueryResult queryResult) {
                // Before display, withDefaultTitle fills an empty title with the default string,
                // changing the result object in place.
                showReportError(withDefaultTitle(queryResult));
            }
        });
        reportFaultViewModel.getSubmittedFaults().observe(this, new Observer<List<FaultItem>>() {
            @Override
            public void onChanged(@Nullable List<FaultItem> remainingFaults) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Switches the panel to its submitted state whether or not a loading dialog was
                // shown.
                faultReportView.showSubmitted();
            }
        });

        reportFaultViewModel.getError().observe(this, new Observer<BizError>() {
            @Override
            public void onChanged(@Nullable BizError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The error's detail is shown in the panel through the same path as a query
                // result, which also sends the shown event with done_type 0.
                showReportError(error.detail);
            }
        });

        reportFaultViewModel.getSubmitResult().observe(this, new Observer<ReportSubmitResult>() {
            @Override
            public void onChanged(@Nullable ReportSubmitResult result) {
                // The success view appears when the submit both succeeded and completed, or when
                // no faults remain in the result. Any other result leaves the panel as
                // showSubmitted set it.
                if ((result.success && result.complete) || !ReportFaultViewModel.hasFaults(result.faults)) {
                    showReportSuccess(withDefaultThanks(result));
                }
            }
        });

        reportFaultViewModel.getQueryingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean queryFromNet) {
                // The loading indicator is hidden on every change of the querying state, whatever
                // the value.
                faultReportView.hideLoading();
            }
        });
        recommendViewModel.getRecommend().observe(this, new Observer<RecommendInfo>() {
            @Override
            public void onChanged(@Nullable RecommendInfo recommend) {
                // A null value is ignored so recommendReady is raised only for real data.
                if (recommend == null) {
                    return;
                }
                recommendReady = true;
                // While the fault panel is open, the invite is deferred to onClose or the next
                // onShow so the two do not overlap.
                if (faultReportView.isDismissed()) {
                    showPendingShare();
                }
            }
        });
        autoPayViewModel.getDeductConfigs().observe(this, new Observer<ApiError<List<DeductConfig>>>() {
            @Override
            public void onChanged(@Nullable ApiError<List<DeductConfig>> listApiError) {
                // Without a response or data list, nothing is stored, so the configs are requested
                // again the next time this screen is built.
                if (listApiError == null || listApiError.data == null) {
                    return;
                }
                boolean canShowAutoPayGuide = false;
                // Disabled configs are skipped. The first enabled config of type 13 stores the
                // hint flag and returns without navigating. Otherwise any enabled config of
                // another type opens the hint. Example: [enabled 5, enabled 13] returns at 13 with
                // no hint, while [disabled 13, enabled 5] opens it.
                for (DeductConfig config : listApiError.data) {
                    if (!config.enabled) {
                        continue;
                    }

                    if (config.type == 13) {
                        storage.putBoolean("key_show_auto_pay_hint", true);
                        return;
                    }

                    canShowAutoPayGuide = true;
                }

                if (canShowAutoPayGuide) {
                    // The flag is stored before navigating, so the check in onViewCreated prevents
                    // later loads and the hint appears only once.
                    storage.putBoolean("key_show_auto_pay_hint", true);
                    FragmentRequest pageInfo = new FragmentRequest();
                    // Added to the back stack so leaving the hint returns here; key_from_finish
                    // tells the hint page where it came from.
                    pageInfo.addToBackStack = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_from_finish", true);
                    pageInfo.args = bundle;
                    pageInfo.targetClass = AutoPayHintFragment.class;
                    navigateTo(pageInfo);
                }
            }
        });

        // Configs load only for a no-password payment whose hint flag has not been stored yet.
        if (isByNoPwdPay() && !storage.getBoolean("key_show_auto_pay_hint", false)) {
            autoPayViewModel.loadDeductConfigs(getContext());
        }
        // The panel opens by itself only when this page was reached from payment and the remote
        // switch is on.
        if (isFromPayment() && ServiceManager.getInstance().getService(getContext(), ConfigService.class).isEnabled("hm_fault_report_auto_popup")) {
            showFaultReport(autoPopupType);
        }
        loadRecommend();
        // Only creates the keyboard provider; onVisible starts it and onDestroyView closes it.
        setupKeyboard();
    }

    /**
     * Fills an empty message with the default thanks text, changing the given result in place, and
     * returns that same object.
     */
    private ReportSubmitResult withDefaultThanks(@Nullable ReportSubmitResult result) {
        if (StringUtils.isEmpty(result.message)) {
            result.message = getString(R.string.bh_endservice_report_success_thanks);
        }
        return result;
    }

    /**
     * Same in-place default, applied to the query result's title.
     */
    private ReportQueryResult withDefaultTitle(@Nullable ReportQueryResult result) {
        if (StringUtils.isEmpty(result.title)) {
            result.title = getString(R.string.bh_endservice_report_default_title);
        }
        return result;
    }

    private void showFaultReport(int showType) {
        // Uses FastClickUtil's default key, so rapid repeat openings from the banner or auto-popup
        // paths are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Must be set before show so every tracking event from this opening carries the right
        // type.
        this.showType = showType;
        faultReportView.show();

        // Once data has loaded, the cached state is redrawn without a network call. Otherwise a
        // loading state appears and the query result arrives through the getQueryResult observer.
        if (reportFaultViewModel.isLoaded()) {
            // Loaded
            GiftInfo gift = paymentViewModel.getGift().getValue();
            // The gift is attached only if it belongs to an order (non-zero orderId).
            if (gift != null && gift.orderId != 0) {
                faultReportView.setGiftData(gift);
            }

            // After a submit in this session, reopening shows the stored submit result rather than
            // the query form.
            if (reportFaultViewModel.isJustSubmitted()) {
                // Just submitted
                showReportSuccess(reportFaultViewModel.getSubmitResult().getValue());
            } else {
                showReportError(reportFaultViewModel.getLastQueryResult());
            }
        } else {
            // Not loaded
            faultReportView.showLoading();
            reportFaultViewModel.queryEvaluate(getContext(), mapService.getLocation().cityId, OrderManager.getInstance().getOrderId());
        }
    }

    private void setupKeyboard() {
        final KeyboardHeightObserver listener = new KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
                // The panel repositions itself using the current keyboard height and orientation.
                faultReportView.adjustForKeyboard(getActivity(), keyboardHeight, orientation);
            }
        };
        keyboardHelper = new KeyboardHeightProvider(getActivity());
        keyboardHelper.setObserver(listener);
    }

    private void showReportError(ReportQueryResult queryResult) {
        // done_type is 0 when the query or form view is shown and 1 for a submit result, as set in
        // trackBreakdownShown.
        trackBreakdownShown(false);
        faultReportView.showQueryResult(queryResult);
    }

    private void showReportSuccess(ReportSubmitResult result) {
        trackBreakdownShown(true);
        faultReportView.showSubmitResult(result);
    }

    private void trackBreakdownShown(boolean submitted) {
        EventTracker.event("bicy_p_pay_over_breakdown_sw")
                .put("city_id", mapService.getLocation().cityId)
                .put("show_type", showType)
                .put("done_type", submitted ? 1 : 0)
                .send(getContext());
    }

    private CharSequence describeFaults(List<FaultItem> faults) {
        StringBuffer sb = new StringBuffer();
        for (FaultItem fault : faults) {
            sb.append(fault.name).append(',');
        }
        sb.deleteCharAt(sb.length() - 1);
        return TextHighlightUtils.highlightColor(
                getString(R.string.bh_endservice_reported_fault_format, sb.toString()),
                getResources().getColor(com.quavinex.blackhorse.biz.R.color.bh_color_999999));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Keyboard height is tracked only while the fragment is visible; the provider built in
        // setupKeyboard is started here.
        keyboardHelper.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the provider together with the view.
        keyboardHelper.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy is called");
    }

    @Override
    public void onHide() {
        super.onHide();
        Logger.info(TAG, "onHide is called");
        // The map is cleared when hidden and resumed in onShow, so markers and route are redrawn
        // only when the order is shown again.
        mapService.clearMap();
    }

    private void showGift(GiftInfo gift) {
        // Without a gift URL the share entry is not made visible and the panel gets no gift.
        if (gift == null || TextUtils.isEmpty(gift.url)) {
            return;
        }
        EventTracker.event("bicy_p_pay_over_bonus_sw")
                .send(getContext());
        sharePacketLayout.setVisibility(View.VISIBLE);
        faultReportView.setGiftData(gift);
    }

    private void showOrder(Order order) {
        if (order == null) {
            return;
        }

        // Markers and route are drawn for each order value delivered, and the camera then fits
        // them.
        showRoute(new BHLatLng(order.startLat, order.startLng),
                new BHLatLng(order.endLat, order.endLng));
        updateMapViewport();
        paymentInfoView.setRideInfo(
                FormatUtil.formatRideInfo(getContext(), order.ridingDistance, order.feeTime),
                order.bikeId);

        State bikeState = order.getState();
        // A Closed order shows the closed text; every other state shows the paid text, always with
        // the formatted cost.
        paymentInfoView.setPayResult(bikeState == State.Closed
                        ? getString(R.string.bh_payment_fragment_close)
                        : getString(R.string.bh_payment_fragment_payed),
                FormatUtil.formatCost(order.cost));
    }

    private void showRoute(BHLatLng start, BHLatLng end) {
        // hashCode in the tag keeps this instance's marker tags distinct from those of other
        // pages.
        final LatLngMarkerData startData = new LatLngMarkerData(start.latitude,
                start.longitude, "tag_payment_start" + hashCode());
        final LatLngMarkerData endData = new LatLngMarkerData(end.latitude,
                end.longitude, "tag_payment_end" + hashCode());

        mapService.addStartMarker(new MapMarkerOverlay(R.drawable.bh_map_startpoint, startData) {
            @Override
            public int getZIndex() {
                // The end marker uses z-index 95, above this 93, so when start and end coincide
                // the end icon is drawn on top.
                return 93;
            }
        });

        mapService.addEndMarker(new MapMarkerOverlay(R.drawable.bh_map_endpoint, endData) {
            @Override
            public int getZIndex() {
                return 95;
            }
        });
    }

    private void updateMapViewport() {
        // The route comes from the payment view model, and the camera update is built with the
        // padding so the route stays clear of the title bar and bottom panel.
        mapService.drawRoute(paymentViewModel.getRoute());
        mapService.moveCamera(paymentViewModel.buildCameraUpdate(buildMapPadding()));
    }

    private MapOptimalStatusOptions.Padding buildMapPadding() {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        // Adds 100 px of margin beyond each overlay. Example: title bar bottom at 150 and bottom
        // panel height 400 give top 250 and bottom 500. Before layout both views measure 0,
        // leaving 100 on each side.
        padding.top = titleBar.getBottom() + 100;
        padding.bottom = bottomLayout.getHeight() + 100;
        return padding;
    }

    private void showPendingShare() {
        // Consumes the flag before showing, so a later onShow or panel close does not repeat the
        // invite.
        if (recommendReady) {
            recommendReady = false;
            RecommendInfo recommend = recommendViewModel.getRecommend().getValue();
            if (recommend != null) {
                showInviteDialog(recommend.firstOrderUrl, recommend.shareUrl);
            }
        }
    }

    private void loadRecommend() {
        // The result is delivered through the getRecommend observer, which decides when the invite
        // is shown.
        recommendViewModel.requestFirstOrder(mapService.getLocation().cityId, OrderManager.getInstance().getOrderId());
    }

    private void showInviteDialog(String url, final String shareUrl) {
        // The image item uses the first-order URL. Tapping the positive button opens the share
        // URL.
        PopupImageInfo item = new PopupImageInfo(url, true);
        InviteDialog dialog = new InviteDialog(item, new DialogListener() {
            @Override
            public boolean onPositiveClick() {
                EventTracker.event("bicy_p_payover_windown_invite_ck")
                        .send(getContext());
                openWebPage(shareUrl);
                return true;
            }

            @Override
            public void onNegativeClick() {
                EventTracker.event("bicy_p_payover_windown_cancel_ck")
                        .send(getContext());
            }

            @Override
            public boolean onCloseClick() {
                return true;
            }
        });
        // Not cancelable, so back or an outside touch cannot dismiss it; the dialog's buttons must
        // be used.
        dialog.setCancelable(false);
        showDialog(dialog);
    }

    private void showShareSheet(GiftInfo gift) {
        // Nothing opens while the gift is not loaded.
        if (gift == null) {
            return;
        }
        showBottomDialog(new ShareDialog(buildShareItems(gift), null));
    }

    private List<ShareItem> buildShareItems(GiftInfo gift) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.url = gift.url;
        shareInfo.imageUrl = gift.icon;
        shareInfo.title = gift.title;
        shareInfo.content = gift.content;
        // A non-empty gift image replaces the icon as the share picture; otherwise the icon stays.
        if (!TextUtils.isEmpty(gift.image)) {
            shareInfo.imageUrl = gift.image; // Img of gift
        }
        shareInfo.mpSupport = gift.mpSupport;
        shareInfo.mpPath = gift.mpPath;
        shareInfo.mpImage = gift.mpImage;

        // Both items share one ShareInfo, so the two platforms receive identical content.
        List<ShareItem> items = new ArrayList<>();
        // Just share WX friend and circle
        items.add(new ShareItem(R.drawable.bh_share_wechat_friend,
                R.string.bh_share_wechat_friend, SharePlatform.WXCHAT_PLATFORM.getPlatformName(), shareInfo));
        items.add(new ShareItem(R.drawable.bh_share_wechat_circle,
                R.string.bh_share_wechat_moment, SharePlatform.WXMOMENTS_PLATFORM.getPlatformName(), shareInfo));
        return items;
    }

    private boolean isFromPayment() {
        Bundle args = getArguments();
        // Missing arguments or a missing key count as false; isByNoPwdPay follows the same rule.
        return args != null && args.getBoolean("key_from_payment", false);
    }

    private boolean isByNoPwdPay() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("key_by_nopwd_pay", false);
    }

}
