/*
 * Provides the steps shared by unlock strategies. After the lock opens, startUnlock starts the
 * keep-alive service, traces offline or Bluetooth-off conditions and reports the unlock to the
 * server. When that report succeeds, it may also switch off the lock's unlock-state upload. Other
 * helpers take the lock out of test mode, report the unlock command result, and on failure report
 * it and may ask the server to cancel the order. bind stores the view model, and the lock field
 * comes from the base class.
 */
package com.didi.bike.htw.bluetooth.strategy;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockConnector;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.BtCloseOrderQueryConfig;
import com.didi.bike.htw.biz.config.QuitTestModeConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.unlock.htw.UnlockReportReq;
import com.didi.bike.htw.data.unlock.UnlockReportRMPReq;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.utils.BleUtils;
import com.didi.onecar.base.ActivityStack;
import com.didi.openble.api.AdsorbExecutor;
import com.didi.openble.api.constant.Command2;
import com.didi.openble.api.callback.ResponseListener;
import com.didi.openble.api.model.CommandError;
import com.didi.openble.api.bean.CommandResult;
import com.didi.openble.api.model.RequestOptions;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.CancelOrderConfig;
import com.didi.ride.biz.config.OpenBluetoothConfig;
import com.quavinex.blackhorse.data.unlock.RideUnlockFailReq;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideBizUtil;
import com.didichuxing.foundation.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class UnlockTask extends UnlockTaskBase {
    /**
     * Set by bind and null until then; subclasses use it in their callbacks.
     */
    protected HTWUnLockViewModel unlockViewModel;

    /**
     * startUnlock needs it to start the service, and the failed-report path needs it to register a
     * network listener. The no-argument constructor leaves it null until setContext is called.
     */
    protected Context context;

    public UnlockTask() {

    }

    public UnlockTask(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected void startUnlock() {

        // With the close-order query flag on, the polling action is used, which makes the older
        // keep-alive task query lock state instead of monitoring.
        if (ApolloFeatureLoader.loadFeature(BtCloseOrderQueryConfig.class).isEnabled()) {
            HTWOrderService.startService(context, "android.intent.action.KEEP_ALIVE_polling");
        } else {
            HTWOrderService.startService(context, "android.intent.action.KEEP_ALIVE");
        }

        // 离线状态开锁弱网支持
        boolean hasNetwork = NetworkUtils.hasNetwork(ActivityStack.getContext());
        boolean hasBluetooth = EasyBle.isBluetoothEnabled();

        OrderManager orderManager = OrderManager.getInstance();
        // The order id is stored before the report is sent and removed only when the report
        // succeeds, so a failed report leaves it in the store.
        TechServices.getDataStore().putLong2("key_network_available_order", orderManager.getCurrentOrderId());

        // Trace type 3 marks an unlock without network and type 2 one with Bluetooth off; both
        // traces can be sent for the same unlock.
        if (!hasNetwork) {
            Trace.startWithOrder("bike_bluetooth_callback_openlock")
                    .put("type", 3)
                    .report();
        }
        if (!hasBluetooth) {
            Trace.startWithOrder("bike_bluetooth_callback_openlock")
                    .put("type", 2)
                    .report();
        }

        // 通知服务器成功开锁
        UnlockReportReq req = new UnlockReportReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.bikeId = orderManager.getCurrentBikeId();
        req.orderId = orderManager.getCurrentOrderId();
        UnlockReportRMPReq rpcReq = new UnlockReportRMPReq(req);
        // The result arrives asynchronously. On failure, a network listener is registered on the
        // order manager instead of retrying here.
        BizServices.getKop().send(rpcReq, new KopCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onReportSucceeded();
            }

            @Override
            public void onFailure(int code, String message) {
                onReportFailed();
            }
        });
    }

    private void onReportSucceeded() {
        TechServices.getDataStore().remove2("key_network_available_order");
        Trace.BleTrace.sendBleError("bike_assist_report_succeed", 0);
        // The stored order id is removed even when the flag is off and the close command is
        // skipped.
        if (!HtwHelper.isCancelUnlockUploadEnabled()) {
            return;
        }
        // 开启开锁成功状态上传时，通知服务端开锁成功后关闭状态上传。
        sendCloseCommand();
    }

    private void onReportFailed() {
        Trace.startWithOrder("bike_assistant_report_fail").report();
        OrderManager.getInstance().registerNetworkListener(context);
    }

    private void sendCloseCommand() {
        HTOrder htOrder = RideOrderManager.getInstance().getCurrentHtOrder();
        // Uses the library command when the order has a Bluetooth serial and the open-Bluetooth
        // flag is on. Otherwise it waits for the next lock connection through a controller
        // listener and calls setOptions(null) on that lock.
        if (htOrder.hasBluetoothSn() &&
                ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class).isEnabled()) {

            Map<String, Object> params = new HashMap<>();
            params.put("uploadFlag", 0);

            RequestOptions requestOptions = new RequestOptions();

            requestOptions.command = Command2.SET_OPEN_LOCK_UPLOAD;
            requestOptions.params = params;
            requestOptions.macAddress = htOrder.bluetooth.bluetoothSn;

            // No listener is passed, so the command's outcome is not observed.
            AdsorbExecutor.getInstance().execute(requestOptions, null);
        } else {
            BluetoothController.getInstance().addListener(new NokeLockConnector.NokeLockListener() {
                @Override
                public void onConnected(NokeLock lock) {
                    lock.setOptions(null);
                }

                @Override
                public void onConnectFailed(BleError error) {
                }
            });
        }
    }

    protected void quitTestMode() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }
        boolean quitEnabled = ApolloFeatureLoader.loadFeature(QuitTestModeConfig.class).isEnabled();
        // Continues only when the remote flag is on and the order itself asks to quit test mode.
        if (!quitEnabled || !order.shouldQuitTestMode) {
            return;
        }
        // The library path needs the serial and the flag. The fallback needs a lock set by a
        // subclass, and with neither available nothing is sent. Both paths trace isSuccess as 1 or
        // 0.
        if (order.hasBluetoothSn() &&
                ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class).isEnabled()) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.command = Command2.QUIT_TEST_MODE;
            requestOptions.macAddress = order.bluetooth.bluetoothSn;
            AdsorbExecutor.getInstance().execute(requestOptions, new ResponseListener() {
                @Override
                public void onResult(CommandResult commandResult) {
                    Trace.startWithOrder("bike_bluetooth_quit_test_mode_result")
                            .put("isSuccess", 1)
                            .report();
                }

                @Override
                public void onError(CommandError commandError) {
                    Trace.startWithOrder("bike_bluetooth_quit_test_mode_result")
                            .put("isSuccess", 0)
                            .report();
                }
            });
        } else if (lock != null) {
            lock.quitTestMode(new TaskCallback() {
                @Override
                public void onError(BleError error) {
                    Trace.startWithOrder("bike_bluetooth_quit_test_mode_result")
                            .put("isSuccess", 0)
                            .report();
                }

                @Override
                public void onQueueEmpty() {
                    Trace.startWithOrder("bike_bluetooth_quit_test_mode_result")
                            .put("isSuccess", 1)
                            .report();
                }
            });
        }
    }

    @Override
    public void bind(Bundle args, HTWUnLockViewModel mViewModel) {
        this.unlockViewModel = mViewModel;
    }

    public void startUnlockFlow() {
        // Runs the server report and then the test-mode exit. If no subclass has set the lock,
        // only the library path of quitTestMode can act.
        startUnlock();
        quitTestMode();
    }


    /**
     * 上报开锁成功结果
     */
    protected void reportLockClose() {

        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderId", order.orderId);
        paramsMap.put("serialNo", order.serial);
        paramsMap.put("timestamp", order.timestamp);
        paramsMap.put("closeLockWay", order.closeLockWay);

        // Uses the same code 101 and parameter set as onUnlockFailed, so success and failure
        // reports share one shape.
        RideBizUtil.reportBleCmdResult2("bike", order.bikeId, 101, paramsMap);
    }

    protected void onUnlockFailed(BleError error) {
        RideTrace.createEvent("bike_bluetooth_command_fail")
                .put("name", "unlock")
                .put("msg", error.message)
                .report();
        // The failure trace above is sent even with no current order; the command report and the
        // cancel request need one.
        Map<String, Object> paramsMap = new HashMap<>();
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }
        paramsMap.put("orderId", order.orderId);
        paramsMap.put("serialNo", order.serial);
        paramsMap.put("timestamp", order.timestamp);
        paramsMap.put("closeLockWay", order.closeLockWay);

        RideBizUtil.reportBleCmdResult("bike", order.bikeId, 101, error, paramsMap);

        // The cancel request is sent only when the cancel-order flag is on and the order has
        // Bluetooth data.
        if (!ApolloFeatureLoader.loadFeature(CancelOrderConfig.class).isEnabled()) {
            return;
        }
        BlueTooth bluetooth = RideOrderManager.getInstance().getCurrentHtOrder().bluetooth;
        if (bluetooth == null) {
            return;
        }
        // Cancels when BleUtils.isConnectedState holds for the lock model, or when the error is an
        // explicit unlock failure. Any other error on any other model is only reported.
        if (BleUtils.isConnectedState(bluetooth.lockModel) || error == LockException.unlockFailed) {
            reportUnlockFailure();
        }
    }

    private void reportUnlockFailure() {
        RideUnlockFailReq req = new RideUnlockFailReq();
        req.bizType = 1;
        req.orderId = RideOrderManager.getInstance().getCurrentHtOrder().orderId;
        // No callback is passed, so the request's outcome is not handled.
        BizServices.getKop().send(req, null);
    }
}
