/*
 * A one-shot reverse lookup for the map centre, started by DepartureController after the map comes
 * to rest. It captures the controller's centre, with the current taskSeq value as its requestId.
 * It checks that id against currentTaskId before the request, when a response arrives and again
 * before storing, so a task overtaken by a newer drag or by stop does nothing. On success the
 * result, and on failure a null result, is written to DepartureLocationStore only when the marker
 * reports completion.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import com.didi.common.map.model.LatLng;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;
import com.quavinex.blackhorse.utils.log.Logger;

/**
 * 逆地址任务：地图停止移动后，对中心点发起逆地址请求，
 * 并把结果和中心点更新到 DepartureLocationStore
 */
public class DepartureReverseTask {

    private final String tag =  DepartureReverseTask.class.getSimpleName();
    private int bizId;
    private int requestId;
    private LatLng center;
    private DepartureController controller;
    private DepartureParam param;
    /**
     * Static, so only the first task created in the process is marked firstRequest.
     */
    private static boolean firstTask = true;
    private DepartureFlags flags;

    
    /**
     * The centre is read here, so a later map move does not change what this task looks up.
     */
    private DepartureReverseTask(DepartureController controller, int requestId, boolean fromUser, boolean firstRequest) {
        this.controller = controller;
        this.bizId = controller.getBizId();
        this.requestId = requestId;
        this.center = controller.getCenterLatLng();

        this.flags = new DepartureFlags();
        this.flags.fromUser = fromUser ? 1 : 0;
        this.flags.firstRequest = firstRequest ? 1 : 0;

        if (controller != null) {
            this.param = controller.getParam();
        }
    }

    public static void start(DepartureController controller, boolean fromUser, int requestId) {
        if (controller == null || controller.getParam() == null) {
            return;
        }
        // The static flag is cleared as soon as one task is created, even if that task exits
        // without making a request.
        DepartureReverseTask task = new DepartureReverseTask(controller, requestId, fromUser, firstTask);
        firstTask = false;
        task.execute();
    }

    /**
     * 如果请求 requestId 最大，继续，否则退出
     */
    private void execute() {
        if (isLatestTask()) {
            requestReverse();
        }
    }

    /**
     * 发起逆地址请求
     * 成功：停止地址动画，若仍是最新任务，动画回调后更新地址
     * 失败：停止地址动画，若仍是最新任务，动画回调后按空结果处理，并重置 LocationStore
     */
    private void requestReverse() {

        if (!isLatestTask()) {
            Logger.info(tag, "DepartureController isLatestTask == false return.");
            return;
        }

        // Without a user location no request can be made, so loading is not started.
        if (controller.getUserLocation() == null) {
            Logger.info(tag, "DepartureController userLocation == null return.");
            return;
        }

        if (controller.getDepartureMarker() != null) {
            controller.getDepartureMarker().startLoading();
            Logger.info(tag,"DepartureController startLoadingAnimation");
        }
        // The marker's loading is stopped on every response, even a stale one; only the latest
        // task goes on to store anything.
        requestReverseLocation(new com.didi.sdk.store.FetchCallback<ReverseResult>() {
            @Override
            public void onSuccess(final ReverseResult result) {
                Logger.debug(tag, "request reverse location success, result: " + result);

                if(controller.getDepartureMarker() != null) {
                    Logger.info(tag,"DepartureController stop Departure animation");
                    controller.getDepartureMarker().stop();
                }
                if (!isLatestTask()) {
                    Logger.info(tag,"DepartureController isLatestTask2 == false return.");
                    return;
                }
                // The result reaches the store only through the marker's completion callback, so
                // it is applied only when a marker exists.
                if(controller.getDepartureMarker() != null) {
                    controller.getDepartureMarker().setMarkerCallback(new DepartureMarkerView.MarkerCallback() {
                        @Override
                        public void onComplete() {
                            if (result == null) {
                                com.didi.sdk.logging.LoggerFactory.getLogger("DepartureController").info("reverseResult is null.");
                                return;
                            }
                            handleReverseResult(result);
                        }
                    });
                }
            }

            @Override
            public void onFail(int errNo) {
                Logger.debug(tag, "request reverse location fail, errNo: " + errNo);
                Logger.info(tag,"DepartureController reverseDepartureLocation failed.");

                if (controller.getDepartureMarker() != null) {
                    controller.getDepartureMarker().stop();
                }
                if (!isLatestTask()) {
                    return;
                }

                if(controller.getDepartureMarker() != null) {
                    controller.getDepartureMarker().setMarkerCallback(new DepartureMarkerView.MarkerCallback() {
                        @Override
                        public void onComplete() {
                            handleReverseResult(null);
                        }
                    });
                }

                // The store is reset at once, while the null result is applied later, when the
                // marker completes.
                DepartureLocationStore.getInstance().reset();
            }
        });
    }

    public void requestReverseLocation(com.didi.sdk.store.FetchCallback<ReverseResult> callback) {
        // Without a user location no request is made and the callback never fires, so
        // requestReverse() does not call startLoading() in that case.
        if(controller != null && controller.getUserLocation() != null) {
            // Listeners are told loading started just before the store fetch for the captured
            // centre.
            controller.notifyLoadingStart();
            DepartureLocationStore.getInstance().fetchLocation(param, center, controller.getUserLocation(), callback);
        }
    }

    private void handleReverseResult(ReverseResult result) {
        if (!isLatestTask()) {
            return;
        }
        applyReverseResult(result);
    }

    /**
     * Public, so it repeats the latest-task check. It clears the from-history mark, stores the
     * result (which may be null) and sets the store's location to this task's centre.
     */
    public void applyReverseResult(ReverseResult reverseResult) {
        if (!isLatestTask()) {
            return;
        }
        Logger.info(tag, "DepartureController handleDistanceLlegal.");
        if (DepartureLocationStore.getInstance().isFromHistory()) {
            DepartureLocationStore.getInstance().setFromHistory(false);
        }
        DepartureLocationStore.getInstance().setReverseResult(reverseResult);
        DepartureLocationStore.getInstance().updateLocation(center, true);
    }

    /**
     * requestId 是 请求中的最大值
     */
    private boolean isLatestTask() {
        // Example: task 5 proceeds while the controller is at 5; once a scroll raises it to 6, the
        // task stops at its next check.
        return requestId == controller.currentTaskId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
