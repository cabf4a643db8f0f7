// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.internal.sctx;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;

import java.util.List;

/**
 * What a vendor does for {@link com.didi.common.navigation.SctxPassenger}: the passenger side of
 * the route shared with the driver. {@link com.didi.common.navigation.SctxDelegateFactory} makes
 * it.
 */
public interface ISctxPassengerDelegate {

    void setAttachRouteCallback(IAttachRouteCallback callback);

    void setNavigationLineMargin(int left, int right, int top, int bottom);

    void setAutoZoomToNaviRoute(boolean autoZoom);

    boolean isAutoZoomToNaviRoute();

    void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor);

    void setCarAnimateDuration(int durationMS);

    void setRouteChangeCallback(ISctxRouteChangeCallback callback);

    void setRoutePassPointInfoCallback(ISctxRoutePassPointInfoCallback callback);

    void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String userid);

    void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId);

    void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId, String userid);

    void setOrderProperty(String orderId, int bizType, int orderStage, LatLng orderStartPosition, LatLng orderGetonPostion, LatLng orderDestPosition, String token, long driverId, String travelId, String lastOrderId);

    void show();

    void hide();

    boolean isShown();

    void setGlobal(boolean isGlobal);

    void setGlobalOmegaHashMapParams(java.util.Map<String, Object> paramHashMap);

    void setProductId(String productId);

    void setCountryId(String countryId);

    byte[] getOrderRouteRequest();

    void setOrderRouteResponse(byte[] response);

    long getCurrentRouteId();

    int getOrderStage();

    LatLng getCurrentDriverPosition();

    void destroy();

    int getLeftEta();

    int getLeftDistance();

    Marker getCarMarker();

    void setTrafficDownloaderEnabled(boolean enabled);

    void zoomToNaviRoute();

    void setNavLogger(NavLogger l);

    void setEraseHistoryTrack(boolean isErase);

    void zoomToNaviRoute(List<LatLng> mirrorPoints, List<IMapElement> elements);

    void zoomToNaviRoute(List<LatLng> mirrorPoints);

    void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements);

    void setZoomPoints(List<LatLng> points);

    void setRoutePersonalCallback(IRoutePersonalCallback mIRoutePersonalCallback);

    void setClientVersion(String version);

    void setPsgBizType(int psgBizType);

    void setDebugUrls(boolean debugEnable);

    void setOrderRouteResponse(byte[] data, boolean isFirst);

    int getOrderRouteParseRet();

    void onResume();

    void onPause();

    String getSubBubbleInfo();
}
