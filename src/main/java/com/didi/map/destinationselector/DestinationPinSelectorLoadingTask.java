/*
 * Resolves the address under the destination pin and decides whether the pin should snap to a
 * recommended point. Each request gets its own task from a static performNewTask. One entry first
 * tries to reuse a recommended point or the stored address at the pin's position; the other goes
 * straight to a reverse lookup through DestinationPinLocationStore. When the lookup returns,
 * handleDistanceLlegal picks the snap target in a fixed order and reports it through the shared
 * store. Each stage compares the task's taskId with the selector's last loading task id and stops
 * if a newer task exists, so only the latest request updates the pin.
 */
package com.didi.map.destinationselector;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.model.DestinationLatLngInfo;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.model.DestinationPrickModel;
import com.didi.map.destinationselector.model.Location;
import com.didi.map.destinationselector.util.DestinationPinApollo;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.Iterator;
import java.util.List;

public class DestinationPinSelectorLoadingTask {

    private final String TAG = DestinationPinSelectorLoadingTask.class.getSimpleName();
    /**
     * Stays null when the selector reports no current location, and is passed on as is to the
     * reverse lookup.
     */
    private Location currentLocation;
    private DestinationPinSelectorConfig mPinSelectorConfig;
    /**
     * Taken from the caller, or from the selector's marker position when the caller passes null.
     * Its latLng is the coordinate that is compared, looked up and reported throughout.
     */
    private DestinationLatLngInfo pinLatLng; // 图钉图标底部所在经纬度
    private int taskId;
    private int bizId;

    private DestinationPrickModel mPrickModel;
    private DestinationPinSelector mPinSelector;

    /**
     * Static, so every task in the process shares it. It is true only until the first task is
     * created, and that task records it in if_first; each later task gets 0.
     */
    private static boolean mFirstTime = true;
    /**
     * Snap to the point flagged for absorption even outside a fence. Taken from the caller, but
     * forced false for drag (normal) tasks.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * Snap to the recommended point nearest the camera target; set only for drag (normal) tasks.
     */
    private boolean mMove2NearestPoint = false;
    /**
     * Handed to each notifyDestinationAddressChanged call on the lookup path; forced true for drag
     * tasks.
     */
    private boolean mNeedNotify = true;


    /**
     * Requires a non-null pinSelector; both performNewTask overloads return early otherwise. The
     * normal flag overrides the caller's choices. For example, normal true with
     * defMove2AdsorbPoint true and defNeedNotify false ends with adsorb false, nearest true and
     * notify true.
     */
    private DestinationPinSelectorLoadingTask(DestinationLatLngInfo latLngInfo, DestinationPinSelector pinSelector, int taskId, boolean normal, boolean defFirstTime, boolean defMove2AdsorbPoint, boolean defNeedNotify) {
        mPinSelector = pinSelector;
        bizId = mPinSelector.getBusinessIdInt();
        this.taskId = taskId;
        if (latLngInfo == null) {
            this.pinLatLng = pinSelector.getDestinationMarkerLatLng();
        } else {
            this.pinLatLng = latLngInfo;
        }

        if (pinSelector.getCurrentLocation() != null) {
            this.currentLocation = pinSelector.getCurrentLocation();
        }

        mPrickModel = new DestinationPrickModel();
        // method records 1 for a drag task and 0 otherwise; if_first records the first-time flag
        // passed in.
        mPrickModel.method = normal ? 1 : 0;
        mPrickModel.if_first = defFirstTime ? 1 : 0;

        if (pinSelector != null) {
            this.mPinSelectorConfig = pinSelector.getPinSelectorConfig();
        }

        mMove2AdsorbPoint = defMove2AdsorbPoint;
        mNeedNotify = defNeedNotify;

        // 拖拽下也要判断推荐点，必须移动到推荐点，且一定要通知
        if (normal) {
            mMove2NearestPoint = true;
            mMove2AdsorbPoint = false;
            mNeedNotify = true;
        }
    }

    /**
     * @param defMove2AdsorbPoint true表示要移到吸附点
     * @param defNeedNotify       true表示要通知loading
     */
    public static void performNewTask(DestinationLatLngInfo latLngInfo, DestinationPinSelector pinSelector, boolean normal, int taskId, boolean defMove2AdsorbPoint, boolean defNeedNotify) {
        // Without a selector or its config, no task is created and mFirstTime stays unchanged.
        if (pinSelector == null || pinSelector.getPinSelectorConfig() == null) {
            return;
        }

        // mFirstTime is read before it is cleared, so only the very first task gets if_first 1.
        DestinationPinSelectorLoadingTask task = new DestinationPinSelectorLoadingTask(latLngInfo, pinSelector, taskId, normal, mFirstTime, defMove2AdsorbPoint, defNeedNotify);
        mFirstTime = false;
        task.start();
    }

