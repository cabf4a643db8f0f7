/*
 * Draws a walking route on a map in two asynchronous steps: a reverse-geocoding check decides
 * whether a line is wanted, then a route search supplies the points. The route is drawn as three
 * tagged lines: a connector from the requested start to the route's first point, the route itself,
 * and a connector from its last point to the destination. isLineRemoved is shared by both steps
 * and by removeWalkLine and is checked again after each step, so a removal during a pending
 * request stops the drawing. Each outcome reaches the DrawWalkLineCallback as onSuccess with a
 * distance or onFail with a code.
 */
package com.quavinex.blackhorse.baseservice.impl.map.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didi.sdk.map.walknavi.WalkParams;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseResult;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线显示入口
 */
public class WalkNaviEntrance {

  public static final String TAG = "WalkNav";
  public static final String TAG_END = "tag_end";
  public static final String TAG_ROUTE = "tag_route";
  public static final String TAG_START = "tag_start";

  /**
   * Optional listener; every notify path checks it for null, so clearing it silences the results
   * of a pending request.
   */
  private DrawWalkLineCallback drawWalkLineCallback;

  private WalkParams params;
  private DidiNavigation navigation;
  private Map map;
  private DidiNavigation.RouteSearchOptions currentOptions;
  private Context context;

  public WalkNaviEntrance(WalkParams walkParams) {
    this.params = walkParams;
    // commonInit must run first, because initNavigation reads the map and context it copies out of
    // params.
    commonInit();
    initNavigation();
  }

  private void commonInit() {
    if (params == null) {
      throw new IllegalArgumentException("Params null.");
    }
    this.map = params.map;
    this.context = params.context;
  }

  private void initNavigation() {
    // Without a map or a context, navigation stays null, and drawWalkLine then returns without any
    // callback.
    if (this.map != null && this.context != null) {
      navigation = new DidiNavigation(this.params.context.getApplicationContext(), map);
      navigation.setNaviRouteType(2);
      navigation.setAutoChooseNaviRoute(false);
      navigation.setNavigationOverlayEnable(false);
    }
  }

