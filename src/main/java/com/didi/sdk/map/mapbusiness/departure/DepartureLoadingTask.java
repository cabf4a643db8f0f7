/*
 * Resolves the departure address for the point under the departure marker, one task per call of
 * performNewTask, and publishes it through DepartureLocationStore. start chooses a path: a
 * search-selected address at the same point, an adsorption address to move the camera to, a cross
 * or sub recommended point already held by the store, or else a reverse-geocoding request. A
 * reverse result passes through the marker's jump animation and checkDistance, which may show a
 * one-time dialog, before handleDistanceLlegal publishes it and may auto-adsorb once. Each stage
 * stops unless this task's id is still the controller's latest loading id.
 */
package com.didi.sdk.map.mapbusiness.departure;

import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.DragTip;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.didimapbusiness.R;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.mapbusiness.departure.model.DeparturePrickModel;
import com.didi.sdk.map.mapbusiness.departure.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureMarkerView;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didi.sdk.map.mapbusiness.reverselocation.net.ReverseRequest;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 发单上车点信息加载功能
 */

public class DepartureLoadingTask {
    /**
     * Static and shared by all tasks. checkArroundSubAddrAdsorbFirst clears it on its first pass
     * as the latest task, so auto adsorption is tried at most once until something sets it back to
     * true.
     */
    public static boolean needAdsorbFirst = true;
    private final String TAG = DepartureLoadingTask.class.getSimpleName();
    private DepartureController mDepartureController;

    /**
     * Copied from the controller when the task is built and passed to every notify call this task
     * makes.
     */
    private int bizId;
    /**
     * When non-null, start moves the camera to this address and publishes nothing itself, instead
     * of looking up or reverse-geocoding.
     */
    private Address adsorptionAddr;

    /**
     * Set only when the jump animation finishes after a reverse result. handleDistanceLlegal reads
     * it to skip recommend sensing and auto adsorption for a searched address.
     */
    private boolean isSearchAddr = false;
    /**
     * Compared with the controller's latest loading task id at each stage; once a newer task
     * starts, this one stops changing state.
     */
    private int taskId;
    /**
     * Captured from the departure marker when the task is built, so all same-point comparisons use
     * that point even if the map moves later.
     */
    private LatLng curLatLng;
    /**
     * Static, so each new request replaces the handle stored by the previous task.
     */
    private static ReverseRequest mReverseRequest;
    /**
     * Static; this class only ever sets it to true, in checkDistance, before the dialog is built.
     * After that, later tasks go straight to handleDistanceLlegal.
     */
    static boolean hasShowedDistanceExceedDialog = false; // 是否已显示过距离超过限制警告的对话框
    /**
     * Kept as a field so the dialog's button listeners can dismiss it.
     */
    private AlertDialogFragment distanceExceedAlertDialog;

    /**
     * method and if_first are fixed when the task is built; traceMarkerPrick overwrites lat, lng
     * and type before each tracking call.
     */
    private DeparturePrickModel mPrickModel;
    /**
     * 地址加载的入参，便于管理
     */
    private DepartureParam mDepartureParam;
    /**
     * Static; only the first task built reports if_first = 1.
     */
    private static boolean mFirstTime = true;


    /**
     * Example: a drag on the very first task gives method = 1 and if_first = 1; a non-drag later
     * task gives method = 0 and if_first = 0.
     */
    private DepartureLoadingTask(DepartureController departureController, int taskId,
                                 Address adsorptionAddr, boolean drag, boolean first) {
        this.mDepartureController = departureController;
        this.bizId = departureController.getBusinessIdInt();
        this.taskId = taskId;
        this.adsorptionAddr = adsorptionAddr;
        this.curLatLng = departureController.getDepartureMarkerLatLng();
        mPrickModel = new DeparturePrickModel();
        mPrickModel.method = drag ? 1 : 0;
        mPrickModel.if_first = first ? 1 : 0;

        if(departureController != null){
            mDepartureParam = departureController.getDepartureParam();
        }
    }