    /**
     * Skips the reuse checks in start and always runs the lookup. Snapping to the flagged point is
     * requested by default.
     */
    public static void performNewTask(DestinationLatLngInfo latLngInfo, DestinationPinSelector pinSelector, boolean normal, int taskId, boolean needNotify) {
        if (pinSelector == null || pinSelector.getPinSelectorConfig() == null) {
            return;
        }

        DestinationPinSelectorLoadingTask task = new DestinationPinSelectorLoadingTask(latLngInfo, pinSelector, taskId, normal, mFirstTime, true, needNotify);
        mFirstTime = false;
        task.reverseDestinationLocation();
    }

    private void start() {
        if (!isLatestTask()) {
            return;
        }
        boolean needReverse = true;

        // Reuse is tried only when recommended markers are showing and the last operation was not
        // a suggestion or recommendation pick; otherwise the flow goes straight to the lookup.
        if (mPinSelector.getRecommendMarkerController().isShowMarker()
                && !DestinationPinLocationStore.getInstance().isSugOrRecOperation()) {
            //优先推荐点，其次终点，若都不是则进行地址解析
            RpcPoi same_addr = findSameAddr(DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList(), pinLatLng.latLng);
            String mJsonRec = "";
            if (same_addr != null) {
                needReverse = false;
                if (!TextUtils.isEmpty(mJsonRec)) {
                    same_addr.specialPoiList = mJsonRec;
                }
                DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(same_addr, true, pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                PoiBaseLog.i("Destinationpintask", "task_start_asborb_recommend same point move to " + same_addr.toString());
                Logger.t("DestinationPinSelector").i("推荐点不需要反查");
            }

            // Runs independently of the recommended match. When the pin sits on both a recommended
            // point and the stored address, two change notifications go out.
            DestinationPinAddress departurePinAddress = DestinationPinLocationStore.getInstance().getDestinationPinAddress();
            if (null != departurePinAddress) {
                RpcPoi lastAddress = departurePinAddress.getAddress();
                if (null != lastAddress.base_info &&
                        DestinationPoiSelectUtil.isSameLatLng(pinLatLng.latLng, new LatLng(lastAddress.base_info.lat, lastAddress.base_info.lng))) {
                    needReverse = false;
                    if (!TextUtils.isEmpty(mJsonRec)) {
                        lastAddress.specialPoiList = mJsonRec;
                    }
                    DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                    DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(lastAddress, departurePinAddress.isRecommendPoi(), pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                    PoiBaseLog.i("Destinationpintask", "task_start_departure same point move to " + lastAddress.toString());
                    Logger.t("DestinationPinSelector").i("非推荐点不需要反查");
                }
            }
        }

        // The lookup runs only when neither check above matched.
        if (needReverse) {
            reverseDestinationLocation();
        }
    }

    private void reverseDestinationLocation() {
        if (!isLatestTask()) {
            Logger.t("PinSelector").i("isLatestTask == false return.");
            return;
        }
        // The loading animation starts before the request, and both callbacks set the marker back
        // to normal.
        if (mPinSelector.getPinMarker() != null) {
            mPinSelector.getPinMarker().startLoadingAnimation();
            Logger.t("DestinationPinSelector").i("startLoadingAnimation");
        }
        // Read before the asynchronous request, so the callback uses the operation and suggestion
        // as they were when the lookup began.
        final String operation = DestinationPinLocationStore.getInstance().getOperation();
        final RpcPoi selRpcPoi = DestinationPinLocationStore.getInstance().getSugRpcPoi();

        reverseDestinationLocation(new FetchCallback<EndPointInfo>() {
            @Override
            public void onSuccess(EndPointInfo reverseStationsInfo) {
                // A newer task may have started while this request was in flight, and its result
                // would then be stale.
                if (!isLatestTask()) {
                    Logger.t("DestinationPinSelector").i("isLatestTask2 == false return.");
                    return;
                }
                if (null != mPinSelector.getPinMarker()) {
                    Logger.t("DestinationPinSelector").i("stop Destination animation");
                    mPinSelector.getPinMarker().setNormal();
                }
                checkDistance(operation, selRpcPoi, reverseStationsInfo);
            }

            @Override
            public void onFail(int errno) {
                Logger.t("DestinationPinSelector").i("reverseDestinationLocation failed.");
                // When this is still the latest task, it clears the store and dispatches the
                // modify-address event with code 2 and the pin position. It also removes the
                // recommended markers and the fence.
                if (!isLatestTask()) {
                    return;
                }
                if (null != mPinSelector.getPinMarker()) {
                    mPinSelector.getPinMarker().setNormal();
                }
                DestinationPinLocationStore.getInstance().clear();
                Logger.t("DestinationPinLocationStore").d("地址获取失败");
                DestinationPinLocationStore.getInstance().dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, pinLatLng.latLng));
                mPinSelector.getRecommendMarkerController().removeRecommendMarkers();
                mPinSelector.getFenceController().removeFence();
            }
        });
    }

