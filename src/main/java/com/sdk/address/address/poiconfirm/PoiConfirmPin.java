/*
 * Wraps a PoiConfirmSelector so the map can confirm a pick-up or drop-off point, and keeps
 * PoiConfirmDB in step with what the pin reports. init must run first: it builds the selector from
 * the AddressParam and registers this object as the selector's listener. For a drop-off it also
 * seeds PoiConfirmLocationStore with the target address. setPoiConfirmLocation resets
 * PoiConfirmDB, records the requested location and then asks the selector to move the pin. The
 * selector's callbacks write the confirmed pin data back into PoiConfirmDB and are passed on to
 * one outside listener. destroy clears both stores and stops the selector.
 */
package com.sdk.address.address.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelector;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.bubble.PoiConfirmBubble;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.ResultReason;
import com.didi.map.poiconfirm.recommend.PoiConfirmTargetMarkerController;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Sits between the selector and one outside listener, which receives the dragging, address-changed
 * and fetch-failed events.
 */
public class PoiConfirmPin implements PoiConfirmSelector.OnPoiConfirmAddressChangedListener {

    private final String TAG = "PoiConfirmPin";
    // 1下车点   0上车点
    public int poiConfirmType = 0;

    private Context mContext;
    private PoiConfirmSelector mPin;
    /**
     * Holds at most one listener, and setPoiconfirmListener replaces any earlier one. It may be
     * null, so every forward checks it first.
     */
    private PoiConfirmSelector.OnPoiConfirmAddressChangedListener mPoiConfifListener;
    private Map mMap;
    private AddressParam mAddressParam;
    private Padding mPadding;

    public PoiConfirmPin(Context context, Map map, int poiConfirmType){
        mContext = context;
        mMap = map;
        this.poiConfirmType = poiConfirmType;
    }

    /**
     * Reads addressParam's fields directly, so addressParam must not be null. Every method except
     * setPinOperation uses mPin without a check, so they all need init to have run first.
     */
    public void init(AddressParam addressParam, Padding padding, String fromSrc){
        mAddressParam = addressParam;
        mPadding = padding;
        PoiConfirmSelectorConfig.Builder confirmConfig = new PoiConfirmSelectorConfig.Builder(mContext,mMap,mMap.getMapVendor(),addressParam.productid, addressParam.accKey);
        confirmConfig.user(addressParam.getUserInfoCallback);
        confirmConfig.requesterType(addressParam.requester_type);
        confirmConfig.fromSrcTag(fromSrc);
        confirmConfig.poiconfirmBaseInfo(mAddressParam.targetAddress);

        // Only for a drop-off (type 1) with a known target address. It stores that address as the
        // selected POI and as the previous confirm address before the selector is built.
        if (null != mAddressParam.targetAddress && poiConfirmType == 1){
            RpcPoi rpcPoi = new RpcPoi();
            rpcPoi.base_info = mAddressParam.targetAddress;
            PoiConfirmLocationStore.getInstance().setSelectedPoi(rpcPoi);
            // Uses the target's display name, so targetAddress.displayname should be set.
            PoiConfirmAddress address = new PoiConfirmAddress(rpcPoi,false,rpcPoi.base_info.displayname);
            address.setAddress(rpcPoi);
            PoiConfirmLocationStore.getInstance().setSelectedPoi(rpcPoi);
            PoiConfirmLocationStore.getInstance().setPrePoiConfirmAddress(address);
        }

        confirmConfig.poiConfirmType(poiConfirmType);
        mPin = new PoiConfirmSelector(confirmConfig.build());
        mPin.setEnableAddAdsorbLine(true);
        // Registering here sends the selector's address events to this class's callbacks below.
        mPin.addPoiConfirmAddressChangedListener(this);
    }

    void setPoiConfirmLocation(LatLng latLng, LatLng originLatLng, boolean isUserSet, Float zoom, boolean isRecommend, boolean isAnimate, String coordinateType, Padding padding) {
        PoiBaseLog.i("departurepin", "setDepartureLocation set loc move to: " + originLatLng);
        PoiConfirmDB.getInstance();
        // Starts each location request from default PoiConfirmDB values, so nothing from the
        // previous request carries over.
        PoiConfirmDB.clear();
        PoiConfirmDB.getInstance().setIsUserSet(isUserSet);
        PoiConfirmDB.getInstance().setRegoCo(coordinateType);
        PoiConfirmDB.getInstance().setRgeoLatlng(latLng);
        PoiConfirmDB.getInstance().setAbsorb(isRecommend);
        // While animating, the pin's final position is unknown here. It is recorded later, when
        // onPoiConfirmAddressChanged reports it.
        if (!isAnimate) {
            PoiConfirmDB.getInstance().setPinCo(coordinateType);
            PoiConfirmDB.getInstance().setPinLatlng(originLatLng);
        }
        // A null padding falls back to the padding given to init.
        if (padding == null) {
            padding = mPadding;
        }
        DIDILocation location = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        // Updates the selector's current location only when a last-known fix exists and reports
        // itself effective. Otherwise the selector keeps what it had.
        if (location != null && location.isEffective()){
            mPin.updateCurrentLocation(convertToPinLocation(location));
        }
        // Passes !isUserSet to the selector, so a point the user placed gets false and a point the
        // program set gets true.
        mPin.changeConfirmPoiLocation(originLatLng,coordinateType,padding,isRecommend,isAnimate,!isUserSet,zoom);
    }