    /**
     * Builds and starts one task. It returns at once when the controller or its departure param is
     * null. The task only takes effect if taskId equals the controller's latest loading task id.
     */
    public static void performNewTask(DepartureController departureController,
                                      boolean drag,
                                      int taskId, Address adsorptionAddr) {
        if (departureController == null || departureController.getDepartureParam() == null) {
            return;
        }

        DepartureLoadingTask loadingTask = new DepartureLoadingTask(departureController, taskId,
                adsorptionAddr, drag, mFirstTime);
        // Cleared right after the first task is built, so later tasks report if_first = 0 even if
        // that first task turns out stale.
        mFirstTime = false;

        loadingTask.start();
    }

    private void start() {
        if (!isLatestTask()) {
            return;
        }

        // The search selection is static on the controller, so any task can consume it.
        Address searchAddr = DepartureController.getSearchSelAddr();

        // 搜索地址有效且与当前点相同，则用该地址
        if (null != searchAddr && LatLngUtil.isSameLatLng(curLatLng, new LatLng(searchAddr.latitude, searchAddr.longitude))
                && mDepartureController.isAddrPoiSame()) {

            Logger.t("DepartureController").i("sug address set callback");

            // A search pick at the same point is published directly with no reverse request. It is
            // then cleared so a later task at this point does not reuse it.
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(searchAddr,
                    false, false, curLatLng, bizId, true, DepartureController.getLanguage());

            DepartureController.setSearchSelAddr(null, ""); // must clear it

        } else {

            if (null != adsorptionAddr) {// 吸附地址不为空
                Logger.t("DepartureController").i("adsorption Address existed.");

                mDepartureController.getMapCenterLatlng();

                LatLng adsorptionLatlng = new LatLng(adsorptionAddr.getLatitude(), adsorptionAddr.getLongitude());

                // This path ends after the camera move, tracking with type 1 and the bounce, which
                // is passed 500.
                mDepartureController.animateCamera(new LatLng(adsorptionAddr.getLatitude(), adsorptionAddr.getLongitude()));

                DepartureTrack.trackRecommendDragAdsorb(adsorptionAddr);
                traceMarkerPrick(1, adsorptionAddr);

                // 此时上车点跳一跳
                mDepartureController.startAdsorbRecommendAnimation(adsorptionLatlng, 500);

            } else {

                //地址库处理 以及domestic的推荐点处理
                boolean needReverseLocation = true;
                // Store lookup runs only while the recommend marker is shown and the current
                // language is exactly "zh-CN". A cross point is checked before a sub point, so it
                // wins when both match the task's point.
                if (mDepartureController.getRecommendDepartureController().isShowMarker() && LocaleCodeHolder.getInstance().getCurrentLang().equals("zh-CN")){

                    Address crossAddress = findAddr(DepartureLocationStore.getInstance().getCrossDeparturesAddressList(), curLatLng);
                    Address nearbyAddress = findAddr(DepartureLocationStore.getInstance().getSubDeparturesAddressList(), curLatLng);
                    String airportAddr = DepartureLocationStore.getInstance().getAirportAddressStr();

                    if (crossAddress != null) {
                        // 十字点
                        needReverseLocation = false;
                        // A non-empty airport string is attached as airportStr; an empty or null
                        // one leaves the cross address unchanged.
                        if(!TextUtils.isEmpty(airportAddr)){
                            crossAddress.airportStr = airportAddr;
                        }
                        // Compared with the sub-point call below, the two flags are swapped here
                        // (true, false against false, true).
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(crossAddress, true, false, curLatLng, bizId, true, DepartureConstant.LANG_CN);
                        mDepartureController.updateRecommendDepartureMarks(false);
                        traceMarkerPrick(1, crossAddress);
                        Logger.t("DepartureController").i("一级推荐点不需要反查");

                    } else if (nearbyAddress != null) {
                        // 其它点
                        needReverseLocation = false;
                        // For a sub point, a non-empty airport string replaces the address field
                        // itself.
                        if(!TextUtils.isEmpty(airportAddr)){
                            nearbyAddress.address = airportAddr;
                        }
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(nearbyAddress, false, true, curLatLng, bizId, true, DepartureConstant.LANG_CN);
                        mDepartureController.updateRecommendDepartureMarks(false);
                        traceMarkerPrick(1, nearbyAddress);
                        Logger.t("DepartureController").i("二级推荐点不需要反查");
                    }
                }

                // Reached when the store lookup was skipped or neither list held an address at the
                // task's point.
                if (needReverseLocation) {
                    reverseDepartureLocation();
                }
            }
        }
    }

