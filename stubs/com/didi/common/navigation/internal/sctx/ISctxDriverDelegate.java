// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.internal.sctx;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * What a vendor does for {@link com.didi.common.navigation.SctxDriver}: the driver side of the
 * route shared with the passenger. {@link com.didi.common.navigation.SctxDelegateFactory} makes it.
 */
public interface ISctxDriverDelegate {

    int getRemainTime();

    void setDriverProperty(DriverProperty driverProperty);

    void setNavigationLineMargin(int left, int right, int top, int bom);

    void setLocationMarkerBitmap(BitmapDescriptor bitmapDescriptor);

    void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor);

    void setClientVersion(String driverVersion);

    void setDriverConfig(boolean autoReroute, DriverNavType navType);

    void setNavLogger(NavLogger logger);

    void setSearchRouteCallbck(ISearchRouteCallback callback);

    void setSearchOffRouteCallback(ISearchOffRouteCallback callback);

    boolean isSctxStarted();

    void setStartDestinationPosition(GpsLocation startPosition, LatLng endPoint);

    void start(String orderId, int bizType, int orderStage);

    void setMarkerOvelayVisible(boolean visible);

    void stop();

    void setGetLatestLocationListener(ILocationChangedListener location);

    void pause4Navigation(DidiNavigation tencentNavigationManager);

    ArrayList<NaviRoute> startSctxNavi(DidiNavigation tencentNavigationManager);

    void resumeAfterNavigation(DidiNavigation tencentNavigationManager);

    void setNaviCallback(INavigationCallback iNavigationCallback);

    void zoomToNaviRoute(List<LatLng> retPoints);

    void zoomToNaviRoute(List<LatLng> retPoints, List<IMapElement> iMapElements);

    void setZoomPointsElements(List<LatLng> retPoints, List<IMapElement> iMapElements);

    void setZoomPoints(List<LatLng> retPoints);

    Marker getCarMarker();

    void onStatusUpdate(String providerName, int status, String reason);

    void onLocationChanged(GpsLocation gpsLocation, int errno, String reason);

    void setRetryCount(int retryCount);

    void modifyDestination(GpsLocation startPosition, LatLng endPoint);

    boolean isArriveDest();

    boolean checkNaviRequriedOptions();

    void destroy();

    void setTrafficIconPosition(int eventType, String eventID, LatLng position);

    LatLng getCarPosition();

    LatLng getReportCarPosition();

    boolean IsMandatoryLocalNav();
}
