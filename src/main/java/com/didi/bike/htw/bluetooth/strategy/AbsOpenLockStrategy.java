/*
 * Base unlock strategy that holds the context and view model and runs the shared follow-up work
 * after a lock opens or fails to open. After a Bluetooth unlock, onUnlockSuccessByOpenBle sends an
 * HTTP assist report. The report's success callback may tell the lock to stop uploading unlock
 * events, and the method then asks the lock to leave test mode. Each device command uses
 * OpenBleManager when the current order supports Bluetooth and its feature switch allows it;
 * otherwise it uses the HTWLock path. onUnlockSuccess and onUnlockFail report the command result
 * with the order's id, serial, timestamp and close-lock way. A failure may also ask the server to
 * record the unlock failure.
 */
package com.didi.bike.htw.bluetooth.strategy;

import com.didi.bike.htw.bluetooth.strategy.IOpenLockStrategy;
import com.didi.bike.htw.bluetooth.strategy.AbsOpenLockStrategy;
import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLockGetter;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.htw.biz.apollo.BikeKeepAliveQueryApolloFeature;
import com.didi.bike.htw.biz.apollo.BikeQuitTestModeApolloFeature;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.unlock.UnlockReportRMPReq;
import com.quavinex.blackhorse.data.unlock.htw.UnlockReportReq;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.bike.utils.BleUtil;
import com.didi.onecar.base.GlobalContext;
import com.didi.openble.api.OpenBleManager;
import com.didi.openble.api.constant.BleCmdEnum;
import com.didi.openble.api.interfaces.CmdCallback;
import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.api.model.CmdError;
import com.didi.openble.api.model.CmdResult;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.apollo.RideShouldRequestCancelOrderApollo;
import com.didi.ride.biz.apollo.RideShouldUseOpenBluetoothApollo;
import com.quavinex.blackhorse.data.unlock.RideUnlockFailReq;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideBizUtil;
import com.didichuxing.foundation.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * openLock here only stores the view model, so a subclass that overrides it and still needs
 * mViewModel set must call super.
 */
public class AbsOpenLockStrategy extends IOpenLockStrategy {
    private static final String TAG = "AbsOpenLockStrategy";
    /**
     * Used to start HTWOrderService and to watch for network recovery; it stays null after the
     * no-arg constructor until attachContext is called.
     */
    protected Context mContext;
    /**
     * Set only by openLock and not read anywhere in this class.
     */
    protected HTWUnLockViewModel mViewModel;

    public AbsOpenLockStrategy() {
    }

    public AbsOpenLockStrategy(Context context) {
        this.mContext = context;
    }

    public void attachContext(Context context) {
        this.mContext = context;
    }


    /**
     * http协助上报
     */
    protected void assistReport() {

        // The switch only chooses the intent action given to HTWOrderService; either way the
        // service is started before the report goes out.
        if (BikeApollo.getFeature(BikeKeepAliveQueryApolloFeature.class).allow()) {
            HTWOrderService.startService(mContext, "android.intent.action.KEEP_ALIVE_polling");
        } else {
            HTWOrderService.startService(mContext, "android.intent.action.KEEP_ALIVE");
        }

        // Both states are read once and only feed traces: type 3 marks no network, type 2 marks
        // Bluetooth off, and both events are sent when both are down.
        boolean netWorkConnected = NetworkUtil.isAvailable(GlobalContext.getContext());
        boolean bluetoothOpen = EasyBle.isBleEnable();

        // Stores the current order id as pending; only actionSuccess removes this key, so a
        // leftover key marks an order whose assist report has not succeeded yet.
        AmmoxTechService.getStorageService().putLong("key_network_available_order", BikeOrderManager.getInstance().getCurrentOid());

        if (!netWorkConnected) {
            BikeTrace.buildOrderInfo("bike_bluetooth_callback_openlock").addParams("type", 3).send();
        }

        if (!bluetoothOpen) {
            BikeTrace.buildOrderInfo("bike_bluetooth_callback_openlock").addParams("type", 2).send();
        }

        // The report carries the city from the cached POI info, plus the bike id and order id; the
        // callback routes the outcome to actionSuccess or actionFail.
        UnlockReportReq unlockReportReq = new UnlockReportReq();
        unlockReportReq.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        unlockReportReq.bikeId = BikeOrderManager.getInstance().getBikeId();
        unlockReportReq.orderId = BikeOrderManager.getInstance().getCurrentOid();
        UnlockReportRMPReq unlockReportRMPReq = new UnlockReportRMPReq(unlockReportReq);
        AmmoxBizService.getKopService().performRequest(unlockReportRMPReq, new HttpCallback<Void>() {
            @Override
            public void onSuccess(Void body) {
                actionSuccess();
            }

            @Override
            public void onFail(int failCode, String reason) {
                actionFail();
            }
        });
    }