    /**
     * Type 1 is used for cross, sub and adsorption points and type 0 for a plain reverse result. A
     * null address tracks nothing. The same model object is reused, so each call overwrites the
     * previous lat, lng and type.
     */
    private void traceMarkerPrick(int type, Address address){
        if(address == null){
            return;
        }

        mPrickModel.lat = address.latitude;
        mPrickModel.lng = address.longitude;
        mPrickModel.type = type;

        //prick
        DepartureTrack.traceDepartureMarkerPrick(mPrickModel);
    }

    /**
     * Starts the marker's loading animation, then sends the reverse request. Both callbacks reset
     * the marker to normal before the staleness check, so a stale task still stops the animation;
     * only the latest task goes on.
     */
    private void reverseDepartureLocation() {

        if (!isLatestTask()) {
            Logger.t("DepartureController").i("isLatestTask == false return.");
            return;
        }

        if (mDepartureController.getHpDepartureMarker() != null) {
            mDepartureController.getHpDepartureMarker().startLoadingAnimation(); // 正在定位中waiting 动画
            Logger.t("DepartureController").i("startLoadingAnimation");
        }

        reverseDepartureLocation(new FetchCallback<ReverseResult>() {
            @Override
            public void onSuccess(final ReverseResult reverseResult) {
                if (mDepartureController.getHpDepartureMarker() != null) {
                    Logger.t("DepartureController").i("stop Departure animation");
                    mDepartureController.getHpDepartureMarker().setNormal();
                }

                if (!isLatestTask()) {
                    Logger.t("DepartureController").i("isLatestTask2 == false return.");
                    return;
                }

                if (mDepartureController.getHpDepartureMarker() != null) {
                    // Publishing waits until the jump animation finishes. If the marker is null
                    // here, onFinish never runs and this success publishes no address.
                    mDepartureController.getHpDepartureMarker().startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            // A null result ends the work after the animation; nothing is
                            // published or checked.
                            if (reverseResult == null) {
                                Logger.t("DepartureController").i("reverseResult is null.");
                                return;
                            }
                            // 搜索地址有效且与当前点相同，则用该地址
                            Address searchAddr = DepartureController.getSearchSelAddr();
                            // When a search selection sits at the task's point, its display name
                            // goes to modifySuggestDepartureName; otherwise null is passed. The
                            // selection is cleared in both cases.
                            isSearchAddr = (null != searchAddr && LatLngUtil.isSameLatLng(curLatLng, new LatLng(searchAddr.latitude, searchAddr.longitude)));

                            String searchAddrStr = isSearchAddr ? searchAddr.getDisplayName(): null;
                            DepartureController.setSearchSelAddr(null, "");

                            DepartureLocationStore.getInstance().modifySuggestDepartureName(reverseResult, searchAddrStr);

                            checkDistance(reverseResult);
                        }
                    });
                }

                // 首次显示
                if (mDepartureController.isFirstPin()) {
                    mDepartureController.setFirstPin(false);
                    pinShowOmega(mDepartureParam.getMap());
                }
            }

