/*
 * Shows an active bike booking. The map frames the walk from the user to the reserved bike, and a
 * bottom panel shows cost, free or charged time, bike number and range, with actions to ring the
 * bike, cancel the booking, scan, or get help. Two polling loops owned by the riding view model
 * are set up with the current order id in onCreate and run between onStart and onStop. They feed
 * live data that the observers in observeViewModels turn into panel updates, camera moves and page
 * changes. The first booking info to arrive also triggers a one-time walk-route search that fits
 * the route into the visible map area.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.RideWebUrls;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.httploop.LoopService;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowViewFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.OneMessageModel;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.baseservice.map.walkNavi.WalkNaviListener;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.RideBookingInfoFlowApollo;
import com.quavinex.blackhorse.biz.help.HelpItem;
import com.quavinex.blackhorse.biz.order.OrderRecoveryManager;
import com.quavinex.blackhorse.biz.riding.RidingViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.unlock.model.BookViewModel;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.data.booking.BookingInfo;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.data.unlock.BookVehicle;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.feedback.ApplySpotFragment;
import com.quavinex.blackhorse.ui.help.HelpDialog;
import com.quavinex.blackhorse.ui.home.dialog.CancelBookDialog;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.home.MapResetView;
import com.quavinex.blackhorse.ui.widgets.infoflow.InfoFlowView;
import com.quavinex.blackhorse.ui.widgets.scan.ScanButton;
import com.quavinex.blackhorse.ui.widgets.search.BookingRingForBikeView;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.FontStyleUtil;
import com.didi.bike.utils.SpanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a Fragment service provider under the alias "ride_booking", so it can be looked up
 * by that alias.
 */
