/*
 * Drives the return-bike check as a restartable stage machine that the return processes share.
 * startReturn destroys every running process, stores the new stage, clears beacon info and asks
 * for high-frequency location updates. The first location callback after that, success or error,
 * clears waitingLocation and calls the subclass's processStage with the stored stage. Subclasses
 * add polling, Bluetooth, beacon or lat-lng processes built by ReturnBleFactory and start them
 * together. Processes report back by editing getCurrentStage() and calling startReturn again.
 */
package com.didi.ride.component.returnbike.check;

import android.content.Context;

import com.didi.ride.R;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.ride.biz.data.lock.RideBleBeaconInfo;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.component.returnbike.b.bluetooth.BluetoothParam;
import com.didi.ride.component.returnbike.b.bluetooth.BluetoothProcessBase;
import com.didi.ride.component.returnbike.b.latlng.LatLngProcessBase;
import com.didi.ride.component.returnbike.b.progress.PollingProcessBase;
import com.didi.ride.component.returnbike.b.progress.ProgressParam;
import com.didi.ride.component.returnbike.ble.ReturnBleBase;
import com.didi.ride.component.returnbike.ble.ReturnBleFactory;
import com.didi.ride.component.returnbike.ble.strategy.BleBeaconPoller;
import com.didi.ride.component.returnbike.ble.strategy.BleBeaconScanner;
import com.didi.ride.util.RideLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.g;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ReturnBikeBaseController {

    protected final String logTag = getClass().getSimpleName();
    protected final Context context;
    protected final AbsRideReturnViewModel viewModel;
    /**
     * startReturn resets this to null each round; PollingProcessBase serialises its values into
     * the stage.
     */
    public Map<String, RideBleBeaconInfo> beaconInfoMap; // beacon信息
    /**
     * Holds only the processes of the current round; destroyAllProcesses calls onDestroy2 on each
     * and then clears the list.
     */
    private final List<ReturnBleBase> processes = new LinkedList<>(); // 此次还车所有涉及的过程
    /**
     * Lets only the first location callback after startReturn process the stage; later updates
     * from the still-running request are ignored.
     */
    private boolean waitingLocation;
    private ReturnCheckParams currentStage;
    // 收到首次位置回调（成功或失败）后处理当前阶段
    private final RideLocationHelper.LocationCallback locationListener = new RideLocationHelper.LocationCallback() {
        @Override
        public void onLocationError(int errorNo, g error) {
            if (waitingLocation) {
                RideLog.i(logTag, "onLocationError()");
                waitingLocation = false;
                processStage(currentStage);
            }
        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            if (waitingLocation) {
                RideLog.i(logTag, "onLocationChanged()");
                waitingLocation = false;
                processStage(currentStage);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, String s1) {}
    };

    public ReturnBikeBaseController(Context context, AbsRideReturnViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    public ReturnCheckParams getCurrentStage() {
        return currentStage;
    }

    /**
     * Order matters: processes are destroyed before currentStage is replaced, and waitingLocation
     * is set before location is requested so a callback that arrives at once is not missed.
     * Processes call this from their own callbacks, so it also destroys the caller.
     */
    public void startReturn(ReturnCheckParams param) {
        // 销毁所有协处理
        destroyAllProcesses();
        currentStage = param;
        // 清理所有beacon提交信息
        waitingLocation = true;
        beaconInfoMap = null;
        // 开始监听位置变化来提交服务端
        startLocationUpdate(context);
    }

    /**
     * Location is stopped first so no late callback can run a stage after the processes are gone.
     */
    public void destroy() {
        stopLocationUpdate(context);
        destroyAllProcesses();
    }

    /**
     * Processes start in the order they were added; for beacons the scanner goes in before the
     * poller.
     */
    protected void startAllProcesses() {
        for (ReturnBleBase process : processes) {
            RideLog.i(logTag, "startAllReturnProcesses(), " + process.getClass().getSimpleName());
            process.start();
        }
    }

    protected void destroyAllProcesses() {
        for (ReturnBleBase process : processes) {
            RideLog.i(logTag, "destroyAllReturnProcesses(), " + process.getClass().getSimpleName());
            process.onDestroy2();
        }
        processes.clear();
    }

    protected void addProgressProcess(ProgressParam param, boolean reverse) {
        PollingProcessBase process = ReturnBleFactory.createProgress(context, this, param, reverse);
        processes.add(process);
    }

    protected void addBluetoothProcess(BluetoothParam param, boolean reverse) {
        BluetoothProcessBase process = ReturnBleFactory.createHandler(context, this, param, reverse);
        processes.add(process);
    }

    /**
     * Each call adds two processes, a scanner followed by a poller.
     */
    protected void addBeaconProcesses(RideBleBeaconParam param, boolean reverse) {
        // 扫描
        BleBeaconScanner scanner = ReturnBleFactory.createScanner(context, this, param);
        // 轮询
        BleBeaconPoller poller = ReturnBleFactory.createPoller(context, this, param, reverse);
        processes.add(scanner);
        processes.add(poller);
    }

    protected void addLatLngProcess() {
        LatLngProcessBase process = ReturnBleFactory.createMonitor(context, this);
        processes.add(process);
    }

    /**
     * The class name is the module key, so each controller subclass requests location under its
     * own key.
     */
    private void startLocationUpdate(Context context) {
        DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.setModuleKey(getClass().getName());
        option.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);

        RideLocationHelper.getInstance().requestLocationWithOption(context, locationListener, option);
    }

    private void stopLocationUpdate(Context context) {
        RideLocationHelper.getInstance().requestLocation(context, locationListener);
    }

    protected void showMessage(String msg) {
        viewModel.showOrderMessage(msg);
    }

    protected void resetViewState() {
        viewModel.hideOrderLoading();
    }

    protected void showStatus(int res) {
        viewModel.showOperationCode(res);
    }

    protected void showError(int err) {
        viewModel.showOperationResult(err);
    }

    protected void showReturnFailure() {
        showError(R.string.ride_return_bike_fail_please_retry);
    }

    /**
     * Called by the first location callback after startReturn, with the stage stored there.
     */
    abstract void processStage(ReturnCheckParams param);
}
