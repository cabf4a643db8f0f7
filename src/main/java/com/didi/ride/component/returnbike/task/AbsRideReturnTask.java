/*
 * Runs one "ready to return" attempt for the current ride and sets up the follow-up processes that
 * the server reply asks for. startReadyReturn destroys the processes left from the last attempt,
 * stores the parameter and asks for high-frequency phone location. The first location callback
 * after that, success or error, calls the subclass's requestReadyReturn once. Subclasses then add
 * processes through the create methods and run them with startAllReturnProcesses. Each process is
 * given this task, and all of them are destroyed together. Loading and toast calls are passed
 * straight to the shared view model.
 */
package com.didi.ride.component.returnbike.task;

import android.content.Context;

import com.didi.ride.R;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.ride.biz.data.lock.RideBleBeaconInfo;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.component.returnbike.process.AbsRideReturnProcess;
import com.didi.ride.component.returnbike.process.RideReturnProcessFactory;
import com.didi.ride.component.returnbike.process.blebeacon.AbsRideLoopBleBeaconStatusProcess;
import com.didi.ride.component.returnbike.process.blebeacon.RideScanBleBeaconProcess;
import com.didi.ride.component.returnbike.process.blecmd.AbsRideSendBleCmdProcess;
import com.didi.ride.component.returnbike.process.blecmd.RideCmdModel;
import com.didi.ride.component.returnbike.process.locklatlng.AbsRideGetLockLatLngProcess;
import com.didi.ride.component.returnbike.process.loopstatus.AbsRideLoopStatusProcess;
import com.didi.ride.component.returnbike.process.loopstatus.RideLoopModel;
import com.didi.ride.util.LogUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbsRideReturnTask {

    /**
     * Uses the runtime subclass's simple name, so log lines show which concrete task wrote them.
     */
    protected final String TAG = getClass().getSimpleName();

    protected final Context mContext;

    protected final AbsRideReturnViewModel mReturnViewModel;

    /**
     * Set back to null at every startReadyReturn, so a new attempt never starts with beacon data
     * from the last one.
     */
    public Map<String, RideBleBeaconInfo> bleBeaconInfoMap;

    /**
     * One-shot flag. startReadyReturn sets it, and the location listener clears it on the first
     * callback, so each start sends at most one request.
     */
    private boolean mIsStartReadyReturn;

    private RideReadyReturnParam mReadyReturnParam;

    /**
     * Kept in insertion order. Processes start in the order they were created, and all of them are
     * destroyed and removed together.
     */
    private final List<AbsRideReturnProcess> mReturnProcessList = new LinkedList<>();

    public AbsRideReturnTask(Context context, AbsRideReturnViewModel returnViewModel) {
        this.mContext = context;
        this.mReturnViewModel = returnViewModel;
    }

    public RideReadyReturnParam getReadyReturnParam() {
        return mReadyReturnParam;
    }

    /**
     * 准备还车：销毁已有的还车过程，定位回调后重新请求准备还车
     *
     * @param readyReturnParam 还车参数
     */
    public void startReadyReturn(RideReadyReturnParam readyReturnParam) {
        // Tears down the last attempt's processes before a new one begins, so old polling or
        // scanning cannot keep running next to the new processes.
        destroyAllReturnProcesses();
        mReadyReturnParam = readyReturnParam;
        mIsStartReadyReturn = true;
        bleBeaconInfoMap = null;
        // 重新定位手机位置
        startPhoneLocation(mContext);
    }

    /**
     * Subclasses that keep extra pending work override this and call super first.
     */
    public void onDestroy() {
        stopPhoneLocation(mContext);
        destroyAllReturnProcesses();
    }

    /**
     * 请求准备还车
     *
     * @param readyReturnParam 准备还车请求参数
     */
    abstract void requestReadyReturn(RideReadyReturnParam readyReturnParam);

    /**
     * 开始所有的还车过程
     */
    protected void startAllReturnProcesses() {
        // Starts in creation order. For example, after createBleBeaconProcess the scan process
        // starts before the beacon status loop.
        for (AbsRideReturnProcess returnProcess : mReturnProcessList) {
            LogUtils.d(TAG, "startAllReturnProcesses(), " + returnProcess.getClass().getSimpleName());
            returnProcess.onStart();
        }
    }

    /**
     * 销毁所有的还车过程
     */
    protected void destroyAllReturnProcesses() {
        for (AbsRideReturnProcess returnProcess : mReturnProcessList) {
            LogUtils.d(TAG, "destroyAllReturnProcesses(), " + returnProcess.getClass().getSimpleName());
            returnProcess.onDestroy();
        }
        // Clearing matters: the next attempt's create calls then begin from an empty list, and a
        // later startAllReturnProcesses cannot restart processes that were already destroyed.
        mReturnProcessList.clear();
    }

    /**
     * 创建轮询还车状态还车过程
     *
     * @param loopModel 轮询数据模型
     * @param isBike    是否为单车
     */
    protected void createLoopStatusProcess(RideLoopModel loopModel, boolean isBike) {
        // Passes this task to the factory so the process can refer back to the task that owns it.
        AbsRideLoopStatusProcess loopStatusProcess = RideReturnProcessFactory
                .createLoopStatusProcess(mContext, this, loopModel, isBike);
        mReturnProcessList.add(loopStatusProcess);
    }

    /**
     * 创建发送蓝牙指令还车过程
     *
     * @param cmdModel 蓝牙指令数据模型
     * @param isBike   是否为单车
     */
    protected void createSendBleCmdProcess(RideCmdModel cmdModel, boolean isBike) {
        AbsRideSendBleCmdProcess sendBleCmdProcess = RideReturnProcessFactory
                .createSendBleCmdProcess(mContext, this, cmdModel, isBike);
        mReturnProcessList.add(sendBleCmdProcess);
    }

    /**
     * 创建蓝牙标识还车过程
     *
     * @param bleBeaconParam 蓝牙标识数据模型
     * @param isBike         是否为单车
     */
    protected void createBleBeaconProcess(RideBleBeaconParam bleBeaconParam, boolean isBike) {
        // A beacon return needs two processes built from the same parameter, a scanner and a
        // status poller. Both are added, scan first.
        RideScanBleBeaconProcess scanBleBeaconProcess = RideReturnProcessFactory
                .createScanBleBeaconProcess(mContext, this, bleBeaconParam);
        AbsRideLoopBleBeaconStatusProcess loopBleBeaconStatusProcess = RideReturnProcessFactory
                .createLoopBleBeaconStatusProcess(mContext, this, bleBeaconParam, isBike);
        mReturnProcessList.add(scanBleBeaconProcess);
        mReturnProcessList.add(loopBleBeaconStatusProcess);
    }

    /**
     * 创建获取锁车位置过程
     */
    protected void createGetLockLatLngProcess() {
        AbsRideGetLockLatLngProcess getLockLatLngProcess = RideReturnProcessFactory
                .createGetLockLatLngProcess(mContext, this);
        mReturnProcessList.add(getLockLatLngProcess);
    }

    /**
     * 开启定位
     *
     * @param context 上下文
     */
    private void startPhoneLocation(Context context) {
        DIDILocationUpdateOption locationUpdateOption = new DIDILocationUpdateOption();
        // The module key is the runtime class name, so the bike and non-bike tasks register under
        // different keys.
        locationUpdateOption.setModuleKey(getClass().getName());
        locationUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        // The same listener instance is used each time, and it stays registered until onDestroy
        // removes it. Updates that arrive between attempts are ignored by the flag check.
        RideLocationGetter.getInstance().requestLocationUpdates(context, mLocationListener, locationUpdateOption);
    }

    /**
     * 关闭定位
     *
     * @param context 上下文
     */
    private void stopPhoneLocation(Context context) {
        RideLocationGetter.getInstance().removeLocationUpdates(context, mLocationListener);
    }

    /**
     * 位置监听器，定位成功或失败之后，进行准备还车
     */
    private final RideLocationGetter.RideLocationListener mLocationListener = new RideLocationGetter.RideLocationListener() {

        // The first fix after startReadyReturn sends the request. With high-frequency updates,
        // every later fix finds the flag cleared and does nothing.
        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            if (mIsStartReadyReturn) {
                LogUtils.d(TAG, "onLocationChanged()");
                // The flag is cleared before the request is made, so another callback during or
                // after the request cannot send a second one for the same start.
                mIsStartReadyReturn = false;
                requestReadyReturn(mReadyReturnParam);
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }

        @Override
        public void onLocationError(int errorCode, ErrInfo errInfo) {
            // A location error still goes on with the request, so the server check runs even
            // without a new fix.
            if (mIsStartReadyReturn) {
                LogUtils.d(TAG, "onLocationError()");
                mIsStartReadyReturn = false;
                requestReadyReturn(mReadyReturnParam);
            }
        }
    };

    /**
     * Each UI helper below passes the call straight to the view model, so subclasses and processes
     * never touch the view directly.
     */
    protected void showLoading(String msg) {
        mReturnViewModel.showLoading(msg);
    }

    protected void dismissLoading() {
        mReturnViewModel.dismissLoading();
    }

    protected void showCompleteToast(String msg) {
        mReturnViewModel.showCompleteToast(msg);
    }

    protected void showCompleteToast(int resId) {
        mReturnViewModel.showCompleteToast(resId);
    }

    protected void showInfoToast(String msg) {
        mReturnViewModel.showInfoToast(msg);
    }

    protected void showInfoToast(int resId) {
        mReturnViewModel.showInfoToast(resId);
    }

    protected void showErrorToast(String msg) {
        mReturnViewModel.showErrorToast(msg);
    }

    protected void showErrorToast(int resId) {
        mReturnViewModel.showErrorToast(resId);
    }

    /**
     * The shared failure message used by both concrete tasks.
     */
    protected void showReturnFailureToast() {
        showErrorToast(R.string.ride_return_bike_fail_please_retry);
    }
}
