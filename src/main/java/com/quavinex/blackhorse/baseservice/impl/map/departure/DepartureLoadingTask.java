/*
 * Runs one reverse-geocode of the map centre as the departure point and hands the result to
 * DepartureLocationStore. performNewTask builds a task that captures the controller's centre,
 * business id and param. start then asks the store to fetch the address while the marker plays its
 * loading animation. Every stage re-checks that the task's id still equals the controller's last
 * loading task id, so a newer task supersedes older ones and their replies are dropped. The result
 * reaches the store only after the marker's jump animation finishes, through checkDistance and
 * then handleDistanceLlegal.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.log.Logger;
import com.didi.sdk.store.FetchCallback;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class DepartureLoadingTask {

    private final String TAG = DepartureLoadingTask.class.getSimpleName();
    private int taskId;
    private LatLng curLatLng;
    private DepartureController mDepartureController;
    private DepartureParam mDepartureParam;
    private DeparturePrickModel mPrickModel;
    private int bizId;
    /**
     * Shared by all tasks and true only until the first task is built, so only that task's model
     * gets if_first = 1.
     */
    private static boolean mFirstTime = true;

    private DepartureLoadingTask(DepartureController dController, int taskId,
                                 boolean dragedWithGesture, boolean isFirst) {
        this.mDepartureController = dController;
        this.bizId = dController.getBusinessIdInt();
        this.taskId = taskId;
        // The centre is captured at construction, so later map moves don't change the point this
        // task looks up and reports.
        this.curLatLng = dController.getMapCenterLatlng();
        mPrickModel = new DeparturePrickModel();
        // Stored as a flag: a gesture drag gives method 1, anything else 0.
        mPrickModel.method = dragedWithGesture ? 1 : 0;
        mPrickModel.if_first = isFirst == true ? 1 : 0;

        if (dController != null) {
            this.mDepartureParam = dController.getDepartureParam();
        }
    }

    /**
     * Entry point, and a no-op without a controller or param. The task goes ahead only while
     * taskId equals controller.getLastLoadingTaskId(). Example: the first call builds a model with
     * if_first 1, and every later call gives 0.
     */
    public static void performNewTask(DepartureController dController, boolean dragedWithGesture, int taskId) {
        if (dController == null || dController.getDepartureParam() == null) {
            return;
        }
        DepartureLoadingTask task = new DepartureLoadingTask(dController, taskId, dragedWithGesture, mFirstTime);
        // The flag is cleared before start, so it flips even if the task then stops as stale.
        mFirstTime = false;
        task.start();
    }

    private void start() {
        if (!isLatestTask()) {
            return;
        }
        reverseDepartureLocation();
    }

    private void reverseDepartureLocation() {
        if (!isLatestTask()) {
            LogHelper.d(TAG, "DepartureController isLatestTask == false return.");
            return;
        }
        if (mDepartureController.getHpDepartureMarker() != null) {
            mDepartureController.getHpDepartureMarker().startLoadingAnimation();
            LogHelper.d(TAG, "DepartureController startLoadingAnimation");
        }
        reverseDepartureLocation(new FetchCallback<ReverseResult>() {

            @Override
            public void onSuccess(final ReverseResult reverseStationsInfo) {
                LogHelper.i(TAG, "request reverse location success, result: " + reverseStationsInfo);

                // The marker is reset before the staleness check, so a superseded task still stops
                // the loading animation it began.
                if (mDepartureController.getHpDepartureMarker() != null) {
                    LogHelper.d(TAG, "DepartureController stop Departure animation");
                    mDepartureController.getHpDepartureMarker().setNormal();
                }
                if (!isLatestTask()) {
                    LogHelper.d(TAG, "DepartureController isLatestTask2 == false return.");
                    return;
                }
                if (mDepartureController.getHpDepartureMarker() != null) {
                    // The result is passed on only from the jump animation's finish listener, so
                    // with no marker nothing reaches the store.
                    mDepartureController.getHpDepartureMarker().startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            // 正常返回地址
                            if (reverseStationsInfo == null) {
                                Logger.t("DepartureController").i("reverseResult is null.");
                                return;
                            }
                            checkDistance(reverseStationsInfo);
                        }
                    });
                }

            }

            @Override
            public void onFail(int errNo) {
                LogHelper.i(TAG, "request reverse location fail, errNo: " + errNo);
                LogHelper.d(TAG, "DepartureController reverseDepartureLocation failed.");

                if (mDepartureController.getHpDepartureMarker() != null) {
                    mDepartureController.getHpDepartureMarker().setNormal();
                }

                if (!isLatestTask()) {
                    return;
                }
                if (mDepartureController.getHpDepartureMarker() != null) {
                    mDepartureController.getHpDepartureMarker().startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            // Failure is passed on as a null result, which handleDistanceLlegal
                            // stores as it is.
                            checkDistance(null);
                        }
                    });
                }
                DepartureLocationStore.getInstance().clear();
            }
        });
    }


    /**
     * Returns without calling the callback when there is no controller or current location.
     * Otherwise it tells the controller that loading has begun, then asks the store to resolve the
     * captured centre using the param and the current location.
     */
    public void reverseDepartureLocation(FetchCallback<ReverseResult> callback) {
        if (mDepartureController == null || mDepartureController.getCurrentLocation() == null) {
            return;
        }
        mDepartureController.dispatchOnDepartureLoading();
        DepartureLocationStore.getInstance().fetchDepartureLocation(mDepartureParam, curLatLng,
                mDepartureController.getCurrentLocation(), callback);
    }


    private void checkDistance(final ReverseResult reverseStationsInfo) {
        if (!isLatestTask()) {
            return;
        }

        handleDistanceLlegal(reverseStationsInfo);
    }


    /**
     * Clears the store's need-reverse-history flag, stores the result (null after a failure), then
     * notifies of an address change at the captured centre. The result is set before the notify,
     * so listeners read the new value.
     */
    public void handleDistanceLlegal(final ReverseResult reverseStationsInfo) {
        if (!isLatestTask()) {
            return;
        }
        LogHelper.d(TAG, "DepartureController handleDistanceLlegal.");
        if (DepartureLocationStore.getInstance().isNeedReverseHistory()) {
            DepartureLocationStore.getInstance().setNeedReverseHistory(false);
        }
        DepartureLocationStore.getInstance().setReverseResult(reverseStationsInfo);
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(curLatLng, true);
    }


    /**
     * True only while no newer id is registered on the controller; for example, task 3 is stale
     * once the last id is 4.
     */
    private boolean isLatestTask() {
        if (taskId == mDepartureController.getLastLoadingTaskId()) {
            return true;
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
