/*
 * Runs one loading pass for the pick-up or drop-off pin. It first tries to reuse a recommended
 * point or the current pin address at the same position. If neither matches, it reverse-geocodes
 * the pin through PoiConfirmLocationStore and then picks a point to snap to. Tasks are created
 * only through performNewTask. Each step, including the asynchronous callbacks, checks that taskId
 * still equals the selector's last loading task id, so results from tasks that have been replaced
 * are dropped. Every outcome records an absorb type from RecommendAbsorb in the store and notifies
 * it of the chosen address.
 */
package com.didi.map.poiconfirm;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.PoiConfirmPrickModel;
import com.didi.map.poiconfirm.model.PoiConfirmReverseInfo;
import com.didi.map.poiconfirm.recommend.RecommendMarkerController;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * 上下车点选择初始化task
 */
public class PoiConfirmSelectorLoadingTask {

    private final String TAG = PoiConfirmSelectorLoadingTask.class.getSimpleName();
    private PoiConfirmSelector mPoiConfirmSelector;
    private int bizId;
    private PoiConfirmSelectorConfig mPoiConfirmSelectorConfig;
    /**
     * Static, so it is shared by all tasks: only the first task built in the process gets if_first
     * = 1 in its prick model.
     */
    private static boolean mFirstTime = true;
    /**
     * Constructor flags; a drag forces nearest-point snapping on, backend sticking off and
     * notification on, whatever the caller passed.
     */
    private boolean mMove2AdsorbPoint = true;
    private boolean mMove2NearestPoint = false;
    private boolean mNeedNotify = true;

    private PoiConfirmLatLngInfo pinLatLng;
    private Location currentLocation;
    private PoiConfirmPrickModel mPrickModel;
    /**
     * Compared with the selector's last loading task id to decide whether this task is still
     * current.
     */
    private int taskId = -1;

    private PoiConfirmSelectorLoadingTask(PoiConfirmLatLngInfo latLng, PoiConfirmSelector poiConfirmSelector, int taskId,
                                          boolean isFromDraggingMap, boolean firstLoad, boolean move2AdsorbPoint, boolean needNotify) {
        this.mPoiConfirmSelector = poiConfirmSelector;
        this.bizId = poiConfirmSelector.getBusinessIdInt();
        this.taskId = taskId;
        // A null position falls back to the selector's current marker position.
        this.pinLatLng = latLng == null ? poiConfirmSelector.getPoiConfirmMarkerLatLng() : latLng;
        // currentLocation stays null when the selector has no location, and it is passed as-is to
        // the fetch.
        if (poiConfirmSelector.getCurrentLocation() != null) {
            this.currentLocation = poiConfirmSelector.getCurrentLocation();
        }
        mPrickModel = new PoiConfirmPrickModel();
        // Records how the load was triggered: 1 for a map drag, 0 otherwise.
        mPrickModel.method = isFromDraggingMap ? 1 : 0;
        mPrickModel.if_first = firstLoad ? 1 : 0;
        if (this.mPoiConfirmSelector != null) {
            this.mPoiConfirmSelectorConfig = this.mPoiConfirmSelector.getPoiConfirmSelectorConfig();
        }
        mMove2AdsorbPoint = move2AdsorbPoint;
        mNeedNotify = needNotify;

        //拖动过程中只能吸附到最近的点，不能贴站
        if (isFromDraggingMap) {
            // Overrides the caller's move2AdsorbPoint and needNotify, so a drag always notifies
            // and only snaps to the nearest sensed point.
            mMove2NearestPoint = true;
            mMove2AdsorbPoint = false;
            mNeedNotify = true;
        }
    }

    /**
     * 开始一个新的任务
     *
     * @param taskId               最新loading任务
     */