  private ISearchRouteCallback searchRouteCallback = new ISearchRouteCallback() {
    @Override
    public void onBeginToSearch() {
      LogHelper.d(TAG, "begin search");
    }

    @Override
    public void onFinishToSearch(ArrayList<NaviRoute> routes, String errorMsg) {
      LogHelper.d(TAG, "onFinishToSearch");

      final int ERROR_INFO = 1;

      // Switches the route type back to 1 after a search; drawWalkLineImplement sets it to 2 again
      // before the next one.
      if (navigation != null) {
        navigation.setNaviRouteType(1);
      }

      // The line was removed while the search was running, so the result is dropped and reported
      // as a failure with code 1.
      if (isLineRemoved) {
        notifyNotDraw(ERROR_INFO);
        return;
      }

      if (routes == null || routes.size() < 1 || routes.get(0) == null) {
        LogHelper.e("one_walk_tag_Joey", "Search with empty route points!");
        notifyNotDraw(ERROR_INFO);
        return;
      }
      NaviRoute naviRoute = routes.get(0);

      List<LatLng> latLngList = naviRoute.getRoutePoints();
      if (latLngList == null || latLngList.size() == 0) {
        notifyNotDraw(ERROR_INFO);
        return;
      }
      LatLng startPoint = latLngList.get(0);
      LatLng endPoint = latLngList.get(latLngList.size() - 1);
      boolean addResult = addAllLineToMap(latLngList, startPoint, endPoint);
      // Removal can also happen during the map calls, so the flag is checked again after drawing.
      if (!addResult || isLineRemoved) {
        notifyNotDraw(ERROR_INFO);
        return;
      }
      notifySuccess(naviRoute, endPoint);
    }

    private void notifySuccess(NaviRoute naviRoute, LatLng endPoint) {

      //获取距离
      int segmentCount = naviRoute.getSegmentSize();
      // Total distance is the sum of the segment lengths, with a segment whose read throws counted
      // as zero, plus the straight-line gap from the route's end to the reverse-geocoded point,
      // truncated to int. Segments of 120 and 80 with a 15.7 gap report 215.
      int distance = 0;
      for (int i = 0; i < segmentCount; i++) {
        try {
          distance = distance + naviRoute.getSegmentDistance(i);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      RideLatLng didiLatLng = new RideLatLng(endPoint.latitude, endPoint.longitude);

      // 路线终点到反查点的距离计入总距离
      int endDistance = (int) MapUtil.distance(didiLatLng, new RideLatLng(params.reverseParam.reverseLat, params.reverseParam.reverseLng));
      LogHelper.d(TAG, "distance is =" + distance + "endDistance is=" + endDistance);
      if (drawWalkLineCallback != null) {
        drawWalkLineCallback.onSuccess(naviRoute, distance + endDistance, WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT);
      }
    }
  };

  private boolean isLineRemoved = false;

  /**
   * Also sets isLineRemoved through clearLine, so after any failure the entrance draws nothing
   * until drawWalkLine resets the flag.
   */
  private synchronized void notifyNotDraw(int info) {
    clearLine();
    if (drawWalkLineCallback != null) {
      drawWalkLineCallback.onFail(info);
    }
  }

  public synchronized void drawWalkLine(final DidiNavigation.RouteSearchOptions options) {
    // Resets the removal flag so a new request can draw after an earlier removal or failure.
    isLineRemoved = false;
    if (navigation != null && options != null) {
      ReverseEntrance reverseEntrance = new ReverseEntrance(params.context);
      reverseEntrance.checkIfNoNeedToDrawWalkLine(params.context, params.reverseParam, new ResultCallback<ReverseResult>() {

        @Override
        public void success(ReverseResult reverseResult) {
          final int RECOMMON_CODE = 3;
          // A missing result or a nonzero errno fails with code 3, the same code a network failure
          // gets.
          if (reverseResult == null || reverseResult.errno != 0) {
            WalkNaviEntrance.this.notifyNotDraw(RECOMMON_CODE);
            return;
          }
          try {
            if (reverseResult.aboardInfo == null) {
              drawWalkLineImplement(options);
            } else {
              // Aboard types "1" and "2" end with code 2 and no line. Any other type, or no aboard
              // info, goes on to the route search, and an exception there is reported as code 4.
              if ("1".equals(reverseResult.aboardInfo.type)
                  || "2".equals(reverseResult.aboardInfo.type)) {
                WalkNaviEntrance.this.notifyNotDraw(2);
                return;
              } else {
                drawWalkLineImplement(options);
              }
            }
          } catch (Exception e) {
            final int EXCEPTION_CODE = 4;
            WalkNaviEntrance.this.notifyNotDraw(EXCEPTION_CODE);
          }

        }

        @Override
        public void failure(IOException e) {
          WalkNaviEntrance.this.notifyNotDraw(3);
        }
      });
    }
  }

  public synchronized void drawWalkLineImplement(DidiNavigation.RouteSearchOptions options) {
    // Stored for addAllLineToMap, which takes the outer ends of the connectors from its start and
    // destination.
    currentOptions = options;
    navigation.setNaviRouteType(2);
    navigation.calculateRoute(options, searchRouteCallback);
  }

  public synchronized void removeWalkLine() {
    LogHelper.w("one_walk_tag_Joey", "isLineRemoved:" + isLineRemoved + " in removeWalkLine:" + this);
    // Set before clearing, so a search still in flight sees the flag and does not draw.
    isLineRemoved = true;
    this.clearLine();
  }

  public void setDrawWalkLineCallback(DrawWalkLineCallback callback) {
    this.drawWalkLineCallback = callback;
  }

  private boolean addAllLineToMap(List<LatLng> latLngList, LatLng startPoint, LatLng endPoint) {
    // Returns false when no options are stored or the line was removed, and the caller turns that
    // into a failure.
    if (currentOptions == null || isLineRemoved) {
      return false;
    }
    addLineExtraRoutePoint("tag_start", currentOptions.start, startPoint);
    if (isLineRemoved) {
      return false;
    }
    // Each tag group is removed before it is added again, so a repeated draw replaces the old
    // lines instead of stacking them; a null point skips its connector without failing.
    map.removeElementGroupByTag("tag_route");
    map.addLine("tag_route", LineOptionsFactory.createRoutePolyLine(context, latLngList));
    addLineExtraRoutePoint("tag_end", endPoint, currentOptions.destination);
    return true;
  }

  private void addLineExtraRoutePoint(String tag, LatLng fromPoint, LatLng endpoint) {
    if (fromPoint == null || endpoint == null) {
      return;
    }
    // 起/终点与路线端点之间的连线
    List<LatLng> pointList = new ArrayList<>();
    pointList.add(fromPoint);
    pointList.add(endpoint);

    if (!isLineRemoved) {
      map.removeElementGroupByTag(tag);
      map.addLine(tag, LineOptionsFactory.createRoutePolyLine(context, pointList));
    }
  }

  private void clearLine() {
    isLineRemoved = true;

    if (this.map != null) {
      this.map.removeElementGroupByTag("tag_start");
      this.map.removeElementGroupByTag("tag_route");
      this.map.removeElementGroupByTag("tag_end");
    }
  }

}
