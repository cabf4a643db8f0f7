package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;

import java.util.List;

/**
 * Wraps an ISctxPassengerDelegate built by SctxDelegateFactory and forwards every call to it. The
 * delegate can be null, since creation failures are swallowed, so each method skips the call or
 * returns a fixed fallback value. The delegate is replaced whenever the map's vendor changes.
 */
public class SctxPassenger {

    private Map mMap;
    private Map.OnMapVendorChangeListener mOnMapVendorChangeListener;

    /**
     * Reassigned on every vendor change without destroying the previous instance. Callbacks, order
     * properties and other settings pushed earlier are not replayed onto the new delegate, so
     * callers must set them again after a vendor switch.
     */
    protected ISctxPassengerDelegate mSctxPassenger;

    /**
     * Builds the delegate at once and then registers for vendor changes. destroy() must be called
     * to unregister the listener, or the map keeps this object reachable.
     */
    public SctxPassenger(Context context, Map map, final String clientId) {
        mMap = map;
        createSctxPassenger(context, map, clientId);
        // Recreate the delegate for the new map vendor
        mOnMapVendorChangeListener = new Map.OnMapVendorChangeListener() {
            @Override
            public void onMapVendorChange(MapVendor vendor) {
                // Reads context and map from mMap instead of the constructor arguments, so the
                // listener does not hold on to the Context that was passed in.
                createSctxPassenger(mMap.getContext(), mMap, clientId);
            }
        };
        map.addOnMapVendorChangeListener(mOnMapVendorChangeListener);
    }

    /**
     * Any Exception from the factory leaves mSctxPassenger null. It also discards a delegate built
     * earlier, which turns the whole wrapper into a no-op until a later vendor change succeeds.
     */
    private void createSctxPassenger(Context context, Map map, final String clientId) {
        try {
            mSctxPassenger = SctxDelegateFactory.create(context, map, clientId);
        } catch (Exception ex) {
            // Explicit reset, because on a vendor change the field would otherwise still point to
            // the old vendor's delegate.
            mSctxPassenger = null;
        }
    }

