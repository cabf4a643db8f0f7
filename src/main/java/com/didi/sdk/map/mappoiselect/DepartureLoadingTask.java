/*
 * Works out the pickup address for a map pin position. It either reuses a departure point the
 * store already knows, or requests a reverse lookup through DepartureLocationStore and then
 * decides where the pin settles. The static performNewTask overloads build a task. The first
 * overload runs start(), which tries the local shortcut before requesting. The second goes
 * straight to the request. Each task keeps the taskId it was built with and compares it to the
 * controller's last loading task id before every stage, so a superseded task touches neither the
 * marker nor the store. The reply is resolved in a fixed order: an exact recommended match, then a
 * flagged adsorb point, then a distance-sensed point, and finally the raw reverse result at the
 * pin.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.sdk.poibase.L;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

public class DepartureLoadingTask {
    private final String TAG = DepartureLoadingTask.class.getSimpleName();

    private DepartureController mDepartureController;

    /**
     * Copied from the controller only when the controller has one. Otherwise it stays null and is
     * passed to fetchDepartureLocation as null.
     */
    private Location currentLocation;

    /**
     * Static, so it is shared by every task and both factory overloads. It is cleared right after
     * the first task is constructed, so only that task reports if_first = 1.
     */
    private static boolean mFirstTime = true;
    /**
     * When true, a pin outside any fence still looks for a server-flagged adsorb point. Together
     * with !mMove2NearestPoint and mNeedNotify, it also gates the pin request and response
     * tracking.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * Set only for drag tasks. It enables the distance-based sensing fallback in
     * handleDistanceLlegal.
     */
    private boolean mMove2NearestPoint = false;
    /**
     * Passed to every notifyDepartureAddressChanged call made from the reverse result. It is
     * forced true for drag tasks.
     */
    private boolean mNeedNotify = true;

    private AlertDialogFragment distanceExceedAlertDialog;

    private IDepartureParamModel mDepartureParam;

    /**
     * Read from the controller once at construction and passed along with every address
     * notification.
     */
    private int bizId;
    /**
     * Compared with the controller's last loading task id by isLatestTask.
     */
    private int taskId;
    /**
     * The position being resolved. When the caller passes null, it falls back to the controller's
     * current marker position.
     */
    private DepartureLatLngInfo pinLatLng;

    /**
     * Tracking payload. The constructor sets method and if_first, and traceMarkerPrick fills lat,
     * lng and type just before each report.
     */
    private DeparturePrickModel mPrickModel;

    /**
     * Runs the full flow through start(), so a pin already sitting on a known point skips the
     * network request. It returns without creating a task when there is no controller or no
     * departure param.
     */
    public static void performNewTask(DepartureLatLngInfo departureLatLngInfo,
                                      DepartureController departureController,
                                      boolean isDrag,
                                      int taskId, boolean move2AdsorbPoint, boolean needNotify) {
        if (departureController == null || departureController.getDepartureParam() == null) {
            return;
        }
        // The constructor reads mFirstTime before the next line clears it, so this task still sees
        // the old value.
        final DepartureLoadingTask task = new DepartureLoadingTask(departureLatLngInfo, departureController, taskId,
                isDrag, mFirstTime, move2AdsorbPoint, needNotify);
        mFirstTime = false;
        task.start();
    }


    /**
     * Bypasses the local shortcut in start() and always requests a reverse lookup, as long as the
     * task is still the latest. The move-to-adsorb flag is fixed to true here.
     */
    public static void performNewTask(DepartureLatLngInfo departureLatLngInfo,
                                      DepartureController departureController,
                                      boolean isDrag,
                                      int taskId, boolean needNotify) {
        if (departureController == null || departureController.getDepartureParam() == null) {
            return;
        }
        final DepartureLoadingTask task = new DepartureLoadingTask(departureLatLngInfo, departureController, taskId,
                isDrag, mFirstTime, true, needNotify);
        mFirstTime = false;
        task.reverseDepartureLocation();
    }

    /**
     * Drag input overrides the caller's flags. For example, isDrag=true, move2AdsorbPoint=true and
     * needNotify=false end as mMove2AdsorbPoint=false, mMove2NearestPoint=true and
     * mNeedNotify=true.
     */
    private DepartureLoadingTask(DepartureLatLngInfo departureLatLngInfo,
                                 DepartureController departureController,
                                 int taskId, boolean isDrag,
                                 boolean firstTime, boolean move2AdsorbPoint, boolean needNotify) {
        this.mDepartureController = departureController;
        this.bizId = departureController.getBusinessIdInt();
        this.taskId = taskId;
        this.pinLatLng = departureLatLngInfo == null ? departureController.getDepartureMarkerLatLng() : departureLatLngInfo;
        if (departureController.getCurrentLocation() != null) {
            this.currentLocation = departureController.getCurrentLocation();
        }
        mPrickModel = new DeparturePrickModel();
        // 1 marks a drag-initiated task and 0 any other, for the prick report.
        mPrickModel.method = isDrag ? 1 : 0;
        mPrickModel.if_first = firstTime ? 1 : 0;

        if (departureController != null) {
            this.mDepartureParam = departureController.getDepartureParam();
        }

        this.mMove2AdsorbPoint = move2AdsorbPoint;
        this.mNeedNotify = needNotify;


        // Applied after the caller's values so the drag settings win.
        if (isDrag) {
            mMove2NearestPoint = true;
            mMove2AdsorbPoint = false;
            mNeedNotify = true;
        }

    }

    /**
     * Tries to settle the pin without a network call. It does this only when recommend markers are
     * showing, the language has not changed, and the last operation was not a suggestion or
     * recommendation pick.
     */
    private void start() {
        if (!isLatestTask()) {
            return;
        }

        //如果没有换语言就看看是不是本地推荐点位
        boolean bNeedReverse = true;
        if (mDepartureController.getRecommendDepartureController().isShowMarker() && DepartureUtil.isSameLanguage()
                && !DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            // Exact coordinate match of the pin against the recommended points cached in the
            // store.
            RpcPoi findAddr = findSameAddr(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), pinLatLng.latLng);
            String specialPoiListStr = DepartureLocationStore.getInstance().getSpecialPoiList();
            if (findAddr != null) {
                bNeedReverse = false;

                // The store's special POI list is copied onto the match only when it is non-empty,
                // so an empty value keeps whatever the point already had.
                if (!TextUtils.isEmpty(specialPoiListStr)) {
                    findAddr.specialPoiList = specialPoiListStr;
                }

                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(findAddr, true, pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().
                        getCurrentLang(), DepartureLocationStore.getInstance().getOperation());

                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, true, DepartureLocationStore.getInstance().getOperation() + "_task_start_asborb_recommend", fenceInfo == null ? "task_start_no_fence" : fenceInfo.fenceId,
                        findAddr.searchId, findAddr.base_info);
                L.i("departuretask", "task_start_asborb_recommend same point move to %s", findAddr.toString());
                // Type 1 reports the pin as landing on a recommended point.
                traceMarkerPrick(1, findAddr);
                Logger.t("DepartureController").i("推荐点不需要反查");
            }

            // Independent of the recommended check above. If the store's current departure address
            // sits exactly at the pin, it is reused too. Both blocks can run for the same pin, in
            // which case the store is notified twice, recommended match first.
            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (departureAddress != null) {
                RpcPoi address = departureAddress.getAddress();

                if (address.base_info != null && LatLngUtil.isSameLatLng(pinLatLng.latLng, new LatLng(address.base_info.lat, address.base_info.lng))) {
                    bNeedReverse = false;

                    if (!TextUtils.isEmpty(specialPoiListStr)) {
                        address.specialPoiList = specialPoiListStr;
                    }

                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(address, departureAddress.isRecommendPoi(), pinLatLng.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(),
                            DepartureLocationStore.getInstance().getOperation());

                    FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true, true, DepartureLocationStore.getInstance().getOperation() + "_task_start_departure", (fenceInfo == null ? "task_start_no_fence"
                            : fenceInfo.fenceId), address.searchId,
                            address.base_info);
                    L.i("departuretask", "task_start_departure same point move to %s", address.toString());
                    // Type 0 reports the pin as landing on the existing, non-recommended departure
                    // address.
                    traceMarkerPrick(0, address);
                    Logger.t("DepartureController").i("非推荐点不需要反查");
                }
            }
        }

        // The reverse request is made only when neither match reused a known point.
        if (bNeedReverse) {
            reverseDepartureLocation();
        }

    }


    /**
     * Records where the pin ended up. Type 1 means a recommended or adsorbed point and 0 means a
     * reverse or current address. A null point is ignored, and the coordinates come from its
     * base_info.
     */
    private void traceMarkerPrick(int type, RpcPoi findAddr) {
        if (findAddr == null) {
            return;
        }

        mPrickModel.lat = findAddr.base_info.lat;
        mPrickModel.lng = findAddr.base_info.lng;
        mPrickModel.type = type;
        DepartureTrack.traceDepartureMarkerPrick(mPrickModel);

    }


    /**
     * Checks for staleness before starting the loading animation, so a superseded task never
     * animates the marker. It then issues the request and handles both outcomes in the callback.
     */
    private void reverseDepartureLocation() {

        if (!isLatestTask()) {
            Logger.t("DepartureController").i("isLatestTask == false return.");
            return;
        }

        if (mDepartureController.getHpDepartureMarker() != null) {
            mDepartureController.getHpDepartureMarker().startLoadingAnimation();
            Logger.t("DepartureController").i("startLoadingAnimation");
        }

        // True only for non-drag tasks that want to adsorb and notify. The same condition guards
        // the matching response tracking in both callbacks, so requests and responses are paired.
        if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
            TrackMainPageElementLaunch.getInstance().trackPinRequest(pinLatLng.latLng.longitude,
                    pinLatLng.latLng.latitude, System.currentTimeMillis());
        }

        DepartureTrack.trackPoiinfoRequest(pinLatLng.latLng);

        // The operation and suggestion POI are captured when the request is sent. The callback
        // then uses the values that belonged to this pin rather than whatever the store holds when
        // the reply arrives.
        final String op = DepartureLocationStore.getInstance().getOperation();
        final RpcPoi poi = DepartureLocationStore.getInstance().getSugRpcPoi();

        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance()
                            .trackPinResponse(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, 1,
                                    System.currentTimeMillis());

                    //上报前三个推荐点
                    List<RpcPoi> recStartPoints = reverseStationsInfo.getRecStartPoints();
                    // Reports at most the first three recommended points and skips null entries.
                    // For example, a list of two reports results 1 and 2 only.
                    if (!CollectionUtil.isEmpty(recStartPoints)) {
                        int size = recStartPoints.size();
                        if (size >= 1 && recStartPoints.get(0) != null) {
                            TrackMainPageElementLaunch.getInstance().trackPinSuccessResult1(recStartPoints.get(0).base_info.lng,
                                    recStartPoints.get(0).base_info.lat);
                        }

                        if (size >= 2 && recStartPoints.get(1) != null) {
                            TrackMainPageElementLaunch.getInstance().trackPinSuccessResult2(recStartPoints.get(1).base_info.lng,
                                    recStartPoints.get(1).base_info.lat);
                        }
                        if (size >= 3 && recStartPoints.get(2) != null) {
                            TrackMainPageElementLaunch.getInstance().trackPinSuccessResult3(recStartPoints.get(2).base_info.lng,
                                    recStartPoints.get(2).base_info.lat);
                        }
                    }
                }

                // Response tracking happens before the staleness check, so replies to superseded
                // tasks are still counted. Only the latest task goes on to reset the marker and
                // apply the result.
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, 1);

                if (!isLatestTask()) {
                    Logger.t("DepartureController").i("isLatestTask2 == false return.");
                    return;
                }

                if (mDepartureController.getHpDepartureMarker() != null) {
                    Logger.t("DepartureController").i("stop Departure animation");
                    mDepartureController.getHpDepartureMarker().setNormal();

                }
                // Passes along the operation and POI captured at request time, not the store's
                // current ones.
                checkDistance(op, poi, reverseStationsInfo);


            }


            @Override
            public void onFail(int errorCode) {
                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance()
                            .trackPinResponse(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, errorCode,
                                    System.currentTimeMillis());
                }
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, errorCode);

                L.e("departure", "error code %d", errorCode);

                Logger.t("DepartureController").i("reverseDepartureLocation failed.");

                // A stale failure still reports its error code but leaves the map and store to the
                // newer task.
                if (!isLatestTask()) {
                    return;
                }

                if (mDepartureController.getHpDepartureMarker() != null) {
                    mDepartureController.getHpDepartureMarker().setNormal();
                }

                DepartureLocationStore.getInstance().clear();
                Logger.t("DepartureLocationStore").d("地址获取失败");
                DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, pinLatLng.latLng));

                // add this method for rec departure points.
                mDepartureController.getRecommendDepartureController().removeRecommendDepartureMarks();
                mDepartureController.getFenceController().removeFence();
                mDepartureController.getGrayMarkerController().removeParkingLine();
                mDepartureController.getGrayMarkerController().removeAllelement();

            }

        });

    }


    /**
     * Tells the controller that loading started at the pin, then hands the fetch to the store. The
     * result only ever comes back through fetchCallback. With no controller it does nothing, and
     * the callback is never called.
     */
    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> fetchCallback) {
        if (mDepartureController == null) {
            return;
        }
        mDepartureController.dispatchOnDepartureLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        DepartureLocationStore.getInstance().fetchDepartureLocation(
                mDepartureParam,
                pinLatLng,
                currentLocation,
                mDepartureController.getBusinessCallerId(),
                mDepartureController.getBusinessExtendParams(),
                fetchCallback);
    }


    /**
     * Drops the result when a newer task was issued while the request was in flight.
     * handleDistanceLlegal repeats the check, so calling it directly is also guarded.
     */
    private void checkDistance(String op, RpcPoi poi, ReverseStationsInfo reverseStationsInfo) {
        if (!isLatestTask()) {
            L.i("departuretask", "checkDistance taskid is same operation: "
                    + op);
            return;
        }
        handleDistanceLlegal(op, poi, reverseStationsInfo);
    }


    /**
     * @param op      操作
     * @param poi     推荐poi
     * @param resInfo 反选结果
     */
    public void handleDistanceLlegal(String op, RpcPoi poi,
                                     ReverseStationsInfo resInfo) {
        // After this check, the pin is resolved in a fixed order. First come the fence and station
        // data, then storing the result, then the no-marker shortcut, then an exact recommended
        // match, then a flagged adsorb point, then distance sensing. Last comes the raw reverse
        // result at the pin.
        if (!isLatestTask()) {
            L.i("departuretask",
                    "handleDistanceLlegal taskid is same operation: " + op);
            return;
        }
        Logger.t("DepartureController").i("handleDistanceLlegal.");

        //推荐点或sug选点时，用所选poi替换第一个反查结果
        if (("rec_poi".equals(op) || "sug_poi".equals(op)) && !DepartureApollo.isDisableKeepRevealInNative()) {
            if (resInfo.result != null && !resInfo.result.isEmpty()) {
                resInfo.result.set(0, poi);
            }
        }

        // With the fence disabled, fence and station data are stripped before the result is
        // stored, so neither the store nor the fence drawing below ever sees them.
        if (!mDepartureController.getFenceController().isFenceEnable()) {
            resInfo.startFenceInfo = null;
            resInfo.showStationInfo = 0;
            resInfo.stationInfo = null;
        }


        // Stored before any branch, so every path below and anything reading the store works from
        // the same adjusted result.
        DepartureLocationStore.getInstance().setReverseResult(resInfo);
        RpcPoi departure = resInfo.getDepartureAddress();
        List<RpcPoi> recstart = resInfo.getRecStartPoints();
        // Builds one log line listing each non-null recommended point, or a placeholder when there
        // are none.
        String recstartstr = "no_rec_start";
        if (!CollectionUtil.isEmpty(recstart)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi s : recstart) {
                if (s != null) {
                    sb.append(s.toString()).append("\n");
                }
            }
            recstartstr = sb.toString();
        }
        L.i("departuretask",
                "handleDistanceLlegal departure:%s recstart:%s",
                departure == null ? "no_departure" : departure.toString(),
                recstartstr
        );


        String specialStr = resInfo.specialPoiList;
        // With recommend markers hidden, fence, parking and adsorb handling are skipped entirely.
        // The pin keeps the reverse address at its own position.
        if (!mDepartureController.getRecommendDepartureController().isShowMarker()) {
            moveOrNotifyGeoResult(resInfo, specialStr, op);
            RpcPoi findAddr = resInfo.getDepartureAddress();
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, false, op + "_no_show_rec", fenceInfo == null ? "no_rec_no_fence" : fenceInfo.fenceId, findAddr == null ? "no_search_id" : findAddr.searchId,
                    findAddr == null ? null : findAddr.base_info);


            L.i("departuretask", "handleDistanceLlegal no_show_rec move to %s", findAddr == null ? "no_start" : findAddr.toString());

            return;
        }

        //下发围栏
        mDepartureController.getFenceController().fenceDrawOrRemove(resInfo.startFenceInfo);

        handleNeedRequestParkingArea(resInfo);


        //反查点 和推荐点
        RpcPoi nextDepartureAddress = null;
        // First choice is a returned recommended point at exactly the pin's coordinates. It is
        // notified at the pin position, and the prick report uses type 1.
        RpcPoi sameRecommendStartPoint = findSameAddr(resInfo.getRecStartPoints(), pinLatLng.latLng);
        if (sameRecommendStartPoint != null) {//反查点和推荐点是同一个点
            nextDepartureAddress = sameRecommendStartPoint;
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(resInfo, pinLatLng.latLng, nextDepartureAddress, specialStr, bizId, mNeedNotify, op);
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, true, op + "_just_same_absorb", fenceInfo == null ? "same_departure_no_fence" : fenceInfo.fenceId,
                    sameRecommendStartPoint.searchId,
                    sameRecommendStartPoint.base_info);
            L.i("departuretask", "handleDistanceLlegal just_same_absorb move to " + nextDepartureAddress);
            mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(nextDepartureAddress);
            traceMarkerPrick(1, sameRecommendStartPoint);

        } else {
            // The remote switch chooses between two rules. Under the server rule, the first
            // recommended point flagged for adsorption wins, wherever the pin is. If none is
            // flagged, control falls through to the sensing check.
            if (DepartureApollo.absorbControlByServer()) {
                L.i("departuretask", "absorb control by server is true");
                nextDepartureAddress = findRecommendAdsorbPoint(DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                if (nextDepartureAddress != null) {
                    LatLng departureLatLng = new LatLng(nextDepartureAddress.base_info.lat, nextDepartureAddress.base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(resInfo, departureLatLng, nextDepartureAddress, specialStr, bizId, mNeedNotify, op);
                    FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true, true, op +
                                    "_absorb_by_server", fenceInfo == null ? "absorb_no_fence" : fenceInfo.fenceId, nextDepartureAddress.searchId,
                            nextDepartureAddress.base_info);

                    L.i("departuretask", "handleDistanceLlegal absorb_by_server move to "
                            + nextDepartureAddress);
                    mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(nextDepartureAddress);
                    return;
                }
            } else {
                L.i("departuretask", "absorb control by server is false");
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

                // Under the local rule, adsorption is tried only inside a fence with a non-empty
                // id, or when the task wants it. For example, a drag outside any fence has
                // mMove2AdsorbPoint false and no fence id, so it skips straight to sensing.
                if ((fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId)) || mMove2AdsorbPoint) {

                    //在围栏中 或者 需要吸附到推荐点
                    nextDepartureAddress = findRecommendAdsorbPoint(DepartureLocationStore.getInstance().getRecommendDepartureAddressList());

                    if (nextDepartureAddress != null) {
                        LatLng departureLatLng = new LatLng(nextDepartureAddress.base_info.lat, nextDepartureAddress.base_info.lng);
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(resInfo, departureLatLng, nextDepartureAddress,
                                specialStr, bizId, mNeedNotify, op);
                        DepartureTrack.trackDeparturePoiInfo(true, true, op +
                                "_absorb_in_fence_or_by_flow", fenceInfo == null ? "absorb_no_fence" : fenceInfo.fenceId, nextDepartureAddress.searchId,
                                nextDepartureAddress.base_info);
                        L.i("departuretask", "handleDistanceLlegal "
                                + "absorb_in_fence_or_by_flow" + " move to "
                                + nextDepartureAddress);
                        mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(nextDepartureAddress);
                        return;
                    }
                }
            }
            // Only drag tasks reach sensing, and only when the remote switch allows it. It
            // measures from the current camera target against the store's recommended list, and a
            // found point is notified at that point's own coordinates.
            if (mMove2NearestPoint && DepartureApollo.isEnableDistanceAdsorbAfterPoi()) {
                L.i("departuretask", "check is absorb_5");
                nextDepartureAddress = mDepartureController.getRecommendDepartureController().sensing(mDepartureParam.getMap().getCameraPosition().target,
                        DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                //根据距离来进行度量
                if (nextDepartureAddress != null) {
                    LatLng departureLatLng = new LatLng(nextDepartureAddress.base_info.lat, nextDepartureAddress.base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(resInfo, departureLatLng, nextDepartureAddress,
                            specialStr, bizId, mNeedNotify, op);
                    FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true, true,
                            op + "_sensing", fenceInfo == null ? "absorb_5_no_fence" : fenceInfo.fenceId,
                            nextDepartureAddress.searchId, nextDepartureAddress.base_info);
                    L.i("departuretask", "handleDistanceLlegal "
                            + "sensing" + " move to " + nextDepartureAddress);
                    mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(nextDepartureAddress);
                    return;
                }
            }
            //未吸附，使用反查结果
            traceMarkerPrick(0, resInfo.getDepartureAddress());
            moveOrNotifyGeoResult(resInfo,
                    specialStr, op);
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            RpcPoi start = resInfo.getDepartureAddress();
            DepartureTrack.trackDeparturePoiInfo(true, false, op +
                            "_no_absorb", fenceInfo == null ? "no_fence" : fenceInfo.fenceId,
                    start == null ? "no_search_id" : start.searchId,
                    start == null ? null : start.base_info);
            L.i("departuretask", "handleDistanceLlegal no_absorb move to "
                    + start);
            // nextDepartureAddress is always null here, because every branch above that found a
            // point has already returned.
            mDepartureController.updateRecommendDepartureMarksAndAdsorb(nextDepartureAddress);

        }


    }


    /**
     * The reverse address is moved to the exact pin coordinates before notifying, so the stored
     * point matches where the pin is. The camera animates only when it is not already at the pin,
     * which avoids an extra camera move. A null getDepartureAddress() or base_info is left unmoved.
     */
    private void moveOrNotifyGeoResult(ReverseStationsInfo resInfo, String specialStr, String op) {


        // Only the coordinates are overwritten. The address text and other fields from the reverse
        // result stay as returned.
        if (resInfo.getDepartureAddress() != null && resInfo.getDepartureAddress().base_info != null) {
            resInfo.getDepartureAddress().base_info.lat = pinLatLng.latLng.latitude;
            resInfo.getDepartureAddress().base_info.lng = pinLatLng.latLng.longitude;
        }
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(resInfo, pinLatLng.latLng, specialStr, bizId, mNeedNotify, op);
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDepartureParam.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(mDepartureParam.getMap(), pinLatLng.latLng);
        }
    }

    //返回第一个标记为吸附点的推荐点
    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> recStartPoints) {
        // A null or empty list yields null. Otherwise the first flagged entry in list order wins,
        // so the server's ordering decides between several flagged points.
        if (recStartPoints == null || recStartPoints.isEmpty()) {
            return null;
        }
        for (RpcPoi addr : recStartPoints) {
            // The flag must equal exactly 1, and any other value counts as not flagged.
            if (1 == addr.base_info.is_recommend_absorb) {
                return addr;
            }
        }
        return null;
    }


    /**
     * Refreshes gray markers first. It then requests a parking line only when the result has
     * recommendation card info, non-empty gray start points and a flagged adsorb point. Otherwise
     * it removes any existing line, so a line from an earlier pin does not linger.
     */
    private void handleNeedRequestParkingArea(ReverseStationsInfo resInfo) {
        mDepartureController.getGrayMarkerController().addOrRemoveGrayMarker();
        boolean isNeedRequestParking = false;
        if (resInfo != null && null != resInfo.depatureRecCardInfor && !CollectionUtil.isEmpty(resInfo.grayStartPoints)) {
            List<RpcPoi> rpcPois = resInfo.getRecStartPoints();
            RpcPoi adorPoint = findRecommendAdsorbPoint(rpcPois);
            if (null != adorPoint) {
                if (mDepartureController != null) {
                    isNeedRequestParking = true;
                    mDepartureController.getGrayMarkerController().requestParkingLine(adorPoint);

                }
            }
        }


        if (!isNeedRequestParking) {
            //清除停车线
            mDepartureController.getGrayMarkerController().removeParkingLine();
        }
    }


    /**
     * Every stage that changes the marker or the store calls this first. taskId is fixed at
     * construction, so the answer depends only on the controller's current last loading task id.
     */
    private boolean isLatestTask() {
        return taskId == mDepartureController.getLastLoadingTaskId();
    }

    /**
     * Adds no behaviour beyond the superclass finalizer.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Uses LatLngUtil.isSameLatLng for the comparison and returns the first match in list order. A
     * null pin, or a null or empty list, yields null.
     */
    static RpcPoi findSameAddr(List<RpcPoi> startPoints, LatLng pinLatLng) {
        RpcPoi findAddr = null;
        if (pinLatLng != null && startPoints != null && !startPoints.isEmpty()) {
            for (RpcPoi addr : startPoints) {
                LatLng latLng = new LatLng(addr.base_info.lat, addr.base_info.lng);

                if (LatLngUtil.isSameLatLng(latLng, pinLatLng)) {
                    findAddr = addr;
                    break;
                }
            }
        }
        return findAddr;
    }
}