            @Override
            public void onFail(int errorCode) {
                Logger.t("DepartureController").i("reverseDepartureLocation failed.");
                if (mDepartureController.getHpDepartureMarker() != null) {
                    mDepartureController.getHpDepartureMarker().setNormal();
                }

                // A stale task stops after resetting the marker; only the latest one jumps and
                // clears the store.
                if (!isLatestTask()) {
                    return;
                }

                if (mDepartureController.getHpDepartureMarker() != null) {
                    // No listener is passed, so the jump animation publishes nothing after a
                    // failure.
                    mDepartureController.getHpDepartureMarker().startJumpAnimation(null);
                }

                // Clears the store so no earlier address remains after a failed lookup.
                DepartureLocationStore.getInstance().clear();
            }
        });
    }

    /**
     * 发送逆地址请求
     */
    public void reverseDepartureLocation(FetchCallback<ReverseResult> fetchCallback) {
        // Without a controller or a last known location, no request is sent and fetchCallback is
        // never called.
        if (mDepartureController == null || mDepartureController.getLastLocation() == null) {
            return;
        }

        // Listeners are told that loading has begun before the request is issued.
        mDepartureController.dispatchOnDepartureLoading();

        // The store sends the request with the departure param, the task's captured point and the
        // device's last location.
        mReverseRequest = DepartureLocationStore.getInstance().fetchDepartureLocation(mDepartureParam, curLatLng, mDepartureController.getLastLocation(), fetchCallback);
    }

    /**
     * Example: the first task whose dragTip has isOut == 1 builds the dialog and waits for a
     * button. A later task with isOut == 1 finds the flag set and publishes at once, as does any
     * task with no dragTip or isOut other than 1.
     */
    private void checkDistance(final ReverseResult reverseResult) {

        if (!isLatestTask()) {
            return; // 最新的点击才能生效
        }

        /*1. 判断是否符合距离*/
        DragTip dragTip = reverseResult.dragTip;

        if (!hasShowedDistanceExceedDialog && dragTip != null && dragTip.isOut == 1) {
            hasShowedDistanceExceedDialog = true;
            //获取弹窗所需信息
            String msg;
            // An empty or null title falls back to the bundled far-distance message.
            if (TextUtils.isEmpty(dragTip.title)) {
                msg = mDepartureController.getDepartureParam().getContext().getString(R.string.mapbusiness_departure_distance_far);
            } else {
                msg = dragTip.title;
            }

            distanceExceedAlertDialog = new AlertDialogFragment.Builder(mDepartureController.getDepartureParam().getContext())
                    .setIcon(R.drawable.common_dialog_icon_info)
                    .setMessage(msg)
                    .setNegativeButton(
                            mDepartureController.getDepartureParam().getContext().getString(R.string.mapbusiness_departure_dialog_cancel),
                            new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment dialog, View which) {
                                    // Cancel does not publish this result. It moves the camera
                                    // back to the previous departure address, or to the last
                                    // location when there is none.
                                    distanceExceedAlertDialog.dismiss();
                                    if(mDepartureController == null){
                                        return;
                                    }
                                    if (mDepartureController.getPreDepartureAddress() == null) {
                                        if (mDepartureController.getLastLocation() != null) {
                                            mDepartureController.animateCamera(new LatLng(mDepartureController.getLastLocation().getLatitude(), mDepartureController.getLastLocation().getLongitude()));
                                        }
                                    } else {
                                        mDepartureController.animateCamera(new LatLng(mDepartureController.getPreDepartureAddress().getAddress().getLatitude(), mDepartureController.getPreDepartureAddress().getAddress().getLongitude()));
                                    }
                                }
                            })
                    .setPositiveButton(mDepartureController.getDepartureParam().getContext().getString(R.string.mapbusiness_departure_dialog_ok),
                            new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment dialog, View which) {
                                    // OK publishes the result despite the distance.
                                    // handleDistanceLlegal checks staleness again at click time,
                                    // so the click has no effect if a newer task has started.
                                    distanceExceedAlertDialog.dismiss();

                                    handleDistanceLlegal(reverseResult);
                                }
                            })
                    .create();

            // Without a listener the dialog is built but not shown, the flag stays set, and this
            // result is not published.
            if (mDepartureController.getDepartureParam().listener != null) {
                mDepartureController.getDepartureParam().listener.showDialog(distanceExceedAlertDialog);
            }

        } else {
            // 显示上车点地址名
            handleDistanceLlegal(reverseResult);
        }
    }

    /**
     * Stores the result, then publishes it with priority cross point, sub point, then plain
     * address. Each notify call gets !hasAbsorbAddress as its last argument. It then refreshes the
     * recommend markers and, for a non-search address, tries the one-time auto adsorption.
     */
    public void handleDistanceLlegal(final ReverseResult reverseResult) {

        if (!isLatestTask()) {
            return;
        }

        Logger.t("DepartureController").i("handleDistanceLlegal.");

        // The history flag is cleared once a reverse result is stored.
        if (DepartureLocationStore.getInstance().isNeedReverseHistory()) {
            DepartureLocationStore.getInstance().setNeedReverseHistory(false);
        }
        DepartureLocationStore.getInstance().setReverseResult(reverseResult);

        /*domestic推荐点判断*/
        boolean hasAbsorbAddress = false;
        if (!isSearchAddr) {
            // Sensing uses the camera target and the store's recommend list. A non-null return
            // means a recommended point applies, and the notify calls below then receive false as
            // their last argument.
            hasAbsorbAddress = null != mDepartureController.getRecommendDepartureController().sensing(mDepartureParam.getMap().getCameraPosition().target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
        }
        /* 以及本地lbs推荐点处理*/
        Address crossAddress = findAddr(reverseResult.getCrossList(), curLatLng);
        Address nearbyAddress = findAddr(reverseResult.getSubPoiList(), curLatLng);
        String specialAddr = reverseResult.getSpecialList();
        if(crossAddress != null){
            traceMarkerPrick(1, crossAddress);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseResult, curLatLng, true,
                    crossAddress, false, null, specialAddr, bizId, !hasAbsorbAddress);
        }else if(nearbyAddress != null){
            traceMarkerPrick(1, nearbyAddress);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseResult, curLatLng, false,
                    null, true, nearbyAddress, specialAddr, bizId, !hasAbsorbAddress);

        }else{
            // Type 0 marks a plain reverse address with no recommended point at the task's point.
            traceMarkerPrick(0, reverseResult.getDepartureAddress());
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseResult, curLatLng, specialAddr,bizId, !hasAbsorbAddress);
        }

        // 更新12级Marker
        mDepartureController.updateRecommendDepartureMarks(!isSearchAddr);

        if (!isSearchAddr) {
            //自动吸附历史地址或者第一个推荐点
            checkArroundSubAddrAdsorbFirst();
        }
    }

    private void checkArroundSubAddrAdsorbFirst() {
        if (!isLatestTask()) {
            return;
        }

        // The flag is cleared before the lookup, so no further attempt is made even when nothing
        // is found to adsorb.
        if (!needAdsorbFirst) return;

        needAdsorbFirst = false;

        Address adsorbAddr = null;
        // Priority: the store's current address when it is a history address (getIsHistory() ==
        // 1). Otherwise, while the recommend marker is shown, the first list entry with
        // isRecommendTag == 1.
        if (DepartureLocationStore.getInstance().getDepartureAddress() != null
                && DepartureLocationStore.getInstance().getDepartureAddress().getAddress() != null
                && DepartureLocationStore.getInstance().getDepartureAddress().getAddress().getIsHistory() == 1) {

            adsorbAddr = DepartureLocationStore.getInstance().getDepartureAddress().getAddress();

        } else if (mDepartureController.getRecommendDepartureController().isShowMarker()) {
            List<Address> addressList = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
            if (addressList != null && !addressList.isEmpty()) {
                for (Address addr : addressList) {
                    if (1 == addr.isRecommendTag){
                        adsorbAddr = addr;
                        break;
                    }
                }
            }
        }

        if (adsorbAddr != null) {
            LatLng adsorptionLatlng = new LatLng(adsorbAddr.getLatitude(),adsorbAddr.getLongitude());

            // Moves the camera, bounces the marker, tracks the auto adsorption and records the
            // address on the controller.
            mDepartureController.animateCamera(adsorptionLatlng);
            // 如果要跳一跳
            mDepartureController.startAdsorbRecommendAnimation(adsorptionLatlng, 500);

            DepartureTrack.trackRecommendAutoAdsorb(adsorbAddr);
            mDepartureController.setFristAbsorbAddr(adsorbAddr);
        }

        if(adsorbAddr != null){

            DepartureLocationStore.getInstance().setFirstDepartureAddress(adsorbAddr);

        } else {
            // With nothing to adsorb, the first departure address falls back to the store's
            // current address; if that is null, nothing is set.
            DepartureAddress dtmDeptAddr = DepartureLocationStore.getInstance().getDepartureAddress();
            if(dtmDeptAddr != null){
                DepartureLocationStore.getInstance().setFirstDepartureAddress(dtmDeptAddr.getAddress());
            }
        }




    }

    /**
     * True only when this task's id equals the controller's latest loading id.
     */
    private boolean isLatestTask() {
        return taskId == mDepartureController.getLastLoadingTaskId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns the first entry whose coordinates match latLng according to LatLngUtil.isSameLatLng.
     * It returns null for a null point, a null or empty list, or no match.
     */
    private Address findAddr(List<Address> list, LatLng latLng){
        if(latLng == null || list == null || list.isEmpty()){
            return null;
        }

        Address result = null;
        for(Address address: list){
            LatLng tmpLatLng = new LatLng(address.getLatitude(), address.getLongitude());
            if(LatLngUtil.isSameLatLng(tmpLatLng, latLng)){
                result = address;
                break;
            }
        }

        return result;
    }



    /**
     * Returns the first element of the "map_location_tag" group when it is a Marker; otherwise it
     * returns null, including for a null map or an empty group.
     */
    private Marker getHeadMarker(Map map){
        if(map == null){
            return null;
        }

        ArrayList<IMapElement> mapElements = map.getElementGroup("map_location_tag");
        if(mapElements != null && mapElements.size() > 0){

            IMapElement iMapElement = mapElements.get(0);

            if(iMapElement != null && iMapElement instanceof Marker){
                return (Marker)iMapElement;
            }
        }

        return null;
    }

    /**
     * Sends the "map_fist_pin_show" event. Each value stays -1 when its source is missing; for
     * example, a camera position with a null target leaves level at -1. Both time values come from
     * the same last location.
     */
    private void pinShowOmega(Map map){
        if(map == null){
            return;
        }

        double pinLng = -1;
        double pinLat = -1;
        double level = -1;
        long pinLoctime = -1;

        double headLng = -1;
        double headLat = -1;
        long headLoctime = -1;

        // Any Throwable is caught and ignored, so a tracking failure never reaches the reverse
        // success callback.
        try{
            //pin地图级别
            CameraPosition cameraPosition = map.getCameraPosition();
            if (cameraPosition != null && cameraPosition.target != null) {
                level = cameraPosition.zoom;
            }

            //pin经纬度
            LatLng latLng = map.getMapVisibleRegionCenter();
            if(latLng != null){
                pinLng = latLng.longitude;
                pinLat = latLng.latitude;
            }

            //pin定位时间
            if(mDepartureController != null && mDepartureController.getLastLocation() != null){
                pinLoctime = mDepartureController.getLastLocation().getTime();
            }

            //头部定位时间
            if(mDepartureController != null && mDepartureController.getLastLocation() != null){
                headLoctime = mDepartureController.getLastLocation().getTime();
            }

            Marker headMarker = getHeadMarker(map);
            if(headMarker != null){
                headLng = headMarker.getPosition().longitude;
                headLat = headMarker.getPosition().latitude;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("pin_lng", pinLng);
            params.put("pin_lag", pinLat);
            params.put("level", level);
            params.put("pin_loc_time", pinLoctime);
            params.put("head_lng", headLng);
            params.put("head_lat", headLat);
            params.put("head_loc_time", headLoctime);
            OmegaSDK.trackEvent("map_fist_pin_show", params);
        }catch (Throwable th){

        }


    }
}
