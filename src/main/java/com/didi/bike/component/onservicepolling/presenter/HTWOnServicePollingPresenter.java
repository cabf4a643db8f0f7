/*
 * Watches a ride in progress. On create it starts the order keep-alive service and observes the
 * riding view model's order. When the order reaches Pay or a later state, it runs payment recovery
 * and opens the order page; when riding is pre-finished, it posts a location-wait unlock status.
 * While broadcast lock checking is enabled, each resume scans for the order's Bluetooth lock, and
 * destroy stops that scan. If the lock reports itself locked, the presenter asks once to finish
 * the order; this yields a trade id for payment or, on a return-bike failure, shows an error and
 * leaves the page.
 */
package com.didi.bike.component.onservicepolling.presenter;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.NokeLockInfo;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWLockScanRequest;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.services.helper.LogHelper;
import com.didi.onecar.base.ToastHandler;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.bluetooth.HTWBleLockManager;
import com.quavinex.blackhorse.biz.bluetooth.HTWOrderService;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeKeepAliveQueryApolloFeature;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeLockCheckApolloFeature;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.constant.htw.HTWConstant;
import com.quavinex.blackhorse.biz.recovery.BikeRecoveryManager;
import com.quavinex.blackhorse.biz.riding.RideHTWRidingViewModel;
import com.quavinex.blackhorse.biz.router.RideRouter;
import com.quavinex.blackhorse.biz.unlock.UnlockStatusViewModel;
import com.quavinex.blackhorse.biz.utils.RideBizUtil;

import java.util.UUID;

public class HTWOnServicePollingPresenter extends AbsOnServicePollingPresenter {
    public static final String TAG = "HTWOnServicePollingPresenter";
    /**
     * Both view models are obtained in onCreate through the lifecycle owner and are null until
     * then.
     */
    private RideHTWRidingViewModel ridingViewModel;
    private UnlockStatusViewModel unlockStatusViewModel;
    /**
     * Holds the most recent scan request. Each resume that passes the checks in startBleScan
     * replaces it, and both the found-callback and onDestroy stop scanning through it.
     */
    private HTWLockScanRequest lockScanRequest;
    private BusinessContext businessContext;

    public HTWOnServicePollingPresenter(BusinessContext businessContext) {
        // The parent gets the Android context; the business context is kept for routing to the
        // order page.
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ridingViewModel = ViewModelGenerator.getViewModel(getLifecycleOwner(), RideHTWRidingViewModel.class);
        unlockStatusViewModel = ViewModelGenerator.getViewModel(getLifecycleOwner(), UnlockStatusViewModel.class);
        //keep alive
        if (BikeApollo.getFeature(BikeKeepAliveQueryApolloFeature.class).allow()) {
            HTWOrderService.startOrderService(context, "android.intent.action.KEEP_ALIVE_polling");
        } else {
            HTWOrderService.startOrderService(context, "android.intent.action.KEEP_ALIVE");
        }
        // Must run after both view models are assigned, because the observer reads both of them.
        observeOrderState();
    }