    public static void performNewTask(PoiConfirmLatLngInfo poiConfirmLatLngInfo, PoiConfirmSelector poiConfirmSelector,
                                      boolean isFromDraggingMap, int taskId, boolean move2AdsorbPoint, boolean needNotify) {
        // Without a selector or its config nothing runs, and mFirstTime stays true for the next
        // call.
        if (poiConfirmSelector != null && poiConfirmSelector.getPoiConfirmSelectorConfig() != null) {
            PoiConfirmSelectorLoadingTask task = new PoiConfirmSelectorLoadingTask(poiConfirmLatLngInfo, poiConfirmSelector, taskId, isFromDraggingMap,
                    mFirstTime, move2AdsorbPoint, needNotify);
            // Cleared right after the first task is built, so later tasks report if_first = 0.
            mFirstTime = false;
            task.start();
        }
    }

    /**
     * 开始
     */
    private void start() {
        //检查是否是最新的task
        if (!isLatestTask()) {
            return;
        }
        boolean needReverse = isNeedReverse();
        // When this is false, isNeedReverse has already notified the store of a same-position
        // point, so no fetch is needed.
        if (needReverse) {
            //反查地址，无兜底地址
            reversePoiConfirmLocation();
        }
    }

    /**
     * @return true:需要反查 false：创建同位置吸附
     */
    private boolean isNeedReverse() {
        // Stays true unless one of the two same-position checks below matches.
        boolean isNeedReverse = true;
        //兼容老逻辑,后段有推荐点，前端才构建同位置吸附
        boolean hasPreAdsorbPoi = mPoiConfirmSelector.getRecommendMarkerController().isShowMarker();

        //有推荐点且不是sug或推荐点操作时，进行同位置吸附逻辑
        if (hasPreAdsorbPoi && !PoiConfirmLocationStore.getInstance().isSugOrRecOperation()) {
            //上下车点图标下面位置构造同位置吸附
            RpcPoi nextPoiConfirmAddress = findSameAddr(PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList(), pinLatLng.latLng);
            // A stored recommended point at exactly the pin position is used directly instead of a
            // reverse lookup.
            if (nextPoiConfirmAddress != null) {
                isNeedReverse = false;
                PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_FRONTEND);
                PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(nextPoiConfirmAddress, true,
                        pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                PoiBaseLog.i(TAG, "task_start_asborb_recommend same point move to " + nextPoiConfirmAddress.toString());
            }

            //构造吸附点
            PoiConfirmAddress poiConfirmAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
            // This check runs even when the one above matched, so both can notify the store and
            // the pin-address notification comes last.
            if (poiConfirmAddress != null) {
                RpcPoi currentPinAddress = poiConfirmAddress.getAddress();
                // A pin address without base_info cannot be compared and is skipped.
                if (currentPinAddress.base_info != null
                        && PoiConfirmCommonUtil.isSameLatLng(pinLatLng.latLng, new LatLng(currentPinAddress.base_info.lat, currentPinAddress.base_info.lng))) {
                    isNeedReverse = false;
                    PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_FRONTEND);
                    PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(currentPinAddress, poiConfirmAddress.isRecommendPoi(), pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                    PoiBaseLog.i(TAG, "task_start_departure same point move to " + currentPinAddress.toString());
                }
            }
        }
        return isNeedReverse;
    }

