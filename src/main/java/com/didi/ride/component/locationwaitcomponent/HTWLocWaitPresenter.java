/*
 * Drives the location-wait panel shown while a ride is in its pre-finish state. It observes the
 * ride order LiveData, and the first time the order is pre-finish it logs a show event, fills and
 * reveals the view, wires the question button to a help web page, and, when a remote config
 * allows, reads Bluetooth signal strength to decide whether to report the ride location at once.
 * The orderShown flag ties this to onRemove, which logs an exit event only if the panel was shown.
 */
package com.didi.ride.component.locationwaitcomponent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.FormatUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.CodeCallback;
import com.didi.ride.biz.config.BleReportLocationConfig;
import com.didi.ride.biz.config.CustomerServiceConfig;
import com.didi.ride.biz.data.req.RideRMPReportLoc;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.util.RideBizUtil;

public class HTWLocWaitPresenter extends IPresenter<LocWaitView> {

    /**
     * Fetched in onAdd before the observer is registered, and read for the fee time when the panel
     * appears.
     */
    private RideRidingInfoViewModel ridingInfoViewModel;
    /**
     * Set once the panel has been shown and never cleared here, so later pre-finish updates are
     * ignored and onRemove knows to log the exit event.
     */
    private boolean orderShown;

    public HTWLocWaitPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Both view models come from the same lifecycle owner, so the observer below stops when
        // that owner is destroyed.
        ridingInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
        final RideHTWRidingViewModel htwRidingViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideHTWRidingViewModel.class);
        htwRidingViewModel.getOrderLiveData().observe(getLifecycleOwner(), new Observer<HTOrder>() {
            @Override
            public void onChanged(HTOrder order) {
                handleOrder(order);
            }

            public void handleOrder(HTOrder order) {
                // Orders in any other state are ignored, and nothing here hides the view again.
                if (RideBizUtil.isRidingPreFinish(order)) {
                    if (orderShown) {
                        return;
                    }
                    RideTrace.createEvent("qj_didi_riding_waiting_sw")
                            .putLong("time", System.currentTimeMillis())
                            .send();
                    orderShown = true;
                    RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
                    // Missing riding info shows as zero, and the cast truncates feeTime to int
                    // before formatting.
                    long feeTime = ridingInfo != null ? ridingInfo.feeTime : 0;
                    // The view starts GONE, so this is the point at which the panel appears.
                    mView.getView().setVisibility(View.VISIBLE);
                    mView.setQuestionVisible(CustomerServiceConfig.isCustomerServiceEnabled());
                    mView.setContent(String.format(mContext.getString(R.string.ride_ride_time_format),
                            FormatUtils.formatRideMinutes(mContext, (int) feeTime)));
                    mView.playAnimation();
                    mView.setQuestionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RideTrace.track("ride_waitting_location_ck");

                            Trace.send("bike_waitting_location_ck");
                            // Default chat channel, replaced when the app runs in the DIDI_TAB
                            // environment.
                            String channel = "app_hmck_dc_xcz_chat";
                            AppEnvService.AppEnv appEnv = BizServices.getAppEnv().getAppEnv();
                            if (appEnv == AppEnvService.AppEnv.DIDI_TAB) {
                                channel = "app_htck_chat";
                            }
                            String shareId = BizServices.getShare().getToken();
                            LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
                            WebPageParams params = new WebPageParams();
                            // The page URL combines the share token, the last known coordinates,
                            // the current order id and the channel.
                            params.url = HtwUrls.buildPoiPageUrl(
                                    shareId,
                                    locationInfo.latitude,
                                    locationInfo.longitude,
                                    OrderManager.getInstance().getCurrentOrderId(),
                                    channel
                            );
                            BizServices.getWebView().open(mContext, params);
                        }
                    });
                    // 如果当前信号较强，则立刻上报经纬度
                    final BleReportLocationConfig config = ApolloFeatureLoader.loadFeature(BleReportLocationConfig.class);
                    if (config.isEnabled()) {
                        // Runs only when the remote feature is enabled. The callback compares the
                        // reading to the configured threshold: with a threshold of -80, a reading
                        // of -70 reports at once and -90 does not. Either way, the reading and the
                        // decision are traced.
                        BluetoothController.getInstance().readRssi(15000L, new CodeCallback() {
                            @Override
                            public void onStatus(int rssi) {
                                int reportFlag = 0;
                                if (rssi >= config.getRssi()) {
                                    reportLocation();
                                    reportFlag = 1;
                                }
                                RideTrace.createEvent("tech_qj_didi_location_wait_get_rssi_bt")
                                        .putInt("rssi", rssi)
                                        .putInt("is_report", reportFlag)
                                        .send();
                            }

                            // A failed read sends no trace and no report.
                            @Override
                            public void onFailure(int errno, String error) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Pairs the exit event with the show event sent from handleOrder.
        if (orderShown) {
            RideTrace.createEvent("qj_didi_riding_waiting_ex")
                    .putLong("time", System.currentTimeMillis())
                    .send();
        }
    }

    /**
     * Sends the location report for the current HTW order with a null callback, so the response is
     * not handled. Without a current order, nothing is sent.
     */
    private void reportLocation() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }

        RideRMPReportLoc reportLoc = new RideRMPReportLoc();
        reportLoc.bizType = 1;
        reportLoc.orderId = order.getOrderIdString();
        reportLoc.cityId = BizServices.getLocation().getCityInfo().cityId;
        BizServices.getKop().request(reportLoc, null);
    }
}