    /**
     * Clears the pending-order key, traces code 0, and stops unlock uploads only when
     * HTWBizUtil.needCancelUnlockUpload() is true.
     */
    private void actionSuccess() {
        AmmoxTechService.getStorageService().remove("key_network_available_order");
        BikeTrace.Bluetooth.traceError("bike_assist_report_succeed", 0);
        if (HTWBizUtil.needCancelUnlockUpload()) {
            stopOpenLockUpload();
        }
    }

    /**
     * The pending-order key is kept here, and BikeOrderManager is asked to watch the network so it
     * can begin recovery.
     */
    private void actionFail() {
        BikeTrace.buildOrderInfo("bike_assistant_report_fail").send();
        BikeOrderManager.getInstance().observeNetworkToBeginRecover(mContext);
    }

    /**
     * Sends SET_OPEN_LOCK_UPLOAD with uploadFlag 0 and no callback, or finds the current HTWLock
     * asynchronously; neither path handles the result, and a failed lock lookup is ignored.
     */
    private void stopOpenLockUpload() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (order.isSupportBluetooth() && BikeApollo.getFeature(RideShouldUseOpenBluetoothApollo.class).allow()) {
            Map<String, Object> params = new HashMap<>();
            params.put("uploadFlag", 0);
            CmdConfig cmdConfig = new CmdConfig();
            cmdConfig.bleCmd = BleCmdEnum.SET_OPEN_LOCK_UPLOAD;
            cmdConfig.params = params;
            cmdConfig.bluetoothSn = order.bluetooth.bluetoothSn;
            OpenBleManager.getInstance().sendCmd(cmdConfig, null);
        } else {//尝试使用nokelock
            HTWBleLockManager.getInstance().getCurrentLockAsync(new HTWLockGetter.LockFoundCallback() {
                @Override
                public void onSucceed(HTWLock lock) {
                    lock.stopUnlockUpload(null);
                }

                @Override
                public void onFail(BleResponse code) {

                }
            });
        }
    }

    /**
     * 退出测试模式
     */
    protected void quitTestMode() {
        // Nothing is sent without a current order, and nothing is sent unless both the
        // quit-test-mode switch allows it and the order sets shouldQuitTestMode.
        final HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (order == null) {
            return;
        }
        BikeQuitTestModeApolloFeature feature = BikeApollo.getFeature(BikeQuitTestModeApolloFeature.class);
        if (feature.allow() && order.shouldQuitTestMode) {
            if (order.isSupportBluetooth() && BikeApollo.getFeature(RideShouldUseOpenBluetoothApollo.class).allow()) {
                CmdConfig cmdConfig = new CmdConfig();
                cmdConfig.bleCmd = BleCmdEnum.QUIT_TEST_MODE;
                cmdConfig.bluetoothSn = order.bluetooth.bluetoothSn;
                OpenBleManager.getInstance().sendCmd(cmdConfig, new CmdCallback() {
                    @Override
                    public void onSuccess(CmdResult cmdResult) {
                        BikeTrace.buildOrderInfo("bike_bluetooth_quit_test_mode_result").addParams("isSuccess", 1).send();
                    }

                    @Override
                    public void onFail(CmdError cmdError) {
                        BikeTrace.buildOrderInfo("bike_bluetooth_quit_test_mode_result").addParams("isSuccess", 0).send();
                    }
                });
            } else {//尝试使用nokelock
                // This path works only after a subclass has set mConnectLockDevice; otherwise
                // nothing is sent and nothing is traced. Both paths trace isSuccess 1 or 0 under
                // the same event name.
                if (mConnectLockDevice != null) {
                    mConnectLockDevice.quitTestMode(new OnTasksListener() {
                        @Override
                        public void onFail(BleResponse code) {
                            BikeTrace.buildOrderInfo("bike_bluetooth_quit_test_mode_result").addParams("isSuccess", 0).send();
                        }

                        @Override
                        public void onSuccess() {
                            BikeTrace.buildOrderInfo("bike_bluetooth_quit_test_mode_result").addParams("isSuccess", 1).send();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void openLock(Bundle bundle, HTWUnLockViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    /**
     * 通过蓝牙开锁成功以后进行http协助上报，然后退出测试模式
     */
    public void onUnlockSuccessByOpenBle() {
        // assistReport returns before its HTTP result arrives, so quitTestMode starts right away
        // without waiting for the report outcome.
        assistReport();
        quitTestMode();
    }

    /**
     * 开锁成功后处理的逻辑
     */
    protected void onUnlockSuccess() {
        // Returns without reporting when there is no current order; otherwise it reports success
        // under command code 101 with the four order fields.
        HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (order == null) {
            return;
        }

        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("orderId", order.orderId);
        extInfo.put("serialNo", order.serial);
        extInfo.put("timestamp", order.timestamp);
        extInfo.put("closeLockWay", order.closeLockWay);

        RideBizUtil.reportBleCmdSuccess("bike", order.bikeId, 101, extInfo);

    }

    /**
     * 开锁失败后处理的逻辑
     */
    protected void onUnlockFail(BleResponse bleResponse) {
        // The failure trace is sent before the order check, so it is recorded even when there is
        // no current order.
        RideTrace.newBuilder("bike_bluetooth_command_fail").addParams("name", "unlock").addParams("msg", bleResponse.extraMsg).send();

        HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (order == null) {
            return;
        }

        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("orderId", order.orderId);
        extInfo.put("serialNo", order.serial);
        extInfo.put("timestamp", order.timestamp);
        extInfo.put("closeLockWay", order.closeLockWay);

        RideBizUtil.reportBleCmdFailure("bike", order.bikeId, 101, bleResponse, extInfo);


        // After the failure report, the server request is gated twice: the feature switch must
        // allow it, and the order must carry Bluetooth info.
        RideShouldRequestCancelOrderApollo apollo = BikeApollo.getFeature(RideShouldRequestCancelOrderApollo.class);
        if (!apollo.allow()) {
            return;
        }
        BlueTooth blueTooth = RideOrderManager.getInstance().getCurrentHTOrder().bluetooth;
        if (blueTooth == null) {
            return;
        }
        // Example: a lock that is not BLE-only and fails with any response other than
        // REQUEST_UNLOCK_FAIL is only reported, with no server request; a BLE-only lock sends the
        // request for every failure.
        if (BleUtil.isOnlySupportBle(blueTooth.lockModel) || bleResponse == NokeLockResponse.REQUEST_UNLOCK_FAIL) {
            requestUnlockFail();
        }
    }

    /**
     * 请求后台开锁失败
     */
    private void requestUnlockFail() {
        // bizType is fixed at 1, and the response is ignored because the callback is null.
        RideUnlockFailReq request = new RideUnlockFailReq();
        request.bizType = 1;
        request.orderId = RideOrderManager.getInstance().getCurrentHTOrder().orderId;
        AmmoxBizService.getKopService().performRequest(request, null);

    }
}