    /**
     * 反查
     */
    private void reversePoiConfirmLocation() {
        if (!isLatestTask()) {
            PoiBaseLog.i(TAG, "isLatestTask == false return.");
            return;
        }
        //正在反查
        if (mPoiConfirmSelector.getPinMarker() != null) {
            // The loading animation started here is stopped by setNormal in either callback, but
            // only if the task is still current.
            mPoiConfirmSelector.getPinMarker().startLoadingAnimation();
        }
        // Captured before the asynchronous fetch, so the callback sees the operation and sug POI
        // as they were when the request was made.
        final String op = PoiConfirmLocationStore.getInstance().getOperation();
        final RpcPoi poi = PoiConfirmLocationStore.getInstance().getSugRpcPoi();
        //反查到兜底地址之后，更新止推marker的交互
        reversePoiConfirmLocation(new FetchCallback<PoiConfirmReverseInfo>() {
            @Override
            public void onSuccess(PoiConfirmReverseInfo stationsInfo) {
                PoiBaseLog.i(TAG, "reversePoiConfirmLocation() success-!isLatestTask()=." + (!isLatestTask()));
                // The callback can arrive after a newer task has started, so the stale-task check
                // is repeated here.
                if (!isLatestTask()) {
                    return;
                }
                //反查结束
                if (mPoiConfirmSelector.getPinMarker() != null) {
                    mPoiConfirmSelector.getPinMarker().setNormal();
                }

                checkDistance(op, poi, stationsInfo);
            }

            @Override
            public void onFail(int errNo) {
                PoiBaseLog.i(TAG, "reversePoiConfirmLocation() fail-!isLatestTask()=." + (!isLatestTask()));
                //不是最新的task则忽略，避免覆盖或重复执行
                if (!isLatestTask()) {
                    return;
                }
                //反查结束
                if (mPoiConfirmSelector.getPinMarker() != null) {
                    mPoiConfirmSelector.getPinMarker().setNormal();
                }
                // On failure the store is cleared, a modify-address event with code 2 and the pin
                // position is dispatched, and recommend markers and the fence are removed.
                PoiConfirmLocationStore.getInstance().clear();
                //重置状态
                DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS",
                        2, pinLatLng.latLng);
                PoiConfirmLocationStore.getInstance().dispatchEvent(event);
                //移除推荐车站标点
                mPoiConfirmSelector.getRecommendMarkerController().removeRecommendMarkers();
                mPoiConfirmSelector.getFenceController().removeFence();
            }
        });
    }

    /**
     * 反查接口
     */
    public void reversePoiConfirmLocation(FetchCallback<PoiConfirmReverseInfo> callback) {
        if (mPoiConfirmSelector == null) {
            return;
        }
        //通知View显示Loading
        mPoiConfirmSelector.dispatchOnPoiConfirmLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        //Fetch
        PoiConfirmLocationStore.getInstance().fetchPoiConfirmLocation(mPoiConfirmSelectorConfig, pinLatLng, currentLocation, callback);
    }

    /**
     * 前置判断是否需要点吸附，如果直接吸附到起点，就不需要反查了
     */
    private void checkDistance(String op, RpcPoi poi, PoiConfirmReverseInfo stationsInfo) {
        if (!isLatestTask()) {
            return;
        }
        handleDistanceLlegal(op, poi, stationsInfo);
    }

    /**
     * 兜底，反查完成之后的逻辑
     */
    public void handleDistanceLlegal(String op, RpcPoi poi, PoiConfirmReverseInfo stationsInfo) {
        if (!isLatestTask()) {
            return;
        }
        // Stored before any branch, so every outcome below, including the early returns, leaves
        // this reverse result in the store.
        PoiConfirmLocationStore.getInstance().setReverseResult(stationsInfo);
        //反查成功之后，添加大头针标点
        if (!CollectionUtil.isEmpty(stationsInfo.getPoiConfirmPoints())) {
            // The target marker is built from the first regoResult entry, and only when the point
            // list is non-empty.
            mPoiConfirmSelector.getConfirmTargetMarkerController().addPoiConfirmTargetMarkes(stationsInfo.regoResult.get(0));
        }
        printLog(stationsInfo);
        PoiConfirmSelectorConfig poiConfirmSelectorConfig = mPoiConfirmSelector.getPoiConfirmSelectorConfig();
        //不展示推荐点时立即返回，不回显
        if (poiConfirmSelectorConfig!=null&&!poiConfirmSelectorConfig.recShow) {
            moveOrNotifyGeoResult(stationsInfo, "");
            PoiBaseLog.i("pintask", "handleDistanceLlegal no_show_rec move to " + stationsInfo.getRecPoiConfirmAddress());
            return;
        }

        //绘制或移除围栏
        mPoiConfirmSelector.getFenceController().fenceDrawOrRemove(stationsInfo.recPoiConfirmFenceInfo);
        //推荐站和标点重合，不需要进行回显
        if (handleRecAndMapCenterSame(stationsInfo)) {
            // Snapping is tried in a fixed order, and the first match wins: same-position point,
            // backend-suggested point, then the nearest point while dragging.
            return;
        }

        //上一步没有回显，再看是否是后台返回的建议吸附
        if (handlBackEndeAdsorbPoi(stationsInfo)) {
            return;
        }
        //拖动时吸附到最近的推荐点
        if (mMove2NearestPoint && handleMovingNearestPoint(stationsInfo)) {
            return;
        }

        // Reached only when no snapping step matched, so the reverse-geocoded address is shown at
        // the pin position.
        moveOrNotifyGeoResult(stationsInfo, "");
        PoiBaseLog.i("pintask", "handleDistanceLlegal no_absorb move to " + stationsInfo.getRecPoiConfirmAddress());
    }

    /**
     * 吸附到地图中心附近感知到的推荐点
     *
     * @return 是否吸附
     */
    private boolean handleMovingNearestPoint(PoiConfirmReverseInfo stationsInfo) {
        RecommendMarkerController recommendMarkerController = mPoiConfirmSelector.getRecommendMarkerController();
        // Sensing uses the camera target, not pinLatLng, so it works on the map centre as it is
        // now.
        RpcPoi sensing = recommendMarkerController.sensing(mPoiConfirmSelectorConfig.map.getCameraPosition().target, PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
        if (sensing != null) {
            PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_FRONTEND);
            LatLng latLng = new LatLng(sensing.base_info.lat, sensing.base_info.lng);
            // The notified position is the sensed point's coordinates rather than the pin's.
            PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(stationsInfo, latLng, sensing, "", bizId, mNeedNotify);
            mPoiConfirmSelector.updateRecommendPoiConfirmMarksAndAdsorb(sensing, null, true, null, true);
            PoiBaseLog.i("pintask", "handleMovingNearestPoint sensing move to " + sensing);
        }
        return sensing != null;
    }

    /**
     * 吸附到后端建议的吸附点
     *
     * @return 是否吸附
     */
    private boolean handlBackEndeAdsorbPoi(PoiConfirmReverseInfo stationsInfo) {
        // Logged before the lookup, whether or not a suggested point exists.
        PoiBaseLog.i("pintask","handleDistanceLlegal absorb_by_server is true");
        // Only the first entry flagged by the backend is used, and the store is notified at that
        // point's coordinates.
        RpcPoi nextPoiConfirmAddress = findRecommendAdsorbPoint(PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
        if (nextPoiConfirmAddress != null) {
            PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_BACKEND);
            LatLng latLng = new LatLng(nextPoiConfirmAddress.base_info.lat, nextPoiConfirmAddress.base_info.lng);
            PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(stationsInfo, latLng, nextPoiConfirmAddress, "", bizId, mNeedNotify);
            mPoiConfirmSelector.updateRecommendPoiConfirmMarksAndAdsorb(nextPoiConfirmAddress, null, true, null, true);
            PoiBaseLog.i("pintask", "handlBackEndeAdsorbPoi absorb_by_server move to " + nextPoiConfirmAddress);
        }
        return nextPoiConfirmAddress != null;

    }

    /**
     * 推荐站和标点重合，不需要进行回显
     *
     * @return 是否重合
     */
    private boolean handleRecAndMapCenterSame(PoiConfirmReverseInfo stationsInfo) {
        RpcPoi nextPoiConfirmAddress;
        // Matches against the reverse result's own points, not the stored recommend list used in
        // isNeedReverse.
        nextPoiConfirmAddress = findSameAddr(stationsInfo.getPoiConfirmPoints(), pinLatLng.latLng);
        if (nextPoiConfirmAddress != null) {
            //重合，点同位置吸附
            PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_FRONTEND);
            PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(stationsInfo, pinLatLng.latLng, nextPoiConfirmAddress, "", bizId, mNeedNotify);
            //吸附到站点，请求附近站点
            mPoiConfirmSelector.updateRecommendPoiConfirmMarksAndAdsorb(nextPoiConfirmAddress, null, true, null, true);
            PoiBaseLog.i("pintask", "handleDistanceLlegal just_same_absorb move to " + nextPoiConfirmAddress);
        }
        return nextPoiConfirmAddress != null;
    }

    /**
     * 不进行点吸附，通知反查结果
     */
    private void moveOrNotifyGeoResult(PoiConfirmReverseInfo stationsInfo, String s) {
        PoiConfirmLocationStore.getInstance().setAbsorbType(RecommendAbsorb.ABSORB_BY_NONE);
        // The recommended address's coordinates are replaced with the pin's, so the shown address
        // sits exactly at the pin; this changes the stationsInfo object passed in.
        stationsInfo.getRecPoiConfirmAddress().base_info.lat = pinLatLng.latLng.latitude;
        stationsInfo.getRecPoiConfirmAddress().base_info.lng = pinLatLng.latLng.longitude;
        PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(stationsInfo, pinLatLng.latLng, null, s, bizId, mNeedNotify);
        //地图中心已在标点位置时，没必要移动
        if (!PoiConfirmCommonUtil.isSameLatLng(pinLatLng.latLng, mPoiConfirmSelectorConfig.map.getCameraPosition().target)) {
            // The camera moves only when its target differs from the pin; if the map centre
            // already equals the pin, nothing animates.
            PoiConfirmCommonUtil.animateCamera(mPoiConfirmSelectorConfig.map, pinLatLng.latLng, true, -1.0F);
        }
    }

    /**
     * 查找第一个后端建议吸附的推荐点
     */
    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> pois) {
        // A null or empty list returns null; entries are expected to carry base_info.
        if (pois != null && !pois.isEmpty()) {
            for (RpcPoi address : pois) {
                // is_recommend_absorb equal to 1 marks a backend-suggested snap point; other
                // values are passed over.
                if (1 == address.base_info.is_recommend_absorb) {
                    return address;
                }
            }
        }
        return null;
    }

    private boolean isLatestTask() {
        // True only while no newer task id has been registered on the selector.
        return taskId == mPoiConfirmSelector.getLastLoadingTaskId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 查找同位置点
     */
    static RpcPoi findSameAddr(List<RpcPoi> addresses, LatLng latLng) {
        // Returns the first entry, in list order, whose position matches by isSameLatLng. For
        // example, with [A, B] both at the pin, A is returned. A null position or an empty list
        // gives null.
        RpcPoi nextPoiConfirmAddress = null;
        if (latLng != null && addresses != null && !addresses.isEmpty()) {
            for (RpcPoi sugAddr : addresses) {
                LatLng sugAddrLatLng = new LatLng(sugAddr.base_info.lat, sugAddr.base_info.lng);
                if (PoiConfirmCommonUtil.isSameLatLng(sugAddrLatLng, latLng)) {
                    nextPoiConfirmAddress = sugAddr;
                    break;
                }
            }
        }
        return nextPoiConfirmAddress;
    }

    private void printLog(PoiConfirmReverseInfo stationsInfo) {
        // Builds one log line from the recommended address and every non-null recommended point,
        // each followed by a newline.
        RpcPoi departure = stationsInfo.getRecPoiConfirmAddress();
        List<RpcPoi> recPoiConfirmPoints = stationsInfo.recPoiConfirmPoints;
        // Logged as-is when there are no recommended points.
        String recstartstr = "no_rec_start";
        if (!CollectionUtil.isEmpty(recPoiConfirmPoints)) {
            StringBuilder sbuRecstartstr = new StringBuilder();
            for (RpcPoi rpcPoi : recPoiConfirmPoints) {
                if (rpcPoi != null) {
                    sbuRecstartstr.append(rpcPoi.toString()).append("\n");
                }
            }
            recstartstr = sbuRecstartstr.toString();
        }
        PoiBaseLog.i("pintask", "handleDistanceLlegal departure: " + departure + ", recstart: " + recstartstr);
    }

}