    /**
     * Set attach route callback
     * @param callback the callback
     */
    public void setAttachRouteCallback(IAttachRouteCallback callback) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setAttachRouteCallback(callback);
        }
    }

    /**
     * Set navigation route display margin
     * @param left Left margin
     * @param right Right margin
     * @param top Top margin
     * @param bottom Bottom margin
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setNavigationLineMargin(left, right, top, bottom);
        }
    }

    /**
     * Set auto zoom to fit the navigation route
     * @param autoZoom Should map auto zoom to fit the route
     */
    public void setAutoZoomToNaviRoute(boolean autoZoom) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setAutoZoomToNaviRoute(autoZoom);
        }
    }

    /**
     * Get auto zoom to fit to navigation route flag
     */
    public boolean isAutoZoomToNaviRoute() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.isAutoZoomToNaviRoute();
        }
        // Fallback is true, not false. Callers see auto-zoom as enabled even when no delegate
        // exists.
        return true;
    }

    /**
     * Set car position icon
     * @param bitmapDescriptor the icon
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setCarMarkerBitmap(bitmapDescriptor);
        }
    }

    /**
     * Set car marker move animation duration
     * @param durationMS the duration time
     */
    public void setCarAnimateDuration(int durationMS) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setCarAnimateDuration(durationMS);
        }
    }

    /**
     * Set route change callback
     * @param callback the callback
     */
    public void setRouteChangeCallback(ISctxRouteChangeCallback callback) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setRouteChangeCallback(callback);
        }
    }

    /**
     * Set route pass point info callback
     * @param callback the callback
     */
    public void setRoutePassPointInfoCallback(ISctxRoutePassPointInfoCallback callback) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setRoutePassPointInfoCallback(callback);
        }
    }

    /**
     * set order property
     * @param orderId Order Id
     * @param bizType Business type
     * @param orderStage Order stage
     * @param orderStartPosition Order start position
     * @param orderGetonPostion Get-on position
     * @param orderDestPosition Destination position
     * @param token Token
     * @param driverId Driver Id
     * @param userid User Id
     */
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String userid) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setOrderProperty(orderId, bizType, orderStage, orderStartPosition, orderGetonPostion, orderDestPosition, token, driverId, userid);
        }
    }

    /**
     * set order property
     * @param orderId Order Id
     * @param bizType Business type
     * @param orderStage Order stage
     * @param orderStartPosition Order start position
     * @param orderGetonPostion Get-on position
     * @param orderDestPosition Destination position
     * @param token Token
     * @param driverId Driver Id
     */
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setOrderProperty(orderId, bizType, orderStage, orderStartPosition, orderGetonPostion, orderDestPosition, token, driverId);
        }
    }

    /**
     * set order property
     * @param orderId Order Id
     * @param bizType Business type
     * @param orderStage Order stage
     * @param orderStartPosition Order start position
     * @param orderGetonPostion Get-on position
     * @param orderDestPosition Destination position
     * @param token Token
     * @param driverId Driver Id
     * @param travelId Travel Id
     * @param lastOrderId Last order Id
     * @param userid User Id
     */
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId, String userid) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setOrderProperty(orderId, bizType, orderStage, orderStartPosition, orderGetonPostion, orderDestPosition, token, driverId, travelId, lastOrderId, userid);
        }
    }

    /**
     * set order property
     * @param orderId Order Id
     * @param bizType Business type
     * @param orderStage Order stage
     * @param orderStartPosition Order start position
     * @param orderGetonPostion Get-on position
     * @param orderDestPosition Destination position
     * @param token Token
     * @param driverId Driver Id
     * @param travelId Travel Id
     * @param lastOrderId Last order Id
     */
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setOrderProperty(orderId, bizType, orderStage, orderStartPosition, orderGetonPostion, orderDestPosition, token, driverId, travelId, lastOrderId);
        }
    }

    /**
     * Show
     */
    public void show() {
        if (mSctxPassenger != null) {
            mSctxPassenger.show();
        }
    }

    /**
     * Hide
     */
    public void hide() {
        if (mSctxPassenger != null) {
            mSctxPassenger.hide();
        }
    }

    /**
     * Returns false when no delegate exists, whether or not show() was called.
     */
    public boolean isShown() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.isShown();
        }
        return false;
    }

    /**
     * Set global flag
     * @param isGlobal isGlobal
     */
    public void setGlobal(boolean isGlobal) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setGlobal(isGlobal);
        }
    }

    /**
     * Set Global Omega Params
     * @param paramHashMap params
     */
    public void setGlobalOmegaHashMapParams(java.util.Map<String, Object> paramHashMap) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setGlobalOmegaHashMapParams(paramHashMap);
        }
    }

    /**
     * set ProductId
     * @param productId productId
     */
    public void setProductId(String productId) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setProductId(productId);
        }
    }

    /**
     * set CountryId
     * @param countryId countryId
     */
    public void setCountryId(String countryId) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setCountryId(countryId);
        }
    }

    /**
     * Get order route request
     */
    public byte[] getOrderRouteRequest() {
        // Never returns null. Without a delegate it returns an empty array, which callers can tell
        // apart by its length of 0.
        if (mSctxPassenger != null) {
            return mSctxPassenger.getOrderRouteRequest();
        }
        return new byte[0];
    }

    /**
     * Set order route response
     * @param response The route response
     */
    public void setOrderRouteResponse(byte[] response) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setOrderRouteResponse(response);
        }
    }

    /**
     * Get current route Id
     * @return current route Id
     */
    public long getCurrentRouteId() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getCurrentRouteId();
        }
        // 0 is also the fallback here, so callers cannot tell "no delegate" apart from a delegate
        // reporting route id 0.
        return 0;
    }

    /**
     * Get current order stage.
     * @return current order stage
     */
    public int getOrderStage() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getOrderStage();
        }
        // Same limitation: 0 stands for "no delegate" as well as a stage value of 0.
        return 0;
    }

    /**
     * Get current driver position
     * @return current driver position, or null if unavailable
     */
    public LatLng getCurrentDriverPosition() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getCurrentDriverPosition();
        }
        // Null when no delegate exists, in addition to any null the delegate itself returns.
        return null;
    }

    /**
     * Destroy
     */
    public void destroy() {
        if (mMap != null && mOnMapVendorChangeListener != null) {
            mMap.removeOnMapVendorChangeListener(mOnMapVendorChangeListener);
        }
        if (mSctxPassenger != null) {
            mSctxPassenger.destroy();
        }
    }

    /**
     * Returns 0 without a delegate, the same value as a zero remaining ETA.
     */
    public int getLeftEta() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getLeftEta();
        }
        return 0;
    }

    /**
     * Returns 0 without a delegate, the same value as a zero remaining distance.
     */
    public int getLeftDistance() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getLeftDistance();
        }
        return 0;
    }

    /**
     * Null without a delegate. After a vendor change this returns the new delegate's marker, not
     * the one fetched earlier.
     */
    public Marker getCarMarker() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getCarMarker();
        }
        return null;
    }

    /**
     * 设置是否为实时路况
     */
    public void setTrafficDownloaderEnabled(boolean enabled) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setTrafficDownloaderEnabled(enabled);
        }
    }

    /**
     * 缩放到导航路线
     */
    @Deprecated
    public void zoomToNaviRoute() {
        if (mSctxPassenger != null) {
            mSctxPassenger.zoomToNaviRoute();
        }
    }

    public void setNavLogger(NavLogger l) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setNavLogger(l);
        }
    }

    public void setEraseHistoryTrack(boolean isErase) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setEraseHistoryTrack(isErase);
        }
    }

    /**
     * Forwards both lists unchanged. Null or empty handling is left to the delegate.
     */
    public void zoomToNaviRoute(List<LatLng> mirrorPoints, List<IMapElement> elements) {
        if (mSctxPassenger != null) {
            mSctxPassenger.zoomToNaviRoute(mirrorPoints, elements);
        }
    }

    public void zoomToNaviRoute(List<LatLng> mirrorPoints) {
        if (mSctxPassenger != null) {
            mSctxPassenger.zoomToNaviRoute(mirrorPoints);
        }
    }

    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setZoomPointsElements(points, elements);
        }
    }

    public void setZoomPoints(List<LatLng> points) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setZoomPoints(points);
        }
    }

    /**
     * Uses an early return rather than a wrapped block; the effect is the same as the null checks
     * above.
     */
    public void setRoutePersonalCallback(IRoutePersonalCallback mIRoutePersonalCallback) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setRoutePersonalCallback(mIRoutePersonalCallback);
    }

    public void setClientVersion(String version) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setClientVersion(version);
    }

    public void setPsgBizType(int psgBizType) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setPsgBizType(psgBizType);
    }

    public void setDebugUrls(boolean debugEnable) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setDebugUrls(debugEnable);
    }

    /**
     * Overload that also passes isFirst. The single-argument setOrderRouteResponse forwards to a
     * different delegate method.
     */
    public void setOrderRouteResponse(byte[] data, boolean isFirst) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setOrderRouteResponse(data, isFirst);
    }

    public int getOrderRouteParseRet() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getOrderRouteParseRet();
        }
        // -1 marks "no delegate", which keeps it distinct from any parse result the delegate
        // reports.
        return -1;
    }

    public void onResume() {
        if (mSctxPassenger != null) {
            mSctxPassenger.onResume();
        }
    }

    public void onPause() {
        if (mSctxPassenger != null) {
            mSctxPassenger.onPause();
        }
    }

    public String getSubBubbleInfo() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getSubBubbleInfo();
        }
        // Returns an empty string instead of null when no delegate exists.
        return "";
    }
}