    /**
     * 页面恢复或预结束-刷新订单状态
     */
    private void observeOrderState() {
        ridingViewModel.getOrderLiveData().observe(getLifecycleOwner(), new Observer<HTOrder>() {
            @Override
            public void onChanged(@Nullable HTOrder order) {
                handleOrder(order);
            }

            public void handleOrder(@Nullable HTOrder order) {
                // A null value is traced together with the current lifecycle state and otherwise
                // ignored.
                if (order == null) {
                    BikeTrace.newBuilder("bike_live_data_receive_null")
                            .put("position", "on_service_present")
                            .put("fragment_status", String.valueOf(getLifecycleOwner().getLifecycle().getCurrentState()))
                            .send();
                    return;
                }

                // Relies on the declaration order of State: any state declared at or after Pay
                // triggers payment recovery. Processing does not return here, so the pre-finish
                // check below still runs.
                if (order.getState().ordinal() >= State.Pay
                        .ordinal()) {
                    new BikeRecoveryManager().recoverForPay(order, new BikeRecoveryManager.Callback() {
                        @Override
                        public void onSuccess(HTOrder htOrder) {
                            if (getLifecycleOwner() != null) {
                                // Removing the observers first keeps later order updates from
                                // starting recovery and navigation again.
                                ridingViewModel.getOrderLiveData().removeObservers(getLifecycleOwner());
                                RideRouter.getInstance().openHtwOrder(getPageSwitcher(),
                                        businessContext, htOrder, null, false, false);
                            }
                        }

                        @Override
                        public void onFail(boolean finished, int errno, String msg) {

                        }
                    });
                }

                // Checked on every non-null update, including ones that just started payment
                // recovery.
                if (RideBizUtil.isPreFinishRiding(order)) {
                    unlockStatusViewModel.postStatus(UnlockStatusViewModel.UnlockStatus.LOC_WAIT);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops only under the same feature condition that onResume uses to start the scan.
        if (BikeApollo.getFeature(BikeLockCheckApolloFeature.class).isBroadcast()) {
            EasyBle.stopScan(lockScanRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BikeApollo.getFeature(BikeLockCheckApolloFeature.class).isBroadcast()) {
            startBleScan();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        BikeTrace.trackWithOrder("bike_onservice_on_stop");
        // Captured now so the delayed check measures time elapsed since this stop.
        final long startTime = System.currentTimeMillis();
        // Runs 3 * 60 * 1000 = 180000 ms later on the UI thread. It sends the second trace only if
        // fewer than 5 * 60 * 1000 = 300000 ms have passed since startTime.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - startTime < 5 * 60 * 1000) {
                    BikeTrace.trackWithOrder("bike_onservice_on_stop_3_minute");
                }
            }
        }, 3 * 60 * 1000);

    }

    private void startBleScan() {
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        // Scans only for a current order that carries Bluetooth data and supports it; otherwise
        // the method does nothing.
        if (order != null && order.bluetooth != null && order.isSupportBluetooth()) {
            HTWLock currentLock = HTWBleLockManager.getInstance().getCurrentLock();
            // A current lock that is already connected needs no scan.
            if (currentLock != null && currentLock.isConnected()) {
                LogHelper.info(TAG, "already connected ,don't start scan ");
                return;
            }
            if (!EasyBle.isBluetoothEnabled()) {
                LogHelper.info(TAG, "蓝牙未开启，return");
                return;
            }
            // The scan request gets the lock's serial, key and password from the order, and
            // filters on the lock's service UUID.
            Bundle bundle = new Bundle();
            bundle.putString("ble_id", order.bluetooth.bluetoothSn);
            bundle.putString("encrypt_key", order.bluetooth.bluetoothKey);
            bundle.putString("open_pwd", order.bluetooth.bluetoothPassword);
            lockScanRequest = new HTWLockScanRequest(bundle, new UUID[]{NokeLockConfig.SERVICE_UUID});
            lockScanRequest.setScanCallback(new BleScanCallback<HTWLock>() {
                @Override
                public void onScanTimeout() {

                }

                @Override
                public void onScanInterrupt(BleResponse response) {

                }

                @Override
                public void onScanFounded(HTWLock scanLock) {
                    if (scanLock == null) {
                        return;
                    }
                    // Stopping on the first non-null result keeps the same lock from being handled
                    // again by this request.
                    EasyBle.stopScan(lockScanRequest);
                    NokeLockInfo info = scanLock.getLockInfo();
                    // Only a lock reporting LOCK leads to finishing the order; any other result
                    // just ends the scan.
                    if (info != null && info.isLock == NokeLockInfo.LOCK) {
                        BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_close_order", 0);
                        // The order extra's finish-request flag stops repeated scan results from
                        // finishing the same order twice.
                        if (BikeOrderManager.getInstance().getExtra(BikeOrderManager.getInstance().getCurrentOrderId()).hasRequestFinishOrder) {
                            //do nothing
                        } else {
                            // The flag is set before the request is sent, so results arriving
                            // while it is in flight are ignored. Nothing in this class clears it,
                            // so a failed finish is not retried from here.
                            BikeOrderManager.getInstance().getExtra(BikeOrderManager.getInstance().getCurrentOrderId()).hasRequestFinishOrder = true;
                            BikeOrderManager.getInstance().finishOrder(context, BikeOrderManager.getInstance().getCurrentOrderId(), new BikeOrderManager.FinishOrderCallback() {
                                @Override
                                public void onSucceed() {
                                }

                                @Override
                                public void onOutTradeIdGet(HTOrder order) {
                                    // The trade id carried by the finished order goes straight
                                    // into payment setup.
                                    startPayment(order.outTradeId);
                                }

                                @Override
                                public void onFail(int errno, String msg) {
                                    // Only RETURN_BIKE_FAILED and FORCE_FINISHED are handled; any
                                    // other error code leaves the page as it is.
                                    if (errno == HTWConstant.ErrorCode.RETURN_BIKE_FAILED) {
                                        //结束订单失败，关闭轮询界面
                                        ToastHandler.ToastInfo toastInfo = new ToastHandler.ToastInfo();
                                        toastInfo.setType(ToastHandler.ToastType.ERROR);
                                        toastInfo.setMessage(msg);
                                        showToast(toastInfo);
                                        goBack();
                                    } else if (errno == HTWConstant.ErrorCode.FORCE_FINISHED) {
                                        // A force-finished order still needs payment, so its trade
                                        // id is fetched separately.
                                        BikeOrderManager.getInstance().getOutTradeId(BikeOrderManager.getInstance().getCurrentOrderId(), new BikeOrderManager.OutTradeIdCallBack() {
                                            @Override
                                            public void onSuccess(String outTradeId) {
                                                startPayment(outTradeId);
                                            }

                                            @Override
                                            public void onFail(int errno, String msg) {
                                                if (errno == HTWConstant.ErrorCode.RETURN_BIKE_FAILED) {//还车失败
                                                    showToast(new ToastHandler.ToastInfo().setType(ToastHandler.ToastType.ERROR).setMessage(msg));
                                                    // With a view attached, leaving waits 2000 ms after
                                                    // the toast; without one, it happens at once.
                                                    if (view != null && view.getView() != null) {
                                                        view.getView().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                goBack();
                                                            }
                                                        }, 2000);
                                                    } else {
                                                        goBack();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }, 22);
                        }
                    }
                }
            });
            // The scan is capped at 10000 ms.
            EasyBle.startScan(lockScanRequest, 10000);
        }
    }

    private void startPayment(String outTradeId) {
        // Packs the trade id into a PayParam stored under pay_param, alongside the HTW flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_htw", true);
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;
        bundle.putSerializable("pay_param", payParam);
    }


}