    public void reverseDestinationLocation(FetchCallback<EndPointInfo> callback) {
        //先把司乘点的图标在地图中的位置通知出去
        if (mPinSelector == null) {
            return;
        }
        // Listeners get the pin position and coordinate type before the request is sent.
        mPinSelector.dispatchOnDestinationLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        DestinationPinLocationStore.getInstance().fetchDestinationLocation(mPinSelectorConfig, pinLatLng, currentLocation, callback);
    }

    /**
     * A guarded pass-through; operation and selRpcPoi are handed on unchanged.
     */
    private void checkDistance(String operation, RpcPoi selRpcPoi, EndPointInfo endPointInfo) {
        if (!isLatestTask()) {
            return;
        }
        handleDistanceLlegal(operation, selRpcPoi, endPointInfo);
    }

    /**
     * Saves the lookup result in the store, then picks where the pin ends up, and the first match
     * wins. First, a recommended point from this response at the exact pin position. With server
     * control on, the first point flagged for absorption. With it off, that flagged point, but
     * only inside a fence with an id or when absorption was requested. For drag tasks, the
     * recommended point sensed near the camera target. Otherwise, the looked-up address at the pin
     * itself.
     */
    public void handleDistanceLlegal(String operation, RpcPoi selRpcPoi, EndPointInfo endPointInfo) {
        if (!isLatestTask()) {
            return;
        }
        Logger.t("PinSelector").i("handleDistanceLlegal.");
        DestinationPinLocationStore.getInstance().setReverseResult(endPointInfo);
        RpcPoi mainAddr = endPointInfo.getDestinationAddress();
        List<RpcPoi> startList = endPointInfo.getRecEndPoints();
        // The log lists each non-null recommended point on its own line, or no_rec_start when the
        // response has none.
        String recstartstr = "no_rec_start";
        if (!CollectionUtil.isEmpty(startList)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi rpcPoi : startList) {
                if (rpcPoi != null) {
                    sb.append(rpcPoi.toString()).append("\n");
                }
            }
            recstartstr = sb.toString();
        }
        PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal departure: " + mainAddr + ", recstart: " + recstartstr);

        //不展示推荐点时，不做吸附
        DestinationPinSelectorConfig config = mPinSelector.getPinSelectorConfig();
        // With recommended points hidden, the looked-up address is used as is, and the fence is
        // neither drawn nor removed.
        if (config != null && !config.recShow) {
            moveOrNotifyGeoResult(endPointInfo, "");
            PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal no_show_rec move to " + endPointInfo.getDestinationAddress());
            return;
        }

        mPinSelector.getFenceController().fenceDrawOrRemove(endPointInfo.endFenceInfo);

        RpcPoi dynamicAdsorbAddress1 = null;

        // 优先使用与图钉位置相同的推荐终点
        RpcPoi same_addr = findSameAddr(endPointInfo.getRecEndPoints(), pinLatLng.latLng);
        if (same_addr != null) {
            dynamicAdsorbAddress1 = same_addr;
            DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
            DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(endPointInfo, pinLatLng.latLng, dynamicAdsorbAddress1, "", bizId, mNeedNotify);
            mPinSelector.updateRecommendDestinationMarksAndAdsorbByLevel(dynamicAdsorbAddress1);
            PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal just_same_absorb move to " + same_addr);
            return;
        }