    /**
     * Copies each field from the location SDK's fix into the selector's Location model, including
     * its coordinate type.
     */
    private Location convertToPinLocation(DIDILocation location) {
        Location didiLocation = new Location();
        didiLocation.longtitude = location.getLongitude();
        didiLocation.latitude = location.getLatitude();
        didiLocation.accuracy = location.getAccuracy();
        didiLocation.altitude = location.getAltitude();
        didiLocation.time = location.getTime();
        didiLocation.provider = location.getProvider();
        didiLocation.bearing = location.getBearing();
        didiLocation.speed = location.getSpeed();
        didiLocation.coordinateType = location.getCoordinateType();
        return didiLocation;
    }

    @Override
    public void onStartDragging() {
        if (null != mPoiConfifListener){
            mPoiConfifListener.onStartDragging();
        }
    }

    /**
     * Loading events are not recorded or passed on.
     */
    @Override
    public void onPoiConfirmLoading(String s, LatLng latLng, String s1) {
    }

    @Override
    public void onPoiConfirmAddressChanged(ResultReason resultReason, PoiConfirmAddress poiConfirmAddress) {
        // Updates PoiConfirmDB only when the address and its base_info are both present.
        if (null != poiConfirmAddress && null != poiConfirmAddress.getAddress() && null != poiConfirmAddress.getAddress().base_info) {
            RpcPoiBaseInfo poiBaseInfo = poiConfirmAddress.getAddress().base_info;
            LatLng latLng = new LatLng(poiBaseInfo.lat,poiBaseInfo.lng);
            PoiConfirmDB.getInstance().setPinCo(poiBaseInfo.coordinate_type);
            PoiConfirmDB.getInstance().setPinLatlng(latLng);
            PoiConfirmDB.getInstance().setCityId(poiBaseInfo.city_id);
            // Only is_recommend_absorb == 1 counts as absorbed. For example, 0 or 2 gives false.
            PoiConfirmDB.getInstance().setAbsorb(poiBaseInfo.is_recommend_absorb == 1 ? true : false);

            PoiBaseLog.i("PoiConfirmpin", "onDepartureAddressChanged: " + poiBaseInfo);
        }
        // Passes the event on even when the address was null, so the listener must handle a null
        // address.
        if (null != mPoiConfifListener){
            mPoiConfifListener.onPoiConfirmAddressChanged(resultReason,poiConfirmAddress);
        }
    }

    /**
     * City changes are not passed to the outside listener.
     */
    @Override
    public void onPoiConfirmCityChanged(PoiConfirmAddress poiConfirmAddress) {
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng) {
        if (null != mPoiConfifListener){
            mPoiConfifListener.onFetchAddressFailed(latLng);
        }
    }

    <T extends PoiConfirmBubble> T createDepartureBubble(Class<T> clazz){
        // Delegates to the selector, which creates a bubble of the requested class.
        return mPin.createPoiConfirmBubble(clazz);
    }

    void removeDepartureBubble(){
        mPin.removePoiConfirmBubble();
    }

    void setPoiconfirmListener(PoiConfirmSelector.OnPoiConfirmAddressChangedListener listener){
        mPoiConfifListener = listener;
    }

    /**
     * Clears both stores before detaching and stopping the selector, so later reads see only
     * default values.
     */
    void destroy(){
        PoiConfirmLocationStore.getInstance().clear();
        PoiConfirmDB.clear();
        mPin.removePoiConfirmAddressChangedListener(this);
        mPin.stop();
    }

    public PoiConfirmTargetMarkerController getConfirmTargetMarkerController() {
        return mPin.getConfirmTargetMarkerController();
    }

    /**
     * The only method that checks mPin, so calling it before init does nothing.
     */
    void setPinOperation(String operation){
        if (null != mPin){
            mPin.setOperation(operation);
        }
    }
}
