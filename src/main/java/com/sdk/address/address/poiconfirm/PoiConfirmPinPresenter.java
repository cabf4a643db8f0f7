/*
 * Runs the pin-confirm flow on a map by wrapping a PoiConfirmManager. startPoiConfirm builds the
 * manager from an AddressParam and registers this presenter as its listener, so it has to run
 * before any other call that uses the manager. setDepartureLocation clears the shared
 * PoiConfirmState and refills it, then asks the manager to move the pin. The manager's drag and
 * address events come back here and go on to an optional outer callback. release clears both
 * shared singletons (PoiConfirmLocationStore and PoiConfirmState) and stops the manager.
 */
package com.sdk.address.address.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.ScreenOffset;
import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmManager;
import com.didi.map.poiconfirm.PoiConfirmManager.PoiConfirmListener;
import com.didi.map.poiconfirm.bubble.BaseBubble;
import com.didi.map.poiconfirm.model.LocationSnapshot;
import com.didi.map.poiconfirm.model.PoiSourceInfo;
import com.didi.map.poiconfirm.model.PoiSelection;
import com.didi.map.poiconfirm.overlay.PoiPinOverlay;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class PoiConfirmPinPresenter implements PoiConfirmListener {
    private final String tag = "PoiConfirmPin";
    public int pinType = 0;
    private Map map;
    private ScreenOffset pinMarker;
    private PoiConfirmManager confirmPresenter;
    private PoiConfirmListener callback;
    private AddressParam addressParam;
    private Context context;
    /** What moved the pin to its current place, as the last address change told; null before one. */
    private PoiSourceInfo currentPin;

    public PoiConfirmPinPresenter(Context context, Map map, int flag) {
        this.context = context;
        this.map = map;
        pinType = flag;
    }

    /**
     * Keeps the param and the default pin offset for later setDepartureLocation calls, then builds
     * the manager from the param's product, key, requester type and target address.
     */
    public void startPoiConfirm(AddressParam param, ScreenOffset pinMarker, String sourceTag) {
        this.addressParam = param;
        this.pinMarker = pinMarker;
        PoiConfirmConfig.Builder builder = new PoiConfirmConfig.Builder(context, map, map.getMapVendor(), param.productid, param.accKey);
        builder.setPoiParams(this.addressParam.getUserInfoCallback);
        builder.setBizType(param.requester_type);
        builder.setSourceTag(sourceTag);
        builder.setStartInfo(param.targetAddress);
        // Only for pin type 1 with a target address: the target is seeded into the location store
        // as both the selected and the last POI, before the manager is built at the end of this
        // method.
        if (param.targetAddress != null && pinType == 1) {
            RpcPoi poi = new RpcPoi();
            poi.base_info = param.targetAddress;
            PoiConfirmLocationStore.getInstance().setSelectedPoi(poi);
            PoiSelection selection = new PoiSelection(poi, false, poi.base_info.displayname);
            selection.setPoi(poi);
            PoiConfirmLocationStore.getInstance().setSelectedPoi(poi);
            PoiConfirmLocationStore.getInstance().setLastPoi(selection);
        }

        builder.setFlag(pinType);
        confirmPresenter = new PoiConfirmManager(builder.build());
        // Registering this presenter as the listener routes drag and address events through it to
        // the callback set by setCallback.
        confirmPresenter.setFenceEnabled(true);
        confirmPresenter.addListener(this);
    }

    /**
     * Clears the shared state first, so the previous drag leaves nothing behind. When z3 is false,
     * the target name and location are also set, to str and latLng2. The manager is passed !fromUser, the
     * inverse of the from-user flag.
     */
    void setDepartureLocation(LatLng latLng, LatLng latLng2, boolean fromUser, Float zoomLevel, boolean showPin, boolean z3, String str, ScreenOffset screenOffset) {
        // A null screenOffset falls back to the pin offset given to startPoiConfirm.
        ScreenOffset offset = screenOffset == null ? pinMarker : screenOffset;
        PoiBaseLog.log("departurepin", "setDepartureLocation set loc move to: " + latLng2);
        PoiConfirmState.getInstance();
        // reset swaps in a new instance, so every setter below must run after it; values set
        // before the reset would be lost.
        PoiConfirmState.reset();
        PoiConfirmState.getInstance().setFromUser(fromUser);
        PoiConfirmState.getInstance().setDepartureName(str);
        PoiConfirmState.getInstance().setDepartureLocation(latLng);
        PoiConfirmState.getInstance().setShowPin(showPin);
        if (!z3) {
            PoiConfirmState.getInstance().setTargetName(str);
            PoiConfirmState.getInstance().setTargetLocation(latLng2);
        }
        // The manager gets a location snapshot only when the last known fix exists and is valid;
        // otherwise no snapshot is passed this time.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (location != null && location.isValid()) {
            confirmPresenter.setCallback(buildLocationInfo(location));
        }

        confirmPresenter.updatePinLocation(latLng2, str, offset, showPin, z3, !fromUser, zoomLevel);
    }

    /**
     * Copies nine fields of the fix (position, accuracy, altitude, time, provider, bearing, speed,
     * status) into a LocationSnapshot for the manager.
     */
    private LocationSnapshot buildLocationInfo(DIDILocation location) {
        LocationSnapshot info = new LocationSnapshot();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.accuracy = location.getAccuracy();
        info.altitude = location.getAltitude();
        info.timestamp = location.getTime();
        info.provider = location.getProvider();
        info.bearing = location.getBearing();
        info.speed = location.getSpeed();
        info.status = location.getStatus();
        return info;
    }

    @Override // com.didi.map.poiconfirm.PoiConfirmManager.PoiConfirmListener
    public void onDragStart() {
        // Events are dropped while no callback has been set.
        PoiConfirmListener poiBubbleListener = callback;

        if (poiBubbleListener != null) {
            poiBubbleListener.onDragStart();
        }
    }

    @Override // com.didi.map.poiconfirm.PoiConfirmManager.PoiConfirmListener
    public void onLoading(String tag, LatLng latLng, String str2) {


    }

    @Override // com.didi.map.poiconfirm.PoiConfirmManager.PoiConfirmListener
    public void onStartAddressChanged(PoiSourceInfo loc, PoiSelection selection) {
        // Stored before the checks below, so a null selection still updates the pin source.
        currentPin = loc;
        // Shared state is updated only when the selection carries a POI with base info; the
        // callback is told in either case.
        if(null != selection &&  null != selection.getPoi()  && null != selection.getPoi().base_info) {
            RpcPoiBaseInfo info = selection.getPoi().base_info;
            LatLng latLng = new LatLng(info.lat, info.lng);
            PoiConfirmState.getInstance().setTargetName(info.coordinate_type);
            PoiConfirmState.getInstance().setTargetLocation(latLng);
            PoiConfirmState.getInstance().setSourceType(info.city_id);
            // The pin is shown only when is_recommend_absorb equals 1; 0 or any other value hides
            // it.
            PoiConfirmState.getInstance().setShowPin(info.is_recommend_absorb == 1);
            PoiBaseLog.log("PoiConfirmpin", "onDepartureAddressChanged: " + info);
        }

        if (callback != null) {
            callback.onStartAddressChanged(loc,selection);
        }
    }

    /** What moved the pin to its current place; null until the first address change. */
    public PoiSourceInfo getCurrentPin() {
        return currentPin;
    }

    @Override // com.didi.map.poiconfirm.PoiConfirmManager.PoiConfirmListener
    public void onReverseFailed(LatLng latLng) {
        if (callback != null) {
            callback.onReverseFailed(latLng);
        }
    }

    @Override // com.didi.map.poiconfirm.PoiConfirmManager.PoiConfirmListener
    public void onCityChanged(PoiSelection selection) {

    }


    /**
     * 获取气泡
     */
    <T extends BaseBubble> T findBubble(Class cls) {
        // The cast is unchecked, so the caller's T must match what the manager returns for cls.
        return (T) confirmPresenter.findBubble(cls);
    }

    /**
     * 消失
     */
    void dismiss() {
        confirmPresenter.refreshMarker();
    }

    /**
     * 设置回调
     */
    void setCallback(PoiConfirmListener poiBubbleListener) {
        callback = poiBubbleListener;
    }

    /**
     * 停止
     */
    void release() {
        // Clears both shared singletons and unregisters this listener before stopping the manager.
        PoiConfirmLocationStore.getInstance().reset();
        PoiConfirmState.reset();
        confirmPresenter.removeListener(this);
        confirmPresenter.stop();
    }

    /**
     *  获取确认页需要的View
     */
    public PoiPinOverlay getPoiConfirmView() {
        return confirmPresenter.getStopHelper();
    }

    void setDepartureCity(final String source){
        // The null guard lets this run before startPoiConfirm; the source is then not passed on.
        if(confirmPresenter != null){
            confirmPresenter.setSource(source);
        }
    }

}