@ServiceProvider(value = Fragment.class, alias = "ride_booking")
public class BookingFragment extends BaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private MapResetView mapResetView;
    private BookingRingForBikeView ringForBikeView;
    private ScanButton scanButton;
    private ImageView customServiceBtn;

    //详情View
    private LinearLayout bookingLayout;
    /**
     * Bottom panel whose height becomes the map's bottom padding when the route is fitted into
     * view.
     */
    private View xpannel;
    // booking info
    private InfoView costLayout;
    private InfoView timeLayout;
    private TextView bikeNo;
    private TextView enduranceInfo;

    private MapService mapService;
    private LoopService loopService;
    private RidingViewModel ridingViewModel;
    private BookViewModel bookViewModel;
    /**
     * Loading dialog handle shared by cancellation and route search; each showLoading call
     * overwrites it, and the cancel observer and route callback dismiss whatever it holds at that
     * time.
     */
    private DialogInterface loadingDialog;
    private BookVehicle bookVehicle;
    /**
     * Stops both polling loops when a logout or token-expiry broadcast arrives, so polling for the
     * order ends with the session; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ridingViewModel.stopStatusLoop(loopService);
            ridingViewModel.stopBookingLoop(loopService);
        }
    };
    /**
     * True until the first non-null booking info has framed the walk route; later booking updates
     * only move the camera.
     */
    private boolean needResetMap = true;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_booking;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; a fragment created without arguments throws here.
        bookVehicle = (BookVehicle) getArguments().getSerializable("key_bundle_book_info");
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        loopService = ServiceManager.getInstance().getService(getContext(), LoopService.class);
        bookViewModel = getViewModel(BookViewModel.class);
        ridingViewModel = getViewModel(RidingViewModel.class);
        // Both loops are created once per fragment with the order id known at this point, and are
        // only started and stopped afterwards.
        ridingViewModel.initBookingLoop(getContext(), BHOrderManager.getInstance().getOrderId(), loopService);
        ridingViewModel.initStatusLoop(getContext(), BHOrderManager.getInstance().getOrderId(), loopService);
        registerReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling runs only while the fragment is started; onStop halts it again.
        ridingViewModel.startBookingLoop(loopService);
        ridingViewModel.startStatusLoop(loopService);
    }

    @Override
    public void onStop() {
        super.onStop();
        ridingViewModel.stopBookingLoop(loopService);
        ridingViewModel.stopStatusLoop(loopService);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initTitleBar();
        observeViewModels();
        AnalysisUtil.trace("bicy_p_reserve_sw").send(getContext());
    }

    //初始化View
    private void initViews() {
        mapResetView = (MapResetView) findView(R.id.reset_btn);
        customServiceBtn = (ImageView) findView(R.id.custom_service_btn);

        mapResetView = (MapResetView) findView(R.id.reset_btn);
        customServiceBtn = (ImageView) findView(R.id.custom_service_btn);
        bookingLayout = (LinearLayout) findView(R.id.booking_layout);
        xpannel = findView(R.id.xpannel);
        // booking info
        costLayout = (InfoView) findView(R.id.cost_layout);
        timeLayout = (InfoView) findView(R.id.time_layout);
        bikeNo = (TextView) findView(R.id.bike_no);
        enduranceInfo = (TextView) findView(R.id.endurance_info);

        // Returning true consumes every touch on the booking panel, so touches there do not pass
        // through to views beneath it.
        bookingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        customServiceBtn.setOnClickListener(this);
        costLayout.setValueTypeFace(FontStyleUtil.getDINCondensed(getContext()));
        timeLayout.setValueTypeFace(FontStyleUtil.getDINCondensed(getContext()));
        costLayout.setOnClickListener(this);
        // Cost stays unclickable until updateBookingInfo shows a cost, so the charge-rule page
        // cannot open before booking data exists.
        costLayout.setClickable(false);

        // The reset button traces the click and re-runs the route search and framing every time,
        // whatever viaZoom is.
        mapResetView.setMapResetViewClickListener(new MapResetView.MapResetViewClickListener() {
            @Override
            public void onMapResetClick(boolean viaZoom) {
                AnalysisUtil.trace("bicy_p_riding_reset_ck").add("type", 0).send(getContext());
                resetMap();
            }
        });

        ringForBikeView = (BookingRingForBikeView) findView(R.id.ring_for_bike_view);
        ringForBikeView.setListener(new BookingRingForBikeView.OnClickListener() {
            @Override
            public void onRingClick() {
                //响铃
                BookingInfo bookingInfo = ridingViewModel.getBookingInfo().getValue();
                AnalysisUtil.Builder builder = AnalysisUtil.trace("bicy_p_reserve_ring_ck");
                if (bookingInfo != null) {
                    builder.add("spare_free", bookingInfo.freeRemainTime);
                    builder.add("dur_charge", bookingInfo.feeTime);
                    // Straight-line distance from the bike to the user's current location; the
                    // walk time sent with the trace is derived from it.
                    double distance = MapUtil.getDistance(bookingInfo.lat, bookingInfo.lng, mapService.getLocation().latitude, mapService.getLocation().longitude);
                    builder.add("distance", distance);
                    builder.add("time", MapUtil.getWalkTime(distance));
                }
                builder.send(getContext());
                // Ringing uses the order number and the current city, not the order id used by the
                // polling loops.
                ridingViewModel.ringBike(BHOrderManager.getInstance().getOrderNo(), mapService.getLocation().cityId);
            }

            @Override
            public void onRingCancelClick() {
                //取消预定
                BookingInfo bookingInfo = ridingViewModel.getBookingInfo().getValue();

                AnalysisUtil.Builder builder = AnalysisUtil.trace("bicy_p_reserve_cancel_ck");
                if (bookingInfo != null) {
                    builder.add("spare_free", bookingInfo.freeRemainTime);
                    builder.add("dur_charge", bookingInfo.feeTime);
                    // Looks the map service up again rather than using the field; both come from
                    // the same service manager call.
                    LocationInfo locationInfo = ServiceManager.getInstance().getService(getContext(), MapService.class).getLocation();
                    builder.add("distance", MapUtil.getDistance(bookingInfo.lat, bookingInfo.lng, locationInfo
                            .latitude, locationInfo.longitude));
                }
                builder.send(getContext());

                // Falls back to an empty message when no booking info has arrived yet.
                String cancelContent = bookingInfo != null ? bookingInfo.cancelContent : "";
                CancelBookDialog dialog = new CancelBookDialog(cancelContent, new SimpleDialogListener() {
                    // Confirming does not cancel the booking: it logs two traces and opens the
                    // scanner, leaving the booking in place.
                    @Override
                    public boolean onConfirm() {
                        AnalysisUtil.trace("bicy_p_home_scan_ck")
                                .add("type", 5)
                                .send(getContext());

                        AnalysisUtil.trace("bicy_p_reserve_cancelConfirm_scan").send(getContext());
                        //扫码按钮点击
                        BizRouter.get().openScan(null);
                        return true;
                    }

                    @Override
                    public boolean onNegative() {
                        AnalysisUtil.trace("bicy_p_reserve_cancelConfirm_cancel").send(getContext());
                        // The loading dialog shown here is dismissed by the cancel-result observer
                        // in observeViewModels.
                        loadingDialog = showLoading(R.string.bh_loading);
                        bookViewModel.cancelBooking(getContext(), BHOrderManager.getInstance().getOrderId());
                        return true;
                    }
                });
                showDialog(dialog);
            }
        });

        scanButton = (ScanButton) findView(R.id.scan_bike);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanClick();
            }
        });


        final RideBookingInfoFlowApollo flowApollo = BikeApollo.getFeature(RideBookingInfoFlowApollo.class);
        // The info-flow banner is filled and made visible only when the feature switch is on and
        // icon, content, button text and link are all non-empty; otherwise the view is left as the
        // layout defines it.
        if (flowApollo.isEnabled() && //ApolloSwitch开关打开
                !TextUtils.isEmpty(flowApollo.getIconUrl()) &&//iconUrl字段有值
                !TextUtils.isEmpty(flowApollo.getContent()) &&//content字段有值
                !TextUtils.isEmpty(flowApollo.getButtonText()) &&//button字段有值
                !TextUtils.isEmpty(flowApollo.getLinkUrl())) {//跳转链接有值
            InfoFlowView infoFlowView = (InfoFlowView) findView(R.id.info_flow);
            infoFlowView.setIconUrl(flowApollo.getIconUrl());
            infoFlowView.setContent(flowApollo.getContent());
            infoFlowView.setButtonText(flowApollo.getButtonText());
            infoFlowView.setOnClickListener(new InfoFlowView.OnClickListener() {
                @Override
                public void onInfoFlowClick() {
                    openWebPage(flowApollo.getLinkUrl());
                }
            });
            infoFlowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logged-in users go to the scanner and others to login; the click trace with type 4 is sent
     * in both cases, the scan-exposure trace only for logged-in users.
     */
    private void onScanClick() {
        if (ServiceManager.getInstance().getService(getContext(), PassportService.class).checkLogin((String) null)) {
            AnalysisUtil.trace("bicy_p_scanul_sw")
                    .add("type", 0)
                    .send(getContext());
            BizRouter.get().openScan(null);
        } else {
            BizRouter.get().openLogin();
        }
        AnalysisUtil.trace("bicy_p_home_scan_ck")
                .add("type", 4)
                .send(getContext());
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                returnFromBooking();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Navigates home with a flag marking the return as coming from booking; the booking itself is
     * not cancelled.
     */
    private void returnFromBooking() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_return_from_booking", true);
        BizRouter.get().openHome(bundle);
    }

    @Override
    public boolean onBackPressed() {
        // 返回键不取消订单用户通过底部按钮主动取消
        returnFromBooking();
        // Consumes the back press so default back handling does not run.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Opens the charge-rule page for the order's city, business id and product category; the
        // trace is sent only when booking info is present.
        if (view == costLayout) {//计费规则
            String cityId = BHOrderManager.getInstance().getOrder().getCityId();
            String productCategory = BHOrderManager.getInstance().getOrder().getProductCategory();
            String url = RideWebUrls.getChargeRuleUrl(cityId, BHOrderManager.getInstance().getBusinessId(), productCategory, 4);
            openWebPage(url);

            BookingInfo bookingInfo = ridingViewModel.getBookingInfo().getValue();
            if (bookingInfo != null) {
                AnalysisUtil.Builder builder = AnalysisUtil.trace("bicy_p_riding_chargerule_ck");
                builder.add("orderId", "" + BHOrderManager.getInstance().getOrderId());
                builder.add("sceneType", 0);
                builder.send(getContext());
            }
        } else if (view == customServiceBtn) {//人工客服
            long orderId = BHOrderManager.getInstance().getOrderId();
            String orderNo = BHOrderManager.getInstance().getOrderNo();
            // The help dialog lists four entries in this order: report repair, report parking
            // violation, apply for a parking spot, and custom service.
            ArrayList<HelpItem> helpItems = new ArrayList<>();


            helpItems.add(new HelpItem(
                    R.drawable.bh_help_report_repair,
                    R.string.bh_help_report_repair,
                    WebUrls.getReportUrl(getContext(), orderId, orderNo, "broken", 7)
            ));

            helpItems.add(new HelpItem(
                    R.drawable.bh_help_report_violation,
                    R.string.bh_help_report_violation,
                    WebUrls.getReportUrl(getContext(), orderId, orderNo, "parkOut", 7)
            ));


            helpItems.add(new HelpItem(
                    R.drawable.bh_help_report_park_spot,
                    R.string.bh_help_report_park_spot,
                    new HelpItem.OnHelpItemClickListener() {
                        @Override
                        public void onHelpItemClick() {
                            openFragment(ApplySpotFragment.class);
                        }
                    }));

            PassportService passportService = ServiceManager.getInstance().getService(getContext(), PassportService.class);
            // This local lookup shadows the field of the same name; both come from the same
            // service manager call.
            MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
            helpItems.add(new HelpItem(
                    R.drawable.bh_help_custom_service,
                    R.string.bh_help_custom_service,
                    WebUrls.getCustomServiceUrl(
                            passportService.getToken(), mapService.getLocation().latitude,
                            mapService.getLocation().longitude, BHOrderManager.getInstance().getOrderId(), "app_hmck_xcz"
                    )));


            HelpDialog helpDialog = new HelpDialog(helpItems, null);
            showDialog(helpDialog);
            AnalysisUtil.trace("bicy_p_riding_service_ck").add("type", 0).add("time", System.currentTimeMillis()).send(getContext());
        }
    }

    private void observeViewModels() {
        ridingViewModel.getFreeTime().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer freeTime) {
                onFreeTimeChanged(freeTime);
            }

            /**
             * 免费使用时长发生变化,若返回结果为空，请继续查询
             */
            public void onFreeTimeChanged(Integer freeTime) {
                // A non-null value is shown as a countdown; a null value schedules a fresh
                // free-time query for this order one second later on the UI thread.
                if (freeTime != null) {
                    timeLayout.setValue(FormatUtil.formatCountdown(freeTime));
                } else {
                    UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ridingViewModel.queryFreeTime(getContext(), BHOrderManager.getInstance().getOrderId());
                        }
                    }, 1000L);
                }
            }
        });
        ridingViewModel.getBookingInfo().observe(this, new Observer<BookingInfo>() {
            @Override
            public void onChanged(BookingInfo bookingInfo) {
                onBookingInfoChanged(bookingInfo);
            }

            //用车详情信息发生变化
            public void onBookingInfoChanged(BookingInfo bookingInfo) {
                // Order matters: the camera moves to the bike, the panel is filled, and only on
                // the first update is the walk route searched and framed, which moves the camera
                // again.
                if (bookingInfo != null) {
                    moveMapToBike();
                    updateBookingInfo(bookingInfo);
                    resetMapIfNeeded();
                }
            }
        });
        // 订单状态变为
        ridingViewModel.getOrderState().observe(this, new Observer<BHState>() {
            @Override
            public void onChanged(BHState state) {
                onStateChanged(state);
            }

            //订单状态发生变化
            public void onStateChanged(BHState state) {
                // Pay hands the order to recovery, Paid or Closed opens the finish page, and
                // Riding opens the riding page; any other state leaves this page as it is.
                if (state == BHState.Pay) {
                    OrderRecoveryManager.getInstance().recover(BHOrderManager.getInstance().getOrder());
                } else if (state == BHState.Paid || state == BHState.Closed) {
                    BizRouter.get().openOrderFinish(null);
                } else if (state == BHState.Riding) {
                    BizRouter.get().openRiding(null);
                }
            }
        });

        bookViewModel.getCancelResult().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                onCancelResult(result);
            }

            //取消订单结果
            public void onCancelResult(Result result) {
                // Dismisses the loading dialog from onNegative before reporting: null shows a
                // server error toast, success shows a toast and hands the order to recovery, and
                // failure shows the server's message.
                dismissDialog(loadingDialog);
                if (result == null) {
                    showToast(R.string.bh_server_error);
                } else if (result.isSuccess()) {
                    showToast(R.string.bh_cancel_book_success);
                    OrderRecoveryManager.getInstance().recover(BHOrderManager.getInstance().getOrder());
                } else {
                    showMessage((CharSequence) result.msg);
                }
            }
        });
    }

    /**
     * Lets booking updates run resetMap only once, for the first booking info; the reset button
     * calls resetMap directly and is not affected by the flag.
     */
    private void resetMapIfNeeded() {
        if (!needResetMap) {
            return;
        }
        needResetMap = false;
        resetMap();

    }

    private void updateBookingInfo(BookingInfo bookingInfo) {
        // The ring view shows the server's tip together with the formatted bike id.
        ringForBikeView.setContent(bookingInfo.bookingInfoTip, getString(R.string.bh_home_fragment_find_bike_bike_id, bookingInfo.bikeNo));

        // With free time left, the time row switches to free-time mode and a countdown starts from
        // the remaining value with step 1; otherwise the row shows the charged duration from
        // feeTime.
        if (bookingInfo.freeRemainTime > 0) {
            timeLayout.showFreeTime();
            ridingViewModel.startFreeTimeCountdown((int) bookingInfo.freeRemainTime, 1);
        } else {
            timeLayout.showFeeTime();
            timeLayout.setValue(FormatUtil.formatDuration(bookingInfo.feeTime));
        }

        // Negative endurance leaves the previous text untouched. The value is divided by 1000 and
        // rounded up: 2300 gives 2 + 1 = 3, 2000 gives 2 + 0 = 2, and 0 gives 0.
        if (bookingInfo.endurance >= 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // 续航按公里向上取整
            builder.append(
                    SpanUtil.parseSpan(getString(
                            R.string.hm_riding_fragment_return_bike_endurance,
                            (bookingInfo.endurance / 1000 + (bookingInfo.endurance % 1000 == 0 ? 0 : 1)) + ""))
            );
            enduranceInfo.setText(builder);
        }

        // highlightFeeTime picks between two color resources for the time row.
        if (bookingInfo.highlightFeeTime) {
            timeLayout.setColor(getResources().getColor(R.color.bh_color_E2391B));
        } else {
            timeLayout.setColor(getResources().getColor(R.color.bh_color_151515));
        }

        costLayout.setValue(FormatUtil.formatMoney((double) bookingInfo.cost));
        // Enables the charge-rule click that initViews disabled.
        costLayout.setClickable(true);

        // An empty bike number hides the row rather than showing a blank label.
        if (!TextUtils.isEmpty(bookingInfo.bikeNo)) {
            bikeNo.setVisibility(View.VISIBLE);
            bikeNo.setText(getString(R.string.bh_home_fragment_find_bike_bike_id, bookingInfo.bikeNo));
        } else {
            bikeNo.setVisibility(View.GONE);
        }
    }

    private void moveMapToBike() {
        // Reads the latest live data value instead of taking a parameter, so onPageVisible can
        // call it too; it does nothing before booking info arrives.
        BookingInfo bookingInfo = ridingViewModel.getBookingInfo().getValue();
        if (bookingInfo != null) {
            mapService.moveCamera(new RideLatLng(bookingInfo.lat, bookingInfo.lng));
        }
    }

    private void showBikeDistance(float distanceMeter) {
        OneMessageModel oneMessageModel = new OneMessageModel();
        String min;
        // Walk times under one minute are shown as 1, so the label never reads 0 minutes; longer
        // times are formatted with no decimal places.
        if (MapUtil.getWalkTime((double) distanceMeter) >= 1) {
            min = MapUtil.formatDecimal(MapUtil.getWalkTime((double) distanceMeter), 0);
        } else {
            min = "1";
        }
        // From 1000 meters on, the distance is converted to kilometers before formatting; below
        // that it is cast to whole meters, so 850.7 becomes 850.
        if (distanceMeter >= 1000) {
            String distance = MapUtil.formatDistance(distanceMeter / 1000);
            oneMessageModel.setContent(min + getString(R.string.bh_unit_minutes) + " · " + distance + getString(R.string.bh_unit_kilometer));
        } else {
            int distance = (int) (distanceMeter);
            oneMessageModel.setContent(min + getString(R.string.bh_unit_minutes) + " · " + distance + getString(R.string.bh_unit_meter));
        }
        mapService.showInfoWindow(InfoWindowViewFactory.getOneLineInfoWindowView(getContext(), oneMessageModel), null);
    }

    /**
     * Does nothing without booking info. Otherwise it shows loading and asks the map service for a
     * walk route from the user's location to the bike; the callback frames the route and shows
     * walk time and distance.
     */
    private void resetMap() {

        BookingInfo bookingInfo = ridingViewModel.getBookingInfo().getValue();
        if (bookingInfo != null) {
            loadingDialog = showLoading(R.string.bh_loading);
            mapService.searchWalkRoute(new RideLatLng(mapService.getLocation().latitude, mapService.getLocation().longitude),
                    new RideLatLng(bookingInfo.lat, bookingInfo.lng), new WalkNaviListener() {
                        @Override
                        public void onNaviResult(final int distanceMeter, List<RideLatLng> rideLatLngs) {
                            // Skips all UI work, the dialog dismissal included, when the fragment
                            // has no context by the time the route returns.
                            if (getContext() == null) {
                                return;
                            }
                            dismissDialog(loadingDialog);
                            fitRouteToView(rideLatLngs);
                            showBikeDistance(distanceMeter);
                        }
                    });
        }
    }

    //把路线的所有点都显示在mapView内
    private void fitRouteToView(List<RideLatLng> rideLatLngs) {
        ArrayList<RideLatLng> points = new ArrayList<>();
        // Without route points, the view falls back to framing the user's location and the bike,
        // or the user alone if booking info is missing.
        if (rideLatLngs == null || rideLatLngs.isEmpty()) {
            points.add(new RideLatLng(mapService.getLocation().latitude, mapService.getLocation().longitude));
            BookingInfo bookingInfo = ridingViewModel.getBookingInfo().getValue();
            if (bookingInfo != null) {
                points.add(new RideLatLng(bookingInfo.lat, bookingInfo.lng));
            }
        } else {
            points.addAll(rideLatLngs);
        }
        BestViewModel bestViewModel = bookViewModel.buildBestView(points, createMapPadding());
        mapService.showBestView(bestViewModel);

    }

    /**
     * Keeps the route clear of the title bar and the bottom panel, with 50 more added to top,
     * bottom and right. With zero initial values, a title bar ending at 120 and a panel 300 tall
     * give top 170, bottom 350 and right 50.
     */
    private MapOptimalStatusOptions.Padding createMapPadding() {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        padding.top = titleBar.getBottom();
        padding.bottom = xpannel.getHeight();

        padding.right += 50;
        padding.top += 50;
        padding.bottom += 50;
        return padding;
    }

    private void registerReceiver() {
        // The same receiver handles both logout and token expiry.
        registerBroadcast(sessionReceiver, new String[]{"action_logout", "action_token_expire"});
    }

    private void unregisterReceiver() {
        unregisterBroadcast(sessionReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        mapService.onMapDestroy();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Recenters on the bike each time the page becomes visible, then resumes the map.
        moveMapToBike();
        mapService.onMapResume();
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        // Pauses and then stops the map; onPageVisible only resumes it.
        mapService.onMapPause();
        mapService.onMapStop();
    }
}
