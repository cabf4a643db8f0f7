/*
 * Shows a completed HTOrder's route, riding time, bike id and total fee, along with an optional
 * paid banner and marketing popup. onCreate obtains the payment and marketing view models and the
 * map service. onViewCreated wires the views, registers observers on view-model live data and
 * requests the banner and popup configs, so results that arrive later flow into showOrderInfo,
 * showTotalFee, the banner view and showMarketingDialog. The current order read from
 * RideOrderManager supplies the fee status, help links and analytics ids. Back presses and the
 * title bar's left button both route back with a return flag.
 */
package com.quavinex.blackhorse.ui.endservice.htw;

import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.data.marketing.MarketingConfigInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideMarketingEndServiceDialogViewModel;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.bluetooth.HTWOrderService;
import com.quavinex.blackhorse.biz.market.FinishMarketActivitiesViewModel;
import com.quavinex.blackhorse.biz.payment.htw.HTWPaymentViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.biz.utils.HTWH5UrlUtil;
import com.didi.bike.ebike.data.marker.MarkerData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.data.order.htw.QueryFeeByOrderId;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.SavedInstanceFragment;
import com.quavinex.blackhorse.ui.endservice.dialog.MarketingBoardDialog;
import com.quavinex.blackhorse.ui.map.SingleMarkerAdapter;
import com.quavinex.blackhorse.ui.widgets.pay.PaymentInfoView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class HTWFinishFragment extends SavedInstanceFragment {

    /**
     * Tag for the LogHelper calls in onDestroy and S_.
     */
    private static final String TAG = "BHFinishFragment";

    private MapService mapService;

    private PaymentInfoView paymentInfoView;

    private HTWPaymentViewModel paymentViewModel;

    private TitleBar titleBar;

    private LinearLayout bottomLayout;

    private LinearLayout feeDoubtLayout;
    private View reportFaultLayout;

    private ImageView marketLayout;
    private FinishMarketActivitiesViewModel finishMarketActivitiesViewModel;

    @Override
    protected int r() {
        return R.layout.bh_fragment_finish;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HTWOrderService.a(getContext());
        // The view models and the map service are set here, before onViewCreated and its observers
        // use them.
        paymentViewModel = b(HTWPaymentViewModel.class);
        finishMarketActivitiesViewModel = b(FinishMarketActivitiesViewModel.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
    }

    @Override
    public boolean z() {
        return true;
    }

    @Override
    public boolean s() {
        navigateBack();
        return true;
    }

    @Override
    public void p() {
        super.p();
        mapService.g();
    }

    private void navigateBack() {
        Bundle bundle = new Bundle();
        // The router receives a bundle whose only entry is key_return_from_finish set to true.
        bundle.putBoolean("key_return_from_finish", true);
        BizRouter.q().a(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = findView(R.id.title_bar);
        titleBar.setTitle(R.string.bh_endservice_fragment_title);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                s();
            }

            @Override
            public void onRightClick() {
            }
        });

        paymentInfoView = findView(R.id.pay_info_view);

        marketLayout = findView(R.id.market_layout);
        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the latest value of the same live data the banner observer renders, so the
                // click acts on the last banner delivered.
                MarketingConfigData.PaidBanner paidBanner = (MarketingConfigData.PaidBanner) finishMarketActivitiesViewModel.a().getValue();
                // markId stays empty when there is no banner or no jump link, and the click event
                // is sent either way.
                String markId = "";
                if (paidBanner != null && !TextUtils.isEmpty(paidBanner.jumpLink)) {
                    b(paidBanner.jumpLink);
                    markId = paidBanner.a();
                }

                AnalysisUtil.event("bicy_bike_p_pay_over_banner_ck").put("bizContent", markId).send(getContext());
            }
        });
        // The observer is raw-typed, so onChanged casts each value to PaidBanner before rendering
        // it.
        finishMarketActivitiesViewModel.a().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showPaidBanner((MarketingConfigData.PaidBanner) o);
            }

            public void showPaidBanner(@Nullable final MarketingConfigData.PaidBanner paidBanner) {
                // The banner shows only when its image url is non-empty, and each such update also
                // sends an exposure event; otherwise the banner view is hidden.
                if (paidBanner != null && !TextUtils.isEmpty(paidBanner.img)) {
                    AnalysisUtil.event("bicy_bike_p_pay_over_banner_sw").put("bizContent", paidBanner.a()).send(getContext());
                    ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class);
                    imageLoaderService.a(paidBanner.img, 0, marketLayout);
                    marketLayout.setVisibility(View.VISIBLE);
                } else {
                    marketLayout.setVisibility(View.GONE);
                }
            }
        });

        // The load is requested after the observer is registered, under the key
        // bh-bike-paid-banner.
        finishMarketActivitiesViewModel.a(getContext(), "bh-bike-paid-banner");

        paymentViewModel.c();
        paymentViewModel.e();
        // Each order update goes to showOrderInfo, which adds the markers and fits the map.
        paymentViewModel.f().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                updateOrder((RideBaseOrder) o);
            }

            public void updateOrder(@Nullable RideBaseOrder order) {
                showOrderInfo(order);
            }
        });
        paymentViewModel.h().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                updateFee((QueryFeeByOrderId) o);
            }

            public void updateFee(@Nullable QueryFeeByOrderId queryFeeByOrderId) {
                // A null fee result is ignored, leaving the last total on screen.
                if (queryFeeByOrderId != null) {
                    showTotalFee(queryFeeByOrderId.totalFee);
                }
            }
        });

        feeDoubtLayout = findView(R.id.fee_doubt_layout);
        feeDoubtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is built from the current order's outTradeId and opened only when it is
                // non-empty.
                String url = HTWH5UrlUtil.a(getContext(), RideOrderManager.e().i().outTradeId);
                if (!TextUtils.isEmpty(url)) {
                    b(url);
                }
            }
        });

        reportFaultLayout = findView(R.id.report_fault_layout);

        reportFaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click event carrying the city id is sent before the report url is built from
                // the current order's bike id, the value of order.a() and the constant 4.
                AnalysisUtil.event("bicy_p_pay_over_breakdown_ck").put("city_id", mapService.l().c).send(getContext());
                HTOrder order = RideOrderManager.e().i();
                String url = HTWH5UrlUtil.a(getContext(), order.bikeId,
                        order.a(), 4);

                b(url);
            }
        });

        bottomLayout = findView(R.id.bottom_layout);
        // Registers the popup observer and requests the popup config.
        observeMarketingDialog();

        // Exposure event for this screen, tagged with business type 1 and the current order id.
        AnalysisUtil.event("bicy_p_pay_over_sw").put("business_type", 1).put("order_id", RideOrderManager.e().j()).send(getContext());
    }

    @Override
    protected void T_() {
        super.T_();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapService.j();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.b(TAG, "onDestroy is called");

    }

    @Override
    public void S_() {
        super.S_();
        LogHelper.b(TAG, "onHide is called");
    }

    /**
     * A null order is ignored. Otherwise start and end markers are added, the map is fitted using
     * createMapPadding, and the riding time and bike id go to the payment info view.
     */
    private void showOrderInfo(RideBaseOrder order) {
        if (order != null) {
            addRouteMarkers(new BHLatLng(order.startLat, order.startLng),
                    new BHLatLng(order.endLat, order.endLng));
            mapService.a(paymentViewModel.a(createMapPadding()));
            paymentInfoView.a(FormatUtil.formatRidingTime(getContext(), order.ridingTime), order.bikeId);
        }
    }


    private void showTotalFee(long fee) {
        // The status comes from the order held by RideOrderManager, not from the fee result.
        State state = RideOrderManager.e().i().c();
        // PayClose or Timeout shows the close text and every other state shows the paid text; the
        // long fee is passed to formatMoney as a double.
        String paid = (state == State.PayClose || state == State.Timeout) ? getString(R.string.bh_payment_fragment_close) : getString(R.string.bh_payment_fragment_payed);
        paymentInfoView.b(paid, FormatUtil.formatMoney((double) fee));
    }


    private void addRouteMarkers(BHLatLng startPosition, BHLatLng endPosition) {
        // Each point is wrapped in a one-element array for MapUtil.a, and a marker is added only
        // when that check returns false.
        BHLatLng[] start = {startPosition};
        if (!MapUtil.a(start)) {
            // Appending hashCode() makes the marker tags differ between fragment instances.
            MarkerData startMarkerData = new MarkerData(startPosition.latitude, startPosition.longitude, "tag_payment_start" + hashCode());
            SingleMarkerAdapter startMarkerAdapter = new SingleMarkerAdapter(R.drawable.bh_map_startpoint, startMarkerData) {
                @Override
                public int c() {
                    return 93;
                }
            };
            mapService.c(startMarkerAdapter);
        }

        BHLatLng[] end = {endPosition};
        if (!MapUtil.a(end)) {
            MarkerData endMarkerData = new MarkerData(endPosition.latitude, endPosition.longitude, "tag_payment_end" + hashCode());
            SingleMarkerAdapter endMarkerAdapter = new SingleMarkerAdapter(R.drawable.bh_map_endpoint, endMarkerData) {
                @Override
                public int c() {
                    return 95;
                }
            };
            mapService.a(endMarkerAdapter);
        }
    }

    private void observeMarketingDialog() {
        // The view model is obtained through ViewModelGenerator with this fragment as its owner.
        RideMarketingEndServiceDialogViewModel viewModel = ViewModelGenerator.a(this, RideMarketingEndServiceDialogViewModel.class);
        viewModel.b().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showMarketingInfo((MarketingConfigInfo) o);
            }

            public void showMarketingInfo(@Nullable MarketingConfigInfo<MarketingConfig.EndServiceDialogBoard> marketingConfigInfo) {
                // The dialog opens only for info keyed bh-bike-paid-popup whose board has a
                // non-empty backImg.
                if (marketingConfigInfo != null && !TextUtils.isEmpty(marketingConfigInfo.a)
                        && TextUtils.equals(marketingConfigInfo.a, "bh-bike-paid-popup") && marketingConfigInfo.c != null
                        && !TextUtils.isEmpty(marketingConfigInfo.c.backImg)) {
                    showMarketingDialog(marketingConfigInfo.c);
                }
            }
        });
        // The request is made after the observer is registered, using the same key and the current
        // order id.
        viewModel.a("bh-bike-paid-popup", RideOrderManager.e().j(), true);
    }

    private void showMarketingDialog(final MarketingConfig.EndServiceDialogBoard board) {
        // This guard repeats the observer's checks, so the method also returns early when called
        // directly with a null board or an empty image.
        if (board == null || TextUtils.isEmpty(board.backImg)) {
            return;
        }
        // The dialog is built only once the bitmap callback fires. The bitmap is not passed on,
        // and MarketingBoardDialog loads backImg itself.
        AmmoxTechService.c().a(board.backImg, new FinishBitmapListener() {
            @Override
            public void a(Bitmap bitmap) {
                // The fragment may have been removed while the image loaded, so no dialog is shown
                // once it is no longer added.
                if (!isAdded()) {
                    return;
                }

                MarketingBoardDialog dialog = new MarketingBoardDialog(board, new SimpleDialogListener() {
                    @Override
                    public boolean a() {
                        // A positive click opens the board's jump link when there is one, and the
                        // click event is sent in both cases.
                        if (!TextUtils.isEmpty(board.jumpLink)) {
                            HTWFinishFragment.this.b(board.jumpLink);
                        }
                        AnalysisUtil.event("bicy_afterpay_fullscreen_ck").put("bizContent", board.a()).put("biz_type", 1).send(getContext());
                        return true;
                    }

                    @Override
                    public void c() {
                        // The cancel callback only records a close-click event.
                        AnalysisUtil.event("bicy_afterpay_fullscreen_close_ck").put("bizContent", board.a()).put("biz_type", 1).send(getContext());
                    }

                    @Override
                    public boolean b() {
                        return true;
                    }
                });

                dialog.a(true);
                HTWFinishFragment.this.a(dialog);
                // This exposure event is sent right after the dialog is handed to the fragment.
                AnalysisUtil.event("bicy_afterpay_fullscreen_sw").put("bizContent", board.a()).put("biz_type", 1).send(getContext());
            }
        });
    }

    private MapOptimalStatusOptions.Padding createMapPadding() {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        // Each value adds 100 px. A title bar bottom of 150 and a bottom layout height of 400 give
        // a = 250 and b = 500. Before layout both views report 0, which gives 100 each.
        padding.a = titleBar.getBottom() + 100;
        padding.b = bottomLayout.getHeight() + 100;
        return padding;
    }

    private boolean isFromPayment() {
        Bundle bundle = getArguments();
        // Returns true only when arguments exist and carry key_from_payment set to true; missing
        // arguments or a missing key give false.
        return bundle != null && bundle.getBoolean("key_from_payment", false);
    }

}