        //判断是否后台吸附到推荐点
        if (DestinationPinApollo.absorbControlByServer()) {
            PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal absorb_by_server is true");
            dynamicAdsorbAddress1 = findRecommendAdsorbPoint(DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList());

            if (null != dynamicAdsorbAddress1) {
                DestinationPinLocationStore.getInstance().setAbsorbType("backend");
                LatLng latLng = new LatLng(dynamicAdsorbAddress1.base_info.lat,
                        dynamicAdsorbAddress1.base_info.lng);
                DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(endPointInfo, latLng, dynamicAdsorbAddress1, "", bizId, mNeedNotify);
                mPinSelector.updateRecommendDestinationMarksAndAdsorbByLevel(dynamicAdsorbAddress1);
                PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal absorb_by_server move to " + dynamicAdsorbAddress1);
                return;
            }

        } else {
            PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal absorb_by_server is false");

            FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
            // Read as (fence present with a non-empty id) or mMove2AdsorbPoint. For example, with
            // no fence but mMove2AdsorbPoint true, the flagged point is still searched for.
            if (fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId) ||
                    mMove2AdsorbPoint) {
                //在电子围栏中，或者强制吸附到吸附点的情况
                dynamicAdsorbAddress1 = findRecommendAdsorbPoint(DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList());

                if (null != dynamicAdsorbAddress1) {
                    DestinationPinLocationStore.getInstance().setAbsorbType("backend");
                    LatLng latLng = new LatLng(dynamicAdsorbAddress1.base_info.lat,
                            dynamicAdsorbAddress1.base_info.lng);
                    DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(endPointInfo, latLng, dynamicAdsorbAddress1, "", bizId, mNeedNotify);
                    mPinSelector.updateRecommendDestinationMarksAndAdsorbByLevel(dynamicAdsorbAddress1);
                    PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal absorb_in_fence_or_by_flow move to " + dynamicAdsorbAddress1);
                    return;
                }
            }

        }

        //吸附到屏幕中心下离屏幕中心最近的点
        if (mMove2NearestPoint) {
            // Sensing measures from the current camera target, not from pinLatLng.
            dynamicAdsorbAddress1 = mPinSelector.getRecommendMarkerController().sensing(mPinSelectorConfig.map.getCameraPosition().target, DestinationPinLocationStore.getInstance().getRecommendDestinationAddressList());
            if (dynamicAdsorbAddress1 != null) {
                DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                LatLng latLng = new LatLng(dynamicAdsorbAddress1.base_info.lat,
                        dynamicAdsorbAddress1.base_info.lng);
                DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(endPointInfo, latLng, dynamicAdsorbAddress1, "", bizId, mNeedNotify);
                mPinSelector.updateRecommendDestinationMarksAndAdsorbByLevel(dynamicAdsorbAddress1);
                PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal sensing move to " + dynamicAdsorbAddress1);
                return;
            }
        }
        // dynamicAdsorbAddress1 is always null here, since each branch that found a point has
        // already returned.
        moveOrNotifyGeoResult(endPointInfo, "");
        mPinSelector.updateRecommendDestinationMarksAndAdsorb(dynamicAdsorbAddress1);
        PoiBaseLog.i("Destinationpintask", "handleDistanceLlegal no_absorb move to " + endPointInfo.getDestinationAddress());
    }

    /**
     * Reports the looked-up address with absorb type none. Its coordinates are overwritten with
     * the pin's, so the address is reported exactly where the pin stands. The camera animates back
     * to the pin only when its target differs from the pin position.
     */
    private void moveOrNotifyGeoResult(EndPointInfo reverseStationsInfo, String jsonObject) {
        DestinationPinLocationStore.getInstance().setAbsorbType("none");
        // The response object itself is changed; its destination address and base_info must be
        // non-null.
        reverseStationsInfo.getDestinationAddress().base_info.lat = pinLatLng.latLng.latitude;
        reverseStationsInfo.getDestinationAddress().base_info.lng = pinLatLng.latLng.longitude;
        DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(reverseStationsInfo, pinLatLng.latLng, jsonObject, bizId, mNeedNotify);
        if (!DestinationPoiSelectUtil.isSameLatLng(pinLatLng.latLng, mPinSelectorConfig.map.getCameraPosition().target)) {
            DestinationPoiSelectUtil.animateCamera(mPinSelectorConfig.map, pinLatLng.latLng);
        }
    }

    /**
     * 获取吸附点
     */
    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> startRecommendPointList) {
        // Returns the first point whose base_info.is_recommend_absorb equals 1. It returns null
        // for a null or empty list or when no point is flagged; for flags [0, 1, 1] it returns the
        // second point. Every element and its base_info must be non-null.
        if (startRecommendPointList != null && !startRecommendPointList.isEmpty()) {
            Iterator<RpcPoi> iterator = startRecommendPointList.iterator();
            RpcPoi pointResult;

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                pointResult = iterator.next();
            } while (1 != pointResult.base_info.is_recommend_absorb);

            return pointResult;
        } else {
            return null;
        }
    }

    /**
     * True while the selector has registered no newer task id. Each stage and callback checks it
     * again because the lookup is asynchronous.
     */
    private boolean isLatestTask() {
        return taskId == mPinSelector.getLastLoadingTaskId();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }


    static RpcPoi findSameAddr(List<RpcPoi> recStartPoints, LatLng addressLatLng) {
        // Returns the first recommended point whose position isSameLatLng treats as equal to
        // addressLatLng. It returns null when the position is null, the list is null or empty, or
        // nothing matches. Elements and their base_info must be non-null.
        if (addressLatLng == null) {
            return null;
        }
        if (recStartPoints == null || recStartPoints.isEmpty()) {
            return null;
        }
        Iterator<RpcPoi> iterator = recStartPoints.iterator();
        RpcPoi pointResult;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            pointResult = iterator.next();
        } while (!DestinationPoiSelectUtil.isSameLatLng(new LatLng(pointResult.base_info.lat, pointResult.base_info.lng), addressLatLng));
        return pointResult;
    }
}
