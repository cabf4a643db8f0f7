/*
 * Wraps an ISctxDriverDelegate obtained from SctxDelegateFactory and forwards each call to it, so
 * callers can keep one object while the map's vendor changes. The delegate is created in the
 * constructor and replaced by a fresh one whenever the map reports a vendor change. Every
 * forwarding method first checks for a missing delegate, and in that case does nothing or returns
 * 0, false or null. Some methods are synchronized on this instance and some aren't, and the
 * vendor-change listener replaces the field without taking that lock.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;

import java.util.ArrayList;
import java.util.List;

public class SctxDriver {
  /**
   * This is null when the factory has no adapter for the vendor or construction failed; every
   * method below guards against that. On each vendor change it is replaced, not merged.
   */
  protected ISctxDriverDelegate mSctxDriver;
  public SctxDriver(final Context context, final Map aMap) {
    createSctxDriver(context, aMap);

    // With a null map no listener is registered. Because the factory throws a NullPointerException
    // that createSctxDriver catches, mSctxDriver stays null and every call becomes a no-op.
    if (null != aMap) {
      aMap.addOnMapVendorChangeListener(new Map.OnMapVendorChangeListener() {
        @Override
        public void onMapVendorChange(MapVendor mapVendor) {
          // The new delegate starts without anything that was set through this wrapper on the
          // previous one, such as callbacks, bitmaps or config. The previous delegate is not
          // destroyed here, so callers must reapply their settings after a vendor change.
          createSctxDriver(context, aMap);
        }
      });
    }
  }

  /**
   * SctxDelegateFactory.create already catches its own reflection failures and returns null. This
   * catch covers what escapes it, such as the NullPointerException from a null map.
   */
  private void createSctxDriver(Context context, Map aMap) {
    try {
      mSctxDriver = SctxDelegateFactory.create(context, aMap);
    } catch (Exception e) {
      mSctxDriver = null;
    }
  }

  //司机端导航
  public int getRemainTime() {
    if (mSctxDriver != null) {
      return mSctxDriver.getRemainTime();
    } else {
      // With no delegate this returns 0, which callers can't tell apart from a zero remaining
      // time.
      return 0;
    }
  }

  public void setDriverProperty(DriverProperty driverProperty) {
    if (mSctxDriver != null) {
      mSctxDriver.setDriverProperty(driverProperty);
    }
  }

  public void setNavigationLineMargin(int left, int right, int top, int bom) {
    if (mSctxDriver != null) {
      mSctxDriver.setNavigationLineMargin(left, right, top, bom);
    }
  }

  public void setLocationMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    if (mSctxDriver != null) {
      mSctxDriver.setLocationMarkerBitmap(bitmapDescriptor);
    }
  }

  public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    if (mSctxDriver != null) {
      mSctxDriver.setCarMarkerBitmap(bitmapDescriptor);
    }
  }

  public void setClientVersion(String driverVersion) {
    if (mSctxDriver != null) {
      mSctxDriver.setClientVersion(driverVersion);
    }
  }

  // 设置自动重算路参数
  public void setDriverConfig(boolean autoReroute, DriverNavType navType) {
    if (mSctxDriver != null) {
      mSctxDriver.setDriverConfig(autoReroute, navType);
    }
  }

  public void setNavLogger(NavLogger logger) {
    if (mSctxDriver != null) {
      mSctxDriver.setNavLogger(logger);
    }
  }

  // 设置算路回调
  public void setSearchRouteCallbck(ISearchRouteCallback callback) {
    if (mSctxDriver != null) {
      mSctxDriver.setSearchRouteCallbck(callback);
    }
  }
  
  // 设置偏航算路回调
  public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
    if (mSctxDriver != null) {
      mSctxDriver.setSearchOffRouteCallback(callback);
    }
  }

  
  public boolean isSctxStarted() {
    if (mSctxDriver != null) {
      return mSctxDriver.isSctxStarted();
    }
    return false;
  }

  /**
   * This is synchronized like start, stop, modifyDestination and the location callbacks, so those
   * calls on one instance run one at a time. Unsynchronized setters such as setNaviCallback don't
   * take the lock.
   */
  public synchronized void setStartDestinationPosition(GpsLocation startPosition, LatLng endPoint) {
    if (mSctxDriver != null) {
      mSctxDriver.setStartDestinationPosition(startPosition, endPoint);
    }
  }
  
  public synchronized void start(String orderId, final int bizType, int orderStage) {
    if (mSctxDriver != null) {
      mSctxDriver.start(orderId, bizType, orderStage);
    }
  }

  public void setMarkerOvelayVisible(boolean visible){
    if (mSctxDriver != null) {
      mSctxDriver.setMarkerOvelayVisible(visible);
    }
  }

  public synchronized void stop() {
    if (mSctxDriver != null) {
      mSctxDriver.stop();
    }
  }

  public void setGetLatestLocationListener(ILocationChangedListener location) {
    if (mSctxDriver != null) {
      mSctxDriver.setGetLatestLocationListener(location);
    }
  }

  public synchronized void pause4Navigation(DidiNavigation tencentNavigationManager) {
    if (mSctxDriver != null) {
      mSctxDriver.pause4Navigation(tencentNavigationManager);
    }
  }
     
  /**
   * Returns null both when there is no delegate and whenever the delegate itself returns null, so
   * callers must null-check the list.
   */
  public synchronized ArrayList<NaviRoute> startSctxNavi(DidiNavigation tencentNavigationManager) {
    if (mSctxDriver != null) {
      return mSctxDriver.startSctxNavi(tencentNavigationManager);
    }
    return null;
  }   

  public synchronized void resumeAfterNavigation(DidiNavigation tencentNavigationManager) {
    if (mSctxDriver != null) {
      mSctxDriver.resumeAfterNavigation(tencentNavigationManager);
    }
  }

  public void setNaviCallback(INavigationCallback iNavigationCallback) {
    if (mSctxDriver != null) {
      mSctxDriver.setNaviCallback(iNavigationCallback);
    }
  }

  public void zoomToNaviRoute(List<LatLng> retPoints) {
    if (mSctxDriver != null) {
      mSctxDriver.zoomToNaviRoute(retPoints);
    }
  }

  public void zoomToNaviRoute(List<LatLng> retPoints, List<IMapElement> iMapElements) {
    if (mSctxDriver != null) {
      mSctxDriver.zoomToNaviRoute(retPoints, iMapElements);
    }
  }

  public void setZoomPointsElements(List<LatLng> retPoints, List<IMapElement> iMapElements) {
    if (mSctxDriver != null) {
      mSctxDriver.setZoomPointsElements(retPoints, iMapElements);
    }
  }

  public void setZoomPoints(List<LatLng> retPoints) {
    if (mSctxDriver != null) {
      mSctxDriver.setZoomPoints(retPoints);
    }
  }

  public Marker getCarMarker() {
    if (mSctxDriver != null) {
      return mSctxDriver.getCarMarker();
    }
    return null;
  }

  public synchronized void onStatusUpdate(String providerName, int status, String reason) {
    if (mSctxDriver != null) {
      mSctxDriver.onStatusUpdate(providerName, status, reason);
    }
  }

  /**
   * Location and status updates are dropped silently while no delegate exists, for example after a
   * vendor change for which the factory returned null.
   */
  public synchronized void onLocationChanged(GpsLocation gpsLocation, int errno, String reason) {
    if (mSctxDriver != null) {
      mSctxDriver.onLocationChanged(gpsLocation, errno, reason);
    }
  }

  public synchronized void setRetryCount(int retryCount) {
    if (mSctxDriver != null) {
      mSctxDriver.setRetryCount(retryCount);
    }
  }

  // 修改实时导航终点
  public synchronized void modifyDestination(GpsLocation startPosition, LatLng endPoint) {
    if (mSctxDriver != null) {
      mSctxDriver.modifyDestination(startPosition, endPoint);
    }
  }

  public synchronized boolean isArriveDest() {
    if (mSctxDriver != null) {
      return mSctxDriver.isArriveDest();
    }
    return false;
  }

  public synchronized boolean checkNaviRequriedOptions() {
    if (mSctxDriver != null) {
      return mSctxDriver.checkNaviRequriedOptions();
    }
    return false;
  }

  /**
   * This only forwards: mSctxDriver stays set and the listener added in the constructor is not
   * removed here. A later vendor change therefore still builds a new delegate.
   */
  public void destroy() {
    if (mSctxDriver != null) {
      mSctxDriver.destroy();
    }
  }

  /**
   * 用于显示道路交通事件的类型
   *
   * @param eventType 交通事件类型
   * @param eventID   交通事件ID
   * @param position  事件位置
   */
  public void setTrafficIconPosition(int eventType, String eventID, LatLng position) {
    if (mSctxDriver != null) {
      mSctxDriver.setTrafficIconPosition(eventType, eventID, position);
    }
  }


  /**
   * 接口描述: 获取地图小车 Marker 的平滑运动点
   *
   * @return 小车的位置
   */
  public LatLng getCarPosition(){
      if (mSctxDriver != null) {
        return mSctxDriver.getCarPosition();
      }
    // A missing delegate also gives null, so a null result doesn't by itself mean the delegate had
    // no position.
    return null;
  }

  /**
   * 召回GPS 上一次上报的位置
   *
   * @return GPS 位置信息
   */
  public LatLng getReportCarPosition() {
    if (mSctxDriver != null) {
      return mSctxDriver.getReportCarPosition();
    }
    return null;
  }

  /**
   * 是否强制使用本地导航
   * @return true 强制使用本地导航 false 不强制本地导航
   */
  public boolean IsMandatoryLocalNav() {
    if (mSctxDriver != null) {
      return mSctxDriver.IsMandatoryLocalNav();
    }
    // With no delegate this returns false, the same answer as a delegate reporting that local
    // navigation is not forced.
    return false;
  }
}
