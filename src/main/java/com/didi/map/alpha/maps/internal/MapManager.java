/*
 * Connects the public map API to a surface view and its map core. Camera updates arrive as
 * parameter objects through moveCamera or animateCamera and are dispatched by type code to private
 * helpers. Most helpers either set center, scale, rotation and skew directly, or build a camera
 * animation whose steps return through the step listener registered in the constructor. Alongside
 * this the class computes zoom levels that fit bounds, route segments or element sets into the
 * view, using static Mercator conversions between E6 geo points and world coordinates. Fits
 * requested before the surface has a size are parked on the view and finished later by a one-shot
 * surface listener.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.adapt.MapOverlay;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.adapt.MarkerOverlay;
import com.didi.map.alpha.adapt.MarkerRoute;
import com.didi.map.alpha.adapt.PolylineOverlay;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.constant.MapParamConstant;
import com.didi.map.core.MapCore;
import com.didi.map.core.base.ElementFitter;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.AnimationDispatcher;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.element.MapLine;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.engine.AnimationListener;
import com.didi.map.engine.CameraAnimation;
import com.didi.map.engine.MapAnimation;
import com.didi.map.engine.MapSurfaceView;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.VisibleRegion;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MapManager implements IMapControlDelegate, IProjectionDelegate, MapViewHost, MapSizeObserver
{
  /**
   * Top level used by the span fitters. A span that exactly fills the available pixels gives this
   * level, and each doubling of the span lowers the result by one.
   */
  private static final int MAX_SCALE_LEVEL = 20;
  /**
   * Read once when the class loads; when true, the best-view calculations log their inputs and
   * which branch they took.
   */
  public static final boolean bestViewDebug = ApolloHawaii.isBestViewDebug();
  /**
   * Screen-center proportions stored by setMapScreenCenterProportion. The vertical one sizes the
   * usable height in calcNaviZoomWithSkew, which returns 0 until a proportion has been set.
   */
  float screenCenterX;
  float screenCenterY;
  /**
   * Written by the element fitter callbacks in calculateZoomToSpanLevel and read after the wait
   * there. It is reset to null before each fit, so a callback that never arrives shows up as a
   * null result.
   */
  private CameraPosition lastCameraPosition;
  /**
   * Last value passed to setMapIs3D. fitBoundsWithPadding hands it to the span calculation, where
   * true leaves the fitted center at the midpoint of the bounds.
   */
  private boolean is3D;
  private MapSurfaceView mapView = null;
  private Context context = null;
  private final GeoPoint navStartPoint = null;
  private final GeoPoint navEndPoint = null;
  /**
   * Recorded only by setMapPaddingAnimated and returned by the getters; setMapPadding passes
   * padding to the core without updating these.
   */
  private int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
  /**
   * When false, setMapStyleData sends null style data to the core whatever data it is given.
   */
  private boolean customStyleEnabled = true;
  /**
   * One-shot surface listeners that finish a pending bounds fit once the view has a size, one
   * applying it directly and one through an animation.
   */
  private final SurfaceRestorer surfaceRestorer = new SurfaceRestorer(false);
  private final SurfaceRestorer animatedSurfaceRestorer = new SurfaceRestorer(true);

  /**
   * Package configuration is applied before the view is created. The bitmap cache is a static
   * shared by all instances and is created only when absent; releaseMap clears it. Animation steps
   * are applied through the step listener registered here, and the map-loaded callback fires from
   * the stable listener.
   */
  public MapManager(ViewGroup paramViewGroup, Context paramContext)
  {
    this.context = paramContext;
    applyPackageConfig(paramContext);
    if (this.mapView == null)
    {
      this.mapView = new MapSurfaceView(this.context);
      this.mapView.init(this.context);
    }
    if (MapUtil.bimMapCach == null)
      MapUtil.bimMapCach = new BitmapCache(10);
    this.mapView.setDelegate(this);
    this.mapView.getMap().setAnimationStepListener(this.mapEventListener);
    this.mapView.getMap().addMapStabledListener(this.stableListener);
  }

  private static final double METERS_PER_DEGREE_SCALE = 111319.49077777778;
  /**
   * Degrees-to-radians factor; the half value serves the (lat + 90) / 2 angle of the Mercator
   * formula.
   */
  private static final double DEG_TO_RAD = 0.017453292519943295;
  private static final double HALF_DEG_TO_RAD = 0.008726646259971648;
  private static final double TWO_RAD_TO_DEG = 114.59155902616465;

  /**
   * Picks a navigation level that places the target on screen row iTop. Two cases keep fLastLevel:
   * the crossing of that row lies off screen and the line is more than 70 degrees from vertical,
   * or the crossing is within 3 pixels of the target. Otherwise the present map scale is
   * multiplied by the ratio of world distances, current-to-crossing over current-to-target, and
   * turned into a level. The rotation, skew and bottom arguments are not read.
   */
  private float calcNavZoomWithLastLevel(float fRotateAngle, float fSkewAngle, int iTop, int iBom, LatLng latlngCurrent, LatLng latlngTarget, float fLastLevel)
  {
    if (bestViewDebug)
    {
      HWLog.c(1, "BestView", String.format(Locale.CHINA, "calNavigationZoomToSpan3 top=%d, current=%s, target=%s, lastLevel=%f", new Object[] { Integer.valueOf(iTop), latlngCurrent, latlngTarget, Float.valueOf(fLastLevel) }));
    }
    int iScreenWidth = this.mapView.viewWidth;

    GeoPoint ptCurrent = MapUtil.getGeoPointFromLatLng(latlngCurrent);
    GeoPoint ptTarget = MapUtil.getGeoPointFromLatLng(latlngTarget);

    DoublePoint ptTargetDouble = geoToDoublePoint(ptTarget, null);

    OnMapTransformer onMapTransformer = this.mapView.getMap().getTransformer();

    DoublePoint ptCurrentScreen = onMapTransformer.toScreentLocation(ptCurrent);
    DoublePoint ptTargetScreen = onMapTransformer.toScreentLocation(ptTarget);

    double moveX = ptTargetScreen.x - ptCurrentScreen.x;
    double moveY = ptTargetScreen.y - ptCurrentScreen.y;
    // x where the line through both points crosses the top line
    double xAtTopline = (iTop - ptTargetScreen.y) * moveX / moveY + ptTargetScreen.x;

    // Horizontal and vertical offsets from the current point to the crossing. The 70-degree test
    // compares their ratio with tan 70 (about 2.75). A crossing 300 px sideways and 100 px up
    // therefore counts as too flat, provided it is also off screen.
    double width = Math.abs(ptCurrentScreen.x - xAtTopline);
    double height = Math.abs(ptCurrentScreen.y - iTop);
    final double MAX_ANGLE = 70;
    if ((xAtTopline < 0 || xAtTopline > iScreenWidth) && width > height * Math.tan(Math.toRadians(MAX_ANGLE))) {
      if (bestViewDebug)
        HWLog.c(1, "BestView", "1:Use lastScaleLevel " + fLastLevel);
      return fLastLevel;
    }

    // The crossing on the top row becomes the screen position the target should end up at.
    DoublePoint ptTargetScreen2 = new DoublePoint(xAtTopline, iTop);
    double distance = ptTargetScreen2.distanceTo(ptTargetScreen);
    if (distance < 3) {
      if (bestViewDebug)
        HWLog.c(1, "BestView", "2:Use lastScaleLevel " + fLastLevel);
      return fLastLevel;
    }
    GeoPoint ptTargetGeo2 = onMapTransformer.fromScreenLocation(ptTargetScreen2);
    DoublePoint ptTargetDouble2 = geoToDoublePoint(ptTargetGeo2, null);
    DoublePoint ptCurrentDouble = geoToDoublePoint(ptCurrent, null);
    // Ratio of world-coordinate distances. A ratio of 2 raises the result by one level, and 0.5
    // lowers it by one.
    double radios = ptTargetDouble2.distanceTo(ptCurrentDouble) / ptTargetDouble.distanceTo(ptCurrentDouble);
    // Uses the same constant that getScale falls back to. When scale times ratio equals it, the
    // log is 0 and the level is 4.
    float fDestiLevel = (float)(Math.log(getMapCore().getMap().getScale() * radios / 1.52587890625e-05) / Math.log(2.0D) + 4);

    if (bestViewDebug) {
      HWLog.c(1, "BestView",
          String.format(Locale.CHINA, "calNavigationZoomToSpan3 catPt=%s, targetPt=%s, targetPt2=%s, targetGeo2=%s, radios=%f, result=%f",
              ptCurrentScreen, ptTargetScreen, ptTargetScreen2, ptTargetGeo2, radios, fDestiLevel));
    }
    return fDestiLevel;

  }

  /**
   * Returns the level at which the box between the two corners fits inside the view minus padding,
   * and writes the camera center into geoCenter when it is non-null. Width and height are measured
   * in world units and divided by their available pixels. The larger base-2 log is taken, so the
   * tighter axis decides. A zero view size or a null corner returns 0 and leaves geoCenter
   * untouched; padding that leaves no room counts as 1 pixel.
   */
  static float calcNavZoomToSpanAndCenter(int screenWidth, int screenHeight, int ipadleft, int ipadright, int ipadtop, int ipadbom,
                                   LatLng latlngLeftDown, LatLng latlngRightUp, GeoPoint geoCenter,
                                   boolean bo3d)
  {
    if (screenWidth == 0 || screenHeight == 0 || latlngLeftDown == null
      || latlngRightUp == null)
      return 0;

    GeoPoint ptLeftDown = MapUtil.getGeoPointFromLatLng(latlngLeftDown);
    GeoPoint ptRightUp = MapUtil.getGeoPointFromLatLng(latlngRightUp);

    DoublePoint ptLeftDouble = geoToDoublePoint(ptLeftDown, null);
    DoublePoint ptRightDouble = geoToDoublePoint(ptRightUp, null);

    double moveX = ptRightDouble.x - ptLeftDouble.x;
    if (moveX < 0)
      moveX = Math.abs(moveX);
    double moveY = ptRightDouble.y - ptLeftDouble.y;
    if (moveY < 0)
      moveY = Math.abs(moveY);
    double dMoveRate = 1.00;
    moveX = moveX * dMoveRate;
    moveY = moveY * dMoveRate;

    int iScreenWidth2 = screenWidth - ipadleft - ipadright;
    if (iScreenWidth2 <= 0) iScreenWidth2 = 1;
    int iScreenHigh2 = screenHeight - ipadtop - ipadbom;
    if (iScreenHigh2 <= 0) iScreenHigh2 = 1;

    // Example: a span 4096 units wide in 1024 free pixels gives log2(4) = 2 and level 18. A span
    // smaller than the free pixels gives a negative log and a level above 20.
    double dSacleX = Math.log(moveX / iScreenWidth2) / Math.log(2);
    double dSacleY = Math.log(moveY / iScreenHigh2) / Math.log(2);
    dSacleX = Math.max(dSacleX, dSacleY);

    float fDestiLevel = (float)(MAX_SCALE_LEVEL - dSacleX);
    if (geoCenter != null) {
      // The midpoint is averaged in degrees, not in world units, so for tall boxes it sits
      // slightly off the Mercator midpoint.
      double dlat = (latlngLeftDown.latitude + latlngRightUp.latitude) / 2;
      double dlon = (latlngLeftDown.longitude + latlngRightUp.longitude) / 2;
      LatLng mapCenter = new LatLng(dlat, dlon);
      // Converts the padding difference to world units, since 2^dSacleX is world units per pixel
      // at the chosen level. Example: left padding 100, right 0 and dSacleX 2 move the center 200
      // units west, which puts the box 50 px right of screen center, in the middle of the unpadded
      // area. Top padding moves the center north, because y grows northward here.
      double centerXOffset = ipadright - ipadleft;
      double xOffset = Math.pow(2, dSacleX) * centerXOffset / 2;
      double centerYOffset = ipadtop - ipadbom;
      double yOffset = Math.pow(2, dSacleX) * centerYOffset / 2;
      GeoPoint mapCenterGeo = MapUtil.getGeoPointFromLatLng(mapCenter);
      DoublePoint centerMapPx = geoToDoublePoint(mapCenterGeo, null);

      centerMapPx.x += xOffset;
      centerMapPx.y += yOffset;
      double viewCenterX = centerMapPx.x;
      double viewCenterY = centerMapPx.y;
      // In 3D the same offsets are subtracted from the shifted point, so the result is the plain
      // midpoint and padding affects only the level.
      if (bo3d) {
        xOffset = (centerXOffset * Math.pow(2, dSacleX) / 2);
        yOffset = (centerYOffset * Math.pow(2, dSacleX) / 2);
        viewCenterX = centerMapPx.x - xOffset;
        viewCenterY = centerMapPx.y - yOffset;
      }
      GeoPoint viewCenterGeo = doublePointToGeoPoint(new DoublePoint(viewCenterX, viewCenterY), null);
      geoCenter.setLatitudeE6(viewCenterGeo.getLatitudeE6());
      geoCenter.setLongitudeE6(viewCenterGeo.getLongitudeE6());
    }
    return fDestiLevel;
  }

  /**
   * Always passes true for the 3D flag, so callers on this path get the box midpoint as center
   * whatever the padding.
   */
  private float calcNavZoomToSpan(int ipadleft, int ipadright, int ipadtop, int ipadbom,
                                  LatLng latlngLeftDown, LatLng latlngRightUp, GeoPoint geoCenter) {
    return calcNavZoomToSpanLogged(ipadleft, ipadright, ipadtop, ipadbom, latlngLeftDown, latlngRightUp, geoCenter, true);
  }

  /**
   * Logs its inputs and result. The logging dereferences both corners and geoCenter, so all three
   * must be non-null here even though the static calculation tolerates null corners.
   */
  private float calcNavZoomToSpanLogged(int padleft, int padright, int padtop, int padbom,
                                    LatLng latlngLeftDown, LatLng latlngRightUp, GeoPoint geoCenter, boolean b3d) {
    NavLog.d("temp_test"," ipadleft:"+padleft+" ipadright:"+padright
        +" ipadtop:"+padtop
        +" ipadbom:"+padbom+" latlngLeftDown:"+latlngLeftDown.toString()
        +" latlngRightUp:"+latlngRightUp.toString()
        +" geoCenter:"+geoCenter.toString());
    float fDestiLevel = calcNavZoomToSpanAndCenter(this.mapView.viewWidth, this.mapView.viewHeight, padleft, padright, padtop, padbom,
        latlngLeftDown, latlngRightUp, geoCenter, b3d);
    NavLog.d("temp_test","fDestiLevel:"+fDestiLevel+
        " geoCenter:"+geoCenter.toString());
    return fDestiLevel;
  }

  // Mercator world coordinates with 2^28 units around the globe
  public static DoublePoint geoToDoublePoint(GeoPoint geoPoint, DoublePoint doublePoint) {
    // x grows eastward linearly with longitude, and y grows northward through ln(tan((lat + 90) /
    // 2)). Both are offset by half the world width, so longitude 0 and the equator land in the
    // middle. The result goes into doublePoint when one is given, otherwise into a new point;
    // doublePointToGeoPoint reverses it.
    double x, y;

    double epsilon = 0.9999;
    double sinlatitude = Math.sin(((double)geoPoint.getLatitudeE6()) / 1000000.0 * DEG_TO_RAD);
    sinlatitude = Math.min(Math.max(sinlatitude, -epsilon), epsilon);

    x = (double)geoPoint.getLongitudeE6() / 1000000.0 * 745654.0444444445 + 1.34217728E08;
    y = 1.34217728E08 + Math.log(Math.tan((((double)geoPoint.getLatitudeE6()) / 1000000.0 + 90.0) * HALF_DEG_TO_RAD))
        / DEG_TO_RAD * 745654.0444444445;

    if (doublePoint == null) {
      doublePoint = new DoublePoint();
    }
    doublePoint.set(x,y);

    return doublePoint;
  }

  public static DoublePoint latLngToDoublePoint(LatLng latLng) {
    // Takes degrees rather than E6 integers. x matches geoToDoublePoint, but y is mirrored around
    // the world middle, so it grows southward from the top edge. doublePointToLatLng reverses this
    // layout, so points from one pair of converters should not be fed to the other pair.
    double newy = Math.log(Math.tan((latLng.latitude + 90.0) * HALF_DEG_TO_RAD)) / DEG_TO_RAD;
    DoublePoint point = new DoublePoint();
    point.x = (latLng.longitude + 180.0) / 360.0 * 2.68435456E08;
    point.y = (180.0 - newy) / 360.0 * 2.68435456E08;
    return point;
  }

  private static GeoPoint doublePointToGeoPoint(DoublePoint doublePoint,
                                                GeoPoint geoPoint) {
    // Reverses geoToDoublePoint. Degrees are truncated toward zero into E6 integers, so a round
    // trip can lose up to one millionth of a degree, and a non-null geoPoint is overwritten in
    // place.
    double lon, lat;
    lon = (doublePoint.x - 1.34217728E08) / 745654.0444444445;
    lat = Math.atan(Math.pow(Math.E,
        (doublePoint.y - 1.34217728E08) / 745654.0444444445 * DEG_TO_RAD))
        / HALF_DEG_TO_RAD - 90.0;

    if (geoPoint == null) {
      geoPoint = new GeoPoint(0, 0);
    }
    geoPoint.setLatitudeE6((int) (lat * 1E6));
    geoPoint.setLongitudeE6((int) (lon * 1E6));
    return geoPoint;
  }

  public static LatLng doublePointToLatLng(DoublePoint doublePoint) {
    // Reverses latLngToDoublePoint, returning a new LatLng in degrees with no truncation.
    double newy = 180.0 - doublePoint.y * 360.0 / 2.68435456E08;
    double lng = doublePoint.x * 360.0 / 2.68435456E08 - 180.0;
    double lat = Math.atan(Math.exp(newy * DEG_TO_RAD)) / HALF_DEG_TO_RAD - 90.0;
    return new LatLng(lat, lng);
  }

  /**
   * Applies each step of a type-10000 camera animation to the core; any other animation is
   * ignored. The order is fixed: move the fix point to view center, scroll, scale, set center,
   * rotate, skew, then move the fix point back. That order makes scale and rotation pivot around
   * the fix point instead of the view center.
   */
  private final AnimationDispatcher.StepListener mapEventListener = new AnimationDispatcher.StepListener() {
    @Override
    public void onAnimationStep(MapAnimation mapAnimation) {
      if (mapAnimation.type != 10000) {
        return;
      }
      if (!(mapAnimation instanceof CameraAnimation))
        return;
      final CameraAnimation animation = (CameraAnimation) mapAnimation;
      if (animation.hasFixPoint()) {
        int dx = animation.getFixX();
        int dy = animation.getFixY();
        // Example: a fix point at (800, 1500) on a 1080x1920 view scrolls by (-260, -540); the
        // matching scroll at the end reverses it.
        mapView.getMap().scrollBy(mapView.viewWidth / 2 - dx, mapView.viewHeight / 2 - dy);
      }

      if (animation.hasScroll()) {
        int offsetX = animation.getScrollX();
        int offsetY = animation.getScrollY();
        mapView.getMap().scrollBy(offsetX, offsetY);
      }

      if (animation.hasScaleStep()) {
        float scale = animation.getScaleStep();
        mapView.getMap().applyScale((double) scale);
      }

      if (animation.hasCenter()) {
        int lat = animation.getCenterLat();
        int lng = animation.getCenterLng();

        // Logs, as a diagnostic only, any center within 50 E6 units (0.00005 degrees) of zero; the
        // step still proceeds.
        if (Math.abs(lat) < 50 || Math.abs(lng) <= 50) {
          HWLog.e(1, "BestViewBug", "lat=" + lat + ", lng=" + lng);
        }
        // A skipped center leaves the core center alone, and the navi scale is applied only
        // together with a center. The navi center is updated from the same values either way.
        if (!animation.isCenterSkipped()) {
          mapView.getMap().setCenter(lat, lng);
          if (animation.hasNaviScale()) {
            mapView.getMap().applyNaviScale(animation.getNaviScale(), getScreenScaleX(), false);
          }
        }
        if (animation.isNaviCenterUpdate()) {
          mapView.updateNaviCenter(lat, lng);
        }
      }

      if (animation.hasRotate()) {
        float rotate = animation.getRotate();
        mapView.getMap().setRotate(rotate);
      }

      if (animation.hasSkew()) {
        float skew = animation.getSkew();
        mapView.getMap().setSkew(skew);
      }

      if (animation.hasFixPoint()) {
        int dx = animation.getFixX();
        int dy = animation.getFixY();
        mapView.getMap().scrollBy(dx - mapView.viewWidth / 2, dy - mapView.viewHeight / 2);
      }
    }
  };
  /**
   * Lets each CameraAnimation read the current camera state. Once releaseMap has cleared the view,
   * every getter returns 0 or null.
   */
  private final CameraAnimation.StateProvider mapStateProvider = new CameraAnimation.StateProvider() {
    @Override
    public int getMaxLevel() {
      if (mapView == null)
        return 0;
      else
        return ZoomLevelUtil.toLevel(mapView.getMap().getMaxScaleLevel());
    }

    @Override
    public float getCameraAngle() {
      if (mapView == null)
        return 0;
      else
        return mapView.getMap().getCamera().getAngle();
    }

    @Override
    public float getRotate() {
      if (mapView == null)
        return 0;
      else
        return mapView.getMap().getRotate();
    }

    @Override
    public GeoPoint getCenter() {
      if (mapView == null)
        return null;
      else
        return mapView.getMap().getCenter();
    }

    @Override
    public float getScale() {
      if (mapView == null)
        return 0;
      else
        return mapView.getMap().getScale();
    }

    @Override
    public float getZoomLevel() {
      if (mapView == null)
        return 0;
      else
        return getNaviZoomLevel();
    }

    @Override
    public float getSkew() {
      if (mapView == null)
        return 0;
      else
        return mapView.getMap().getSkew();
    }

    @Override
    public GeoPoint getNaviCenter() {
      if (mapView == null)
        return null;
      else
        return mapView.getNaviCenter();
    }

    @Override
    public void post(final Runnable runnable) {
      if (runnable == null)
        return;
      if (mapView == null || mapView.handler == null)
        return;
      mapView.handler.postDelayed(runnable, 100);
    }
  };

  /**
   * Truncates the position to E6 integers and passes it, with the pixel argument, to the core's
   * calcLevelScale. A null position returns 0.
   */
  public float getZoomForMetersAt(double pixel, LatLng at) {
    if (at == null) {
      return 0;
    }
    int lat = (int)(at.latitude * 1000000);
    int lon = (int)(at.longitude * 1000000);
    GeoPoint geopoint = new GeoPoint(lat, lon);

    float levelScale =  mapView.getMap().calcLevelScale(pixel, geopoint);

    return levelScale;
  }
  private boolean stateFlag = false;

  /**
   * A positive amount zooms in and a negative one zooms out by that many levels, since the
   * multiplier is 2^amount. Example: 1.5 multiplies the scale by about 2.83, and -1 halves it.
   * Zero is ignored, and the animated path leaves the conversion to the CameraAnimation.
   */
  private void zoomByScale(float scale, boolean animated, long duration, DidiMap.CancelableCallback callback) {
    if (mapView == null)
      return;
    if (scale == 0)
      return;
    if (!animated) {
      float level = (float) (1 / Math.pow(scale < 0 ? 2 : 0.5, Math.abs(scale)));
      float targetZoom = mapView.getMap().getScale() * level;
      mapView.getMap().zoomToScale((double) targetZoom);
    } else {
      CameraAnimation animation = new CameraAnimation(10000);
      animation.setZoomBy(scale);
      animation.setStateProvider(mapStateProvider);
      animation.setCallback(callback);
      animation.setDuration(duration);
      mapView.getMap().startAnimation(animation);
    }
  }

  /**
   * Clamps the level to the core's maximum and converts it to a scale of 1/2^(max - level). With
   * max 20, level 18 gives 0.25, and level 25 is cut to 20 and gives 1. Only the direct path
   * clamps; the animation receives the level as given.
   */
  private void zoomToLevel(float level, boolean animated, long duration, DidiMap.CancelableCallback callback) {
    if (mapView == null)
      return;
    if (!animated) {
      float maxZoom = ZoomLevelUtil.toLevel(mapView.getMap().getMaxScaleLevel());
      if (level >= maxZoom)
        level = maxZoom;

      float fLevel = (float)(1 / Math.pow(2, maxZoom - level));
      mapView.getMap().zoomToScale((double) fLevel);
    } else {
      CameraAnimation animation = new CameraAnimation(10000);
      animation.setZoom(level);
      animation.setStateProvider(mapStateProvider);
      animation.setCallback(callback);
      animation.setDuration(duration);
      mapView.getMap().startAnimation(animation);
    }
  }


  /**
   * Works on the core's integer level; the animated form instead asks the animation for a relative
   * zoom of +1.
   */
  private void zoomInOne(boolean animated, long duration, DidiMap.CancelableCallback callback) {
    if (!animated) {
      int zoom = mapView.getMap().getZoomLevel() + 1;
      mapView.getMap().setZoomLevel(zoom);
    } else {
      CameraAnimation animation = new CameraAnimation(10000);
      animation.setZoomBy(1.0F);
      animation.setStateProvider(mapStateProvider);
      animation.setCallback(callback);
      animation.setDuration(duration);
      mapView.getMap().startAnimation(animation);
    }
  }

  /**
   * Mirror of zoomInOne, with -1 in both paths.
   */
  private void zoomOutOne(boolean animated, long duration, DidiMap.CancelableCallback callback) {
    if (!animated) {
      int zoom = mapView.getMap().getZoomLevel() - 1;
      mapView.getMap().setZoomLevel(zoom);
    } else {
      CameraAnimation animation = new CameraAnimation(10000);
      animation.setZoomBy(-1.0F);
      animation.setStateProvider(mapStateProvider);
      animation.setCallback(callback);
      animation.setDuration(duration);
      mapView.getMap().startAnimation(animation);
    }
  }


  /**
   * Zooms by 2^factor while keeping screen point (x, y) in place. The direct path uses the core's
   * scaleAround with the view center. The animated path sets (x, y), truncated to int, as the fix
   * point, so the step listener pivots each scale step around it.
   */
  private void zoomByFactorAt(float factor, float x, float y, boolean animated, long duration, DidiMap.CancelableCallback callback) {
    if (mapView == null)
      return;
    if (factor == 0)
      return;
    if (!animated) {
      float level = (float) (1 / Math.pow(factor < 0 ? 2 : 0.5, Math.abs(factor)));
      mapView.getMap().scaleAround(level, x, y, mapView.viewWidth / 2, mapView.viewHeight / 2, null);
    } else {
      CameraAnimation animation = new CameraAnimation(10000);
      animation.setFixPoint((int) x, (int) y);
      animation.setZoomBy(factor);
      animation.setStateProvider(mapStateProvider);
      animation.setCallback(callback);
      animation.setDuration(duration);
      mapView.getMap().startAnimation(animation);
    }
  }

  @Override
  public float calNaviLevel(LatLngBounds latlngBounds, float fSkewAngle, int iNaviBarHigh, boolean b3d) {
    if (latlngBounds == null) return 0;

    int naviFixY = 0;
    if (b3d)
      naviFixY = this.mapView.getNaviFixY();
    else
      naviFixY = this.mapView.getNaviFixY2D();
    float fSkew = 0;
    if (b3d) {
      fSkew = fSkewAngle;
    }
    if (naviFixY < 0)
      naviFixY = this.mapView.viewWidth / 2;

    return calcNaviZoomWithSkew(0, fSkew, iNaviBarHigh, this.mapView.viewHeight - naviFixY,
        latlngBounds.southwest, latlngBounds.northeast);
  }

  @Override
  public float calNaviLevel2(LatLng latlngCurrent, LatLng latlngNext, float fSkewAngle, float fRotateAngle,
                             int iNaviBarHigh, int naviFixY, boolean b3d) {
    if (latlngCurrent == null || latlngNext == null)
      return 0;
    NavLog.d("temp_test","calNaviLevel2: currentPos:("+latlngCurrent.longitude+","+latlngCurrent.latitude+")"
        +",nextPos:("+latlngNext.longitude+","+latlngNext.latitude+")"
        +",skewangle:"+fSkewAngle +" rotateangle:"+fRotateAngle
        +" iNaviBarHigh:"+iNaviBarHigh +" bo3d:"+b3d);
    float fSkew = 0f;
    if (b3d) {
      fSkew = fSkewAngle;
    }
    return calcNaviZoomWithSkew(fRotateAngle, fSkew, iNaviBarHigh, naviFixY, latlngCurrent, latlngNext);
  }

  @Override
  public float calNaviLevel3(LatLng latlngCurrent, LatLng latlngNext, float fSkewAngle, float fRotateAngle,
                             int iNaviBarHigh, int naviFixY, boolean b3d, float lastScaleLevel) {
    if (latlngCurrent == null || latlngNext == null)
      return lastScaleLevel;
    NavLog.d("BestView","calNaviLevel3: currentPos:("+latlngCurrent.longitude+","+latlngCurrent.latitude+")"
        +",nextPos:("+latlngNext.longitude+","+latlngNext.latitude+")"
        +",skewangle:"+fSkewAngle +" rotateangle:"+fRotateAngle
        +" iNaviBarHigh:"+iNaviBarHigh +" bo3d:"+b3d);
    float fSkew = 0f;
    if (b3d) {
      fSkew = fSkewAngle;
    }
    return calcNavZoomWithLastLevel(fRotateAngle, fSkew, iNaviBarHigh, naviFixY, latlngCurrent, latlngNext, lastScaleLevel);
  }


  /**
   * Fits the segment from current to next after rotating it by amapX degrees. The width is the
   * full view width. The height runs from the top padding down to the screen-center row, enlarged
   * by 1.2 and stretched by 1/cos(skew). The ipadbom argument is not read.
   */
  public float calcNaviZoomWithSkew(float amapX, float amapY, int ipadtop,
      int ipadbom, LatLng latlngCurrent, LatLng latlngNext) {
    int iScreenWidth2 = this.mapView.viewWidth;
    // Example: a 1920 px view with center proportion 0.7 gives 1344 px, and top padding 200 turns
    // that into (1344 - 200) * 1.2 = 1372 px.
    int iScreenHigh = (int)(this.mapView.viewHeight * this.screenCenterY);
    int iScreenHigh2 = (int)((iScreenHigh - ipadtop) * 1.2);

    if (iScreenWidth2 == 0 || iScreenHigh == 0 || latlngCurrent == null
      || latlngNext == null)
      return 0;

    GeoPoint ptCurrent = MapUtil.getGeoPointFromLatLng(latlngCurrent);
    GeoPoint ptNext = MapUtil.getGeoPointFromLatLng(latlngNext);

    DoublePoint ptCurrentDouble = geoToDoublePoint(ptCurrent, null);
    DoublePoint ptNextDouble = geoToDoublePoint(ptNext, null);


    double moveX = ptNextDouble.x - ptCurrentDouble.x;
    double moveY = ptNextDouble.y - ptCurrentDouble.y;

    double dRxy;
    // A vertical segment has no slope, so it gets plus or minus 90 degrees directly instead of
    // dividing by zero.
    if (moveX == 0) {
      if (moveY > 0)
        dRxy = Math.PI / 2d;
      else
        dRxy = -Math.PI / 2d;
    }
    else
      dRxy = Math.atan(moveY / moveX);

    // Angle between the segment and the screen's vertical, plus the rotation in radians. Sine and
    // cosine then split the segment length into the width and the height it needs, both taken as
    // positive.
    double angleSlope = 1.5707963267948966D - dRxy + amapX / 180f * Math.PI;
    double lineLen = Math.sqrt(moveY * moveY + moveX * moveX);
    double dSX = Math.sin(angleSlope) * lineLen;
    if (dSX < 0)
      dSX = Math.abs(dSX);
    double dSY = lineLen * Math.cos(angleSlope);
    if (dSY < 0)
      dSY = Math.abs(dSY);

    dSX = dSX * 1;
    dSY = dSY * 1;

    // stretch the usable height by the camera skew
    int iScreenHigh3 = (int)(iScreenHigh2 / Math.cos((amapY == 90 ? 89f : amapY) * Math.PI / 180));

    // The skew stretch divides by cos(skew): 60 degrees doubles the height, and 90 is replaced by
    // 89 to keep the cosine non-zero. Non-positive sizes become 1 pixel so the logs stay finite.
    if (iScreenWidth2 <= 0) iScreenWidth2 = 1;
    if (iScreenHigh3 <= 0) iScreenHigh3 = 1;

    double dSacleX = Math.log(dSX / (iScreenWidth2)) / Math.log(2);
    double dSacleY = Math.log(dSY / (iScreenHigh3)) / Math.log(2);
    // A negative log means the segment already fits at level 20, so it is clamped to 0 and the
    // result never exceeds 20.
    if (dSacleX < 0) dSacleX = 0;
    if (dSacleY < 0) dSacleY = 0;

    float fDestiLevel = (float)(MAX_SCALE_LEVEL - Math.max(dSacleX, dSacleY));
    NavLog.d("temp_test","calNavigationZoomToSpan " + dSX
        + "："+dSY + "  "+dSacleX
        +"："+dSacleY);
    NavLog.d("temp_test","calNavigationZoomToSpan fDestiLevel:" + fDestiLevel
        + " iScreenHigh:" + iScreenHigh3);


    return fDestiLevel;
  }

  /**
   * Same level calculation as calcNavZoomToSpanAndCenter, but on the current view size and without
   * a center. Unlike calcNaviZoomWithSkew it does not clamp, so small bounds give levels above 20.
   */
  public float calNaviZoomForBounds(int ipadleft, int ipadright, int ipadtop, int ipadbom,
                                    LatLng latlngLeftDown, LatLng latlngRightUp) {

    int iScreenWidth = this.mapView.viewWidth;
    int iScreenHigh = this.mapView.viewHeight;

    if (iScreenWidth == 0 || iScreenHigh == 0 || latlngLeftDown == null
        || latlngRightUp == null)
      return 0;

    GeoPoint ptLeftDown = MapUtil.getGeoPointFromLatLng(latlngLeftDown);
    GeoPoint ptRightUp = MapUtil.getGeoPointFromLatLng(latlngRightUp);

    DoublePoint doublePointLD = geoToDoublePoint(ptLeftDown, null);
    DoublePoint doublePointRU = geoToDoublePoint(ptRightUp, null);

    double moveX = doublePointRU.x - doublePointLD.x;
    if (moveX < 0)
      moveX = Math.abs(moveX);

    double moveY = doublePointRU.y - doublePointLD.y;
    if (moveY < 0)
      moveY = Math.abs(moveY);

    double dMoveRate = 1.00;
    moveX = moveX * dMoveRate;
    moveY = moveY * dMoveRate;


    int iScreenWidth2 = iScreenWidth - ipadleft - ipadright;
    if (iScreenWidth2 <= 0)
      iScreenWidth2 = 1;

    int iScreenHigh2 = iScreenHigh - ipadtop - ipadbom;
    if (iScreenHigh2 <= 0)
      iScreenHigh2 = 1;

    double dSacleX = Math.log(moveX / iScreenWidth2) / Math.log(2);
    double dSacleY = Math.log(moveY / iScreenHigh2) / Math.log(2);

    dSacleX = Math.max(dSacleX, dSacleY);

    float zoomlevel = (float)(MAX_SCALE_LEVEL - dSacleX);

    return zoomlevel;
  }

  /**
   * Turns off MapParamConstant parameters for two specific host package names. It tests the
   * instance context, which the constructor sets just before this call.
   */
  private void applyPackageConfig(Context ct) {
    if (null != context) {
      String pname = ct.getPackageName();
      if (pname.equals("com.sdu.didi.psnger") || pname.equals("com.didi.es.psngr")) {
        MapParamConstant.setParamEnabled(false);
      }
    }
  }

  /**
   * These four return the state provider's zoom level, rotation, skew and scale; the scale falls
   * back to 2^-16.
   */
  public float getZoomLevel() {
    return mapStateProvider != null ? mapStateProvider.getZoomLevel() : 0;
  }

  public float getRotate() {
    return mapStateProvider != null ? mapStateProvider.getRotate() : 0;
  }

  public float getSkew() {
    return mapStateProvider != null ? mapStateProvider.getSkew() : 0;
  }

  public float getScale() {
    return mapStateProvider != null ? mapStateProvider.getScale() : 1.5258789e-05F;
  }

  /**
   * Offsets are truncated to whole pixels. A pair of exact zeros returns early, but a fractional
   * offset such as 0.5 still reaches the core as 0.
   */
  private void scrollByPixels(float dx, float dy, boolean animated, long duration, DidiMap.CancelableCallback callback) {
    if (mapView == null)
      return;
    if (dx == 0 && dy == 0)
      return;
    if (!animated) {
      mapView.getMap().scrollBy((int) dx, (int) dy);
    } else {
      CameraAnimation animation = new CameraAnimation(10000);
      animation.setScrollBy((int)dx, (int)dy);
      animation.setStateProvider(mapStateProvider);
      animation.setCallback(callback);
      animation.setDuration(duration);
      mapView.getMap().startAnimation(animation);
    }
  }


  /**
   * Centers on the position at the given level, clamped to the core maximum and converted to scale
   * 1/2^(max - zoom). Animated moves use the core's animateToWithScale when it can animate to the
   * point and flat is false; that path ignores duration. Otherwise, including when flat is true, a
   * CameraAnimation carries the center and the clamped level.
   */
  private void moveCameraToLatLng(double latitude, double longitude, float zoom, boolean animated, long duration, final DidiMap.CancelableCallback callback, boolean flat) {
    if (mapView == null)
      return;
    int lat = (int)(latitude * 1000000);
    int lon = (int)(longitude * 1000000);

    float currentZoom = ZoomLevelUtil.toLevel(mapView.getMap().getMaxScaleLevel());
    if (zoom >= currentZoom)
      zoom = currentZoom;


    float fLevel = (float)(1 / Math.pow(2, currentZoom - zoom));

    if (!animated) {
      mapView.getMap().setCenter(lat, lon);
      mapView.getMap().setScale(fLevel);
    } else {
      GeoPoint geopoint = new GeoPoint(lat, lon);
      if (mapView.getMap().canAnimateTo(geopoint) && !flat) {

        // The wrapper posts onFinish or onCancel to the view's handler. No wrapper is built for a
        // null callback, so the core animates without a listener.
        AnimationListener callbackWrapper = (callback != null) ? new AnimationListener() {
          @Override
          public void onAnimationStart() {
          }

          @Override
          public void onAnimationFinish() {
            mapView.handler.post(new Runnable() {
              @Override
              public void run() {
                if (callback != null)
                  callback.onFinish();
              }
            });
          }

          @Override
          public void onAnimationCancel() {
            mapView.handler.post(new Runnable() {
              @Override
              public void run() {
                if (callback != null)
                  callback.onCancel();
              }
            });
          }
        } : null;
        mapView.getMap().animateToWithScale(geopoint, fLevel, callbackWrapper);
      } else {
        CameraAnimation animation = new CameraAnimation(10000);
        animation.setCenter(lat, lon);
        animation.setZoom(zoom);
        animation.setStateProvider(mapStateProvider);
        animation.setCallback(callback);
        animation.setDuration(duration);
        mapView.getMap().startAnimation(animation);
      }
    }
  }

  /**
   * Like moveCameraToLatLng but keeps the current scale. The core's animateTo path is used only
   * when canAnimateTo accepts the point and flat is false.
   */
  private void moveToLatLng(double latitude, double longitude, boolean animated, long duration, final DidiMap.CancelableCallback callback, boolean flat) {
    if (mapView == null)
      return;
    int lat = (int)(latitude * 1000000);
    int lon = (int)(longitude * 1000000);

    if (!animated) {
      mapView.getMap().setCenter(lat, lon);
    } else {
      GeoPoint geopoint = new GeoPoint(lat, lon);
      if (mapView.getMap().canAnimateTo(geopoint) && !flat) {
        AnimationListener callbackWrapper = (callback != null) ? new AnimationListener() {
          @Override
          public void onAnimationStart() {
          }

          @Override
          public void onAnimationFinish() {
            mapView.handler.post(new Runnable() {
              @Override
              public void run() {
                if (callback != null)
                  callback.onFinish();
              }
            });
          }

          @Override
          public void onAnimationCancel() {
            mapView.handler.post(new Runnable() {
              @Override
              public void run() {
                if (callback != null)
                  callback.onCancel();
              }
            });
          }
        } : null;
        mapView.getMap().animateTo(new GeoPoint(lat, lon), callbackWrapper);
      } else {
        CameraAnimation animation = new CameraAnimation(10000);
        animation.setCenter(lat, lon);
        animation.setStateProvider(mapStateProvider);
        animation.setCallback(callback);
        animation.setDuration(duration);
        mapView.getMap().startAnimation(animation);
      }
    }
  }

  /**
   * Applies target, zoom, bearing and tilt from a CameraPosition. A negative tilt leaves the skew
   * unchanged, and a target that converts to null keeps the current center. The direct path clamps
   * zoom to the core maximum; the animation receives the zoom unclamped.
   */
  private void moveToCameraPosition(CameraPosition position, boolean animated, long duration, DidiMap.CancelableCallback callback) {
    if (mapView == null)
      return;
    if (position == null)
      return;
    GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(position.target);
    if (!animated) {
      float zoom = position.zoom;
      float maxZoom = ZoomLevelUtil.toLevel(mapView.getMap().getMaxScaleLevel());
      double fLevel = 1.0 / Math.pow(2.0, maxZoom - (zoom >= maxZoom ? maxZoom : zoom));
      if (geoPoint != null) {
        mapView.getMap().setCenter(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
      }
      mapView.getMap().setScale((float) fLevel);
      mapView.getMap().setRotate(position.bearing);
      if (position.tilt >= 0) {
        mapView.getMap().setSkew(position.tilt);
      }
    } else {
      CameraAnimation animation = new CameraAnimation(10000);
      if (geoPoint != null) {
        animation.setCenter(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
      }
      animation.setZoom(position.zoom);
      animation.setRotate(position.bearing);
      if (position.tilt >= 0) {
        animation.setSkew(position.tilt);
      }
      animation.setStateProvider(mapStateProvider);
      animation.setDuration(duration);
      animation.setCallback(callback);
      mapView.getMap().startAnimation(animation);
    }
  }

  /**
   * Fits the bounds with per-side padding and resets rotation and skew to 0. The level is lowered
   * by 0.15, so each axis shows about 11 percent more than the box (2^0.15 is about 1.11). Without
   * a sized surface, bounds, padding and callback are parked on the view for the surface restorer.
   * The restorer applies neither the 0.15 margin nor the duration.
   */
  private void fitBoundsWithPadding(LatLngBounds bounds, int padLeft, int padRight, int padTop, int padBottom, boolean animated, long duration, final DidiMap.CancelableCallback callback) {
    if (bounds == null)
      return;
    if (bounds.northeast == null
        || bounds.southwest == null) return;
    if (mapView.viewWidth != 0 && mapView.viewHeight != 0) {
      // Clearing the listener drops any fit still waiting for the surface, so the latest request
      // wins.
      mapView.setOnSurfaceChangedListener(null);

      GeoPoint geoCenter = new GeoPoint();

      float fDestiLevel = calcNavZoomToSpanLogged(padLeft, padRight, padTop, padBottom,
          bounds.southwest, bounds.northeast, geoCenter, is3D);
      fDestiLevel -= 0.15f;

      int viewLat = geoCenter.getLatitudeE6();
      int viewLng = geoCenter.getLongitudeE6();

      if (!animated) {
        mapView.getMap().setCenter(viewLat, viewLng);
        // The center is set first, and zoomToLevel then changes only the scale; rotation and skew
        // are reset afterwards, so the box appears north-up and flat.
        zoomToLevel(fDestiLevel, false, duration, null);
        mapView.getMap().setRotate(0);
        mapView.getMap().setSkew(0);
      } else {
        CameraAnimation animation = new CameraAnimation(10000);
        animation.setRotate(0);
        animation.setSkew(0);
        animation.setCenter(viewLat, viewLng);
        animation.setZoom(fDestiLevel);
        animation.setStateProvider(mapStateProvider);
        animation.setCallback(callback);
        animation.setDuration(duration);
        mapView.getMap().startAnimation(animation);
      }

    } else {
      // the surface has no size yet, fit once it changes
      mapView.pendingSouthwest = bounds.southwest;
      mapView.pendingNortheast = bounds.northeast;
      mapView.pendingPaddingLeft = padLeft;
      mapView.pendingPaddingRight = padRight;
      mapView.pendingPaddingTop = padTop;
      mapView.pendingPaddingBottom = padBottom;
      mapView.pendingCallback = callback;
      mapView.setOnSurfaceChangedListener(animated ? animatedSurfaceRestorer : surfaceRestorer);
    }
  }

  /**
   * Uses equal padding on all sides through calcNavZoomToSpan, so the center is always the box
   * midpoint and no margin is subtracted. When deferred, it stores the single padding value in
   * pendingPadding.
   */
  private void fitBoundsWithWidth(LatLngBounds bounds, int padding, boolean animated, long duration, final DidiMap.CancelableCallback callback) {
    if (bounds == null)
      return;
    if (bounds.northeast == null
        || bounds.southwest == null) return;
    if (mapView.viewWidth != 0 && mapView.viewHeight != 0) {
      mapView.setOnSurfaceChangedListener(null);

      GeoPoint geoCenter = new GeoPoint();

      float fDestiLevel = calcNavZoomToSpan(padding, padding,
          padding, padding, bounds.southwest, bounds.northeast, geoCenter);

      int viewLat = geoCenter.getLatitudeE6();
      int viewLng = geoCenter.getLongitudeE6();

      if (!animated) {
        mapView.getMap().setCenter(viewLat, viewLng);
        zoomToLevel(fDestiLevel, false, duration, null);
        mapView.getMap().setRotate(0);
        mapView.getMap().setSkew(0);
      } else {
        CameraAnimation animation = new CameraAnimation(10000);
        animation.setRotate(0);
        animation.setSkew(0);
        animation.setCenter(viewLat, viewLng);
        animation.setZoom(fDestiLevel);
        animation.setStateProvider(mapStateProvider);
        animation.setCallback(callback);
        animation.setDuration(duration);
        mapView.getMap().startAnimation(animation);
      }
    } else {
      mapView.pendingSouthwest = bounds.southwest;
      mapView.pendingNortheast = bounds.northeast;
      mapView.pendingPadding = padding;
      mapView.pendingCallback = callback;
      mapView.setOnSurfaceChangedListener(animated ? animatedSurfaceRestorer : surfaceRestorer);
    }
  }

  /**
   * Invoked by the view when its surface changes; it is set or cleared through
   * setOnSurfaceChangedListener.
   */
  public interface OnSurfaceChangedListener {
    void onSurfaceChanged();
  }

  /**
   * Completes a fit parked by a fit helper once the view has a non-zero size. It unregisters
   * itself first, so it runs at most once per registration even when nothing is pending. It then
   * computes level and midpoint from the stored corners and padding, applies them directly or
   * through an animation with no duration, and clears the pending fields so a later restorer finds
   * nothing.
   */
  private class SurfaceRestorer implements OnSurfaceChangedListener {

    private boolean animated = false;

    public SurfaceRestorer(boolean b) {
      animated = b;
    }

    @Override
    public void onSurfaceChanged() {
      // A change that still reports zero size leaves the restorer registered for the next change.
      if (mapView.viewWidth == 0 || mapView.viewHeight == 0)
        return;
      mapView.setOnSurfaceChangedListener(null);

      if (mapView.pendingSouthwest == null || mapView.pendingNortheast == null) {
        return;
      }
      GeoPoint geoCenter = new GeoPoint();
      float fDestiLevel = 0;
      if (mapView.pendingPaddingLeft == 0 && mapView.pendingPaddingRight == 0
              && mapView.pendingPaddingTop == 0 && mapView.pendingPaddingBottom == 0)
        fDestiLevel = calcNavZoomToSpan(0, 0, 0, 0, mapView.pendingSouthwest, mapView.pendingNortheast, geoCenter);
      else
        fDestiLevel = calcNavZoomToSpan(mapView.pendingPaddingLeft, mapView.pendingPaddingRight, mapView.pendingPaddingTop,
            mapView.pendingPaddingBottom, mapView.pendingSouthwest, mapView.pendingNortheast, geoCenter);
      DidiMap.CancelableCallback callback = mapView.pendingCallback;
      int viewLat = geoCenter.getLatitudeE6();
      int viewLng = geoCenter.getLongitudeE6();


      if (animated) {
        CameraAnimation animation = new CameraAnimation(10000);
        animation.setRotate(0);
        animation.setSkew(0);
        animation.setCenter(viewLat, viewLng);
        animation.setZoom(fDestiLevel);
        animation.setStateProvider(mapStateProvider);
        animation.setCallback(callback);
        mapView.getMap().startAnimation(animation);
      } else {
        mapView.getMap().setRotate(0);
        mapView.getMap().setSkew(0);
        mapView.getMap().setCenter(viewLat, viewLng);
        zoomToLevel(fDestiLevel, false, 0, null);
      }

      mapView.pendingSouthwest = null;
      mapView.pendingNortheast = null;
      mapView.pendingPaddingLeft = 0;
      mapView.pendingPaddingRight = 0;
      mapView.pendingPaddingTop = 0;
      mapView.pendingPaddingBottom = 0;
      mapView.pendingCallback = null;

    }
  }

  /**
   * Fires the map-loaded callback on the first stable notification after it was set, then clears
   * it, so later stable events reach only the view.
   */
  private final OnMapStabledListener stableListener = new OnMapStabledListener() {
    @Override
    public void onStable() {
      if (mapView.mapLoadedCallback != null) {
        mapView.mapLoadedCallback.onMapLoaded();
      }
      mapView.onMapStabled();
      mapView.mapLoadedCallback = null;
    }
  };

  /**
   * Touches only rotation and skew. The animation carries no center or zoom, and the direct path
   * makes two separate core calls.
   */
  private void setRotationAndTilt(float rotate, float tilt, boolean animated, long duration, DidiMap.CancelableCallback callback) {
    if (animated) {
      CameraAnimation animation = new CameraAnimation(10000);
      animation.setRotate(rotate);
      animation.setSkew(tilt);
      animation.setStateProvider(mapStateProvider);
      animation.setCallback(callback);
      animation.setDuration(duration);
      mapView.getMap().startAnimation(animation);
    } else {
      mapView.getMap().setRotate(rotate);
      mapView.getMap().setSkew(tilt);
    }
  }

  /**
   * Asks the element fitter for a scale and center that show all elements within the padding, then
   * applies them on the view's handler. The animated path turns the scale into a level as int(max
   * level) - log2(1/levelScale) - 2, clamped at 0. Example: max 20 and levelScale 0.25 give 20 - 2
   * - 2 = 16. The direct path sets the center and the scale as returned, and null or empty
   * elements or a missing fitter do nothing.
   */
  private void showElementsInRect(List<IMapElement> elements, int left, int right, int top, int bottom, final boolean animated, final long duration, final DidiMap.CancelableCallback callback) {
    if (mapView == null)
      return;
    ElementFitter elementFitter = (ElementFitter) mapView.getMap().getElementFitter();
    if (elementFitter == null)
      return;
    if (elements == null || elements.isEmpty())
      return;


    // Each Rect field holds the padding on that side, not a screen coordinate.
    elementFitter.fitElements(elements, new Rect(left, top, right, bottom), new ElementFitter.FitCallback() {
      @Override
      public void onFitted(float levelScale, GeoPoint geoCenter, double span) {

        // Results are applied on the view's handler rather than inside the fitter callback.
        mapView.handler.post(new Runnable() {
          @Override
          public void run() {
            if (animated) {
              double zoomLevel = (int) getMaxZoomLevel() - Math.log(1.0F / levelScale) / Math.log(2) - 2;
              if (zoomLevel < 0) {
                zoomLevel = 0;
              }
              new GeoPoint(geoCenter);
              CameraAnimation animation = new CameraAnimation(10000);
              animation.setCenter(geoCenter.getLatitudeE6(), geoCenter.getLongitudeE6());
              animation.setZoom((float)zoomLevel);
              animation.setStateProvider(mapStateProvider);
              animation.setCallback(callback);
              animation.setDuration(duration);
              mapView.getMap().startAnimation(animation);
            } else {
              mapView.getMap().setCenterPoint(geoCenter);
              mapView.getMap().setScale(levelScale);
            }
          }
        });
      }
    });
  }

  //获取缩放到指定范围的缩放级别和地图中心点
  @Override
  public CameraPosition calculateZoomToSpanLevel(List<IMapElement> elements, List<LatLng> points, int paddingLeft,
                                                         int paddingRight, int paddingTop, int paddingBottom) {
    // Computes a camera for points and elements without moving the map. Points alone give the
    // midpoint and level of their box; a single point gives that point at the current level. With
    // elements, the points seed the fitter's target scale, and the call blocks up to 200 ms for
    // the fitter callback. If no callback arrives in time the result is null, and no points and no
    // elements also return null.
    ElementFitter elementFitter = (ElementFitter) mapView.getMap().getElementFitter();
    if (elementFitter == null)
      return null;

    LatLng center = new LatLng(0, 0);
    float scaleLevel = 22;
    List<LatLng> scaleLatlngs = new ArrayList<LatLng>();
    if (points != null && !points.isEmpty() ) {
      if (points.size() == 1) {
        LatLng onepoint = points.get(0);
        center = onepoint;
        // A single point has no extent, so the current map level is kept instead of computing a
        // span.
        scaleLevel = mapView.getMap().getLevel();
        scaleLatlngs.add(onepoint);
      } else {
        // Each bound starts at 0 and takes the first usable point's value while it is still 0,
        // then widens to the minimum and maximum seen; null points are skipped.
        double fromLatitude = 0, fromLongitude = 0, toLongitude = 0, toLatitude = 0;
        for (LatLng point : points) {
          if (point == null)
            continue;
          if (fromLatitude == 0)
            fromLatitude = point.latitude;
          if (fromLongitude == 0)
            fromLongitude = point.longitude;
          if (toLatitude == 0)
            toLatitude = point.latitude;
          if (toLongitude == 0)
            toLongitude = point.longitude;

          if (point.latitude < fromLatitude)
            fromLatitude = point.latitude;
          if (point.latitude > toLatitude)
            toLatitude = point.latitude;
          if (point.longitude < fromLongitude)
            fromLongitude = point.longitude;
          if (point.longitude > toLongitude)
            toLongitude = point.longitude;
        }
        LatLng fLatLng = new LatLng(fromLatitude, fromLongitude);
        LatLng tolatlng = new LatLng(toLatitude, toLongitude);
        // calcuteZoomToSpanLevel overwrites the fields of the center LatLng with the box midpoint.
        scaleLevel = calcuteZoomToSpanLevel(paddingLeft, paddingRight, paddingTop, paddingBottom, fLatLng, tolatlng, center);
        scaleLatlngs.add(fLatLng);
        scaleLatlngs.add(tolatlng);
      }
    }
    if (elements == null || elements.isEmpty()) {
      if (points == null || points.isEmpty() ) {
        return null;
      }
      // Points without elements return at once with the current skew and rotation, with no fitter
      // call and no wait.
      return new CameraPosition(center, scaleLevel, this.mapView.getMap().getSkew(),mapView.getMap().getRotate());
    }

    Rect paddingRect = new Rect(paddingLeft,paddingTop,paddingRight, paddingBottom) ;
    lastCameraPosition = null;
    float targetLevelScale = 4;
    // Only levels 4 to 20 become a scale hint of 1/2^(20 - level), so 18 gives 0.25. The initial
    // 22, kept when no points are given, falls outside this range and leaves the hint at 4.
    if (scaleLevel >= 4 && scaleLevel <= 20) {
      targetLevelScale = (float)(1 / Math.pow(2, 20 - scaleLevel));
    }
    // The callback stores lastCameraPosition and calls notifyAll under this instance's monitor,
    // which ends the wait below early.
    elementFitter.fitElementsWithPoints(elements, targetLevelScale, MapUtil.getGeoPointFromLatLng(scaleLatlngs), paddingRect, new ElementFitter.FitCallback() {
          @Override
          public void onFitted(float levelScale, GeoPoint geoCenter, double span) {
            LatLng target = MapUtil.getLatLngFromGeoPoint(geoCenter);
            // Same level formula as showElementsInRect, clamped at 0.
            double zoom = (int) getMaxZoomLevel() - Math.log(1.0F / levelScale) / Math.log(2) - 2;
            if (zoom < 0) {
              zoom = 0;
            }
            lastCameraPosition = new CameraPosition(target, (float)zoom, mapView.getMap().getSkew(), mapView.getMap().getRotate());

            synchronized (MapManager.this) {
              MapManager.this.notifyAll();
            }
          }
        }
    );

    // The wait lasts at most 200 ms. An interrupt restores the thread's interrupt flag and returns
    // whatever has been stored so far.
    synchronized (this) {
      try {
        wait(200);
      } catch (InterruptedException e) {
        // Restore the interrupted status
        Thread.currentThread().interrupt();
        if (lastCameraPosition == null) {
          HWLog.e(1, "MapManager", "calculate cameraPosition position callback no response,return null");
        }

        e.printStackTrace();
      }
    }
    return lastCameraPosition;

  }

  //获取缩放到指定范围的缩放级别和地图中心点
  @Override
  public CameraPosition calculateZoomToSpanLevel(List<IMapElement> elements, List<LatLng> points, int paddingLeft,
                                                         int paddingRight, int paddingTop, int paddingBottom, LatLng center) {
    // Same as the other overload, except that center is also handed to fitElementsAroundCenter.
    // The points-only result still uses the computed midpoint or the single point.
    ElementFitter elementFitter = (ElementFitter) mapView.getMap().getElementFitter();
    if (elementFitter == null)
      return null;

    LatLng defaultCenter = new LatLng(0, 0);
    List<LatLng> scaleLatlngs = new ArrayList<LatLng>();
    float scaleLevel = 22;
    if (points != null && !points.isEmpty() ) {
      if (points.size() == 1) {
        LatLng onepoint = points.get(0);
        defaultCenter = onepoint;
        scaleLevel = mapView.getMap().getLevel();
        scaleLatlngs.add(onepoint);
      } else {
        double fromLatitude = 0, fromLongitude = 0, toLongitude = 0, toLatitude = 0;
        for (LatLng point : points) {
          if (point == null)
            continue;
          if (fromLatitude == 0)
            fromLatitude = point.latitude;
          if (fromLongitude == 0)
            fromLongitude = point.longitude;
          if (toLatitude == 0)
            toLatitude = point.latitude;
          if (toLongitude == 0)
            toLongitude = point.longitude;

          if (point.latitude < fromLatitude)
            fromLatitude = point.latitude;
          if (point.latitude > toLatitude)
            toLatitude = point.latitude;
          if (point.longitude < fromLongitude)
            fromLongitude = point.longitude;
          if (point.longitude > toLongitude)
            toLongitude = point.longitude;
        }
        LatLng fLatLng = new LatLng(fromLatitude, fromLongitude);
        LatLng tolatlng = new LatLng(toLatitude, toLongitude);
        scaleLevel = calcuteZoomToSpanLevel(paddingLeft, paddingRight, paddingTop, paddingBottom, fLatLng, tolatlng, defaultCenter);
        scaleLatlngs.add(fLatLng);
        scaleLatlngs.add(tolatlng);
      }
    }
    if (elements == null || elements.isEmpty()) {
      if (points == null || points.isEmpty() ) {
        return null;
      }
      return new CameraPosition(defaultCenter, scaleLevel, this.mapView.getMap().getSkew(),mapView.getMap().getRotate());
    }

    Rect paddingRect = new Rect(paddingLeft,paddingTop,paddingRight, paddingBottom) ;
    lastCameraPosition = null;
    float targetLevelScale = 4;
    if (scaleLevel >= 4 && scaleLevel <= 20) {
      targetLevelScale = (float)(1 / Math.pow(2, 20 - scaleLevel));
    }
    // The center is appended after the box corners, so it is among the points the fitter must
    // show.
    scaleLatlngs.add(center);
    elementFitter.fitElementsAroundCenter(elements, targetLevelScale, MapUtil.getGeoPointFromLatLng(scaleLatlngs), paddingRect, center, new ElementFitter.FitCallback() {
          @Override
          public void onFitted(float levelScale, GeoPoint geoCenter, double span) {
            LatLng target = MapUtil.getLatLngFromGeoPoint(geoCenter);
            double zoom = (int) getMaxZoomLevel() - Math.log(1.0F / levelScale) / Math.log(2) - 2;
            if (zoom < 0) {
              zoom = 0;
            }
            lastCameraPosition = new CameraPosition(target, (float)zoom, mapView.getMap().getSkew(), mapView.getMap().getRotate());

            synchronized (MapManager.this) {
              MapManager.this.notifyAll();
            }
          }
        }
    );

    synchronized (this) {
      try {
        wait(200);
      } catch (InterruptedException e) {
        // Restore the interrupted status
        Thread.currentThread().interrupt();
        if (lastCameraPosition == null) {
          HWLog.e(1, "MapManager", "calculate cameraPosition position callback no response,return null");
        }

        e.printStackTrace();
      }
    }
    return lastCameraPosition;

  }

  /**
   * Returns the box level through calcNavZoomToSpan, so the center is the plain midpoint. When
   * targetPoint is non-null, its latitude and longitude fields are overwritten with that center,
   * converted from E6 integers. Both corners must be non-null because the logging dereferences
   * them.
   */
  @Override
  public float calcuteZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom,
                                              LatLng fromLatLng, LatLng toLatLng, LatLng targetPoint) {
    GeoPoint geoCenter = new GeoPoint();
    float levelScale = calcNavZoomToSpan(paddingLeft, paddingRight, paddingTop, paddingBottom, fromLatLng, toLatLng, geoCenter);
    if (targetPoint != null) {
      targetPoint.latitude = geoCenter.getLatitudeE6() / 1000000.0;
      targetPoint.longitude = geoCenter.getLongitudeE6() / 1000000.0;
    }
    return levelScale;
  }

  /**
   * Level for the box with no padding and no center output.
   */
  @Override
  public float getZoomToSpanLevel(LatLng fromLatLng, LatLng toLatLng) {
    return calcuteZoomToSpanLevel(0,0,0,0,fromLatLng, toLatLng, null);

  }

  @Override
  public void clearRouteNameSegments() {
    if (mapView == null)
      return;
    mapView.getMap().clearRouteNameSegments();
  }

  public void setZOrderMediaOverlay(boolean b) {
    mapView.setZOrderMediaOverlay(b);
  }

  public MapSurfaceView getMapCore() {
    return mapView;
  }

  public int getLanguage() {
    return mapView.getLanguage();
  }

  /**
   * Disabling also clears the current style at once. Re-enabling does not bring it back; style
   * data has to be set again.
   */
  public void setStyleEnabled(boolean enabled) {
    customStyleEnabled = enabled;
    if (!customStyleEnabled)
      setMapStyleData((byte[]) null);
  }

  /**
   * With no core it returns 0 without storing the flag; otherwise the stored flag feeds later
   * bounds fits.
   */
  public int setMapIs3D(boolean is3d) {
    if (mapView == null || mapView.getMap() == null)
      return 0;
    is3D = is3d;

    return mapView.getMap().set3DMode(is3d);
  }

  /**
   * Unregisters the stable listener before releasing the view, then drops view and context. It
   * also clears the static bitmap cache, which every instance shares.
   */
  public void releaseMap() {
    if (mapView != null) {
      mapView.getMap().removeMapStabledListener(stableListener);
      mapView.release();
      mapView = null;
    }
    if (null != context) {
      this.context = null;
    }
    if (null != MapUtil.bimMapCach) {
      MapUtil.bimMapCach.clear();
    }
  }

  public Context getContext() {

    return context;
  }

  @Override
  public LatLng fromScreenLocation(Point screenLoc) {
    if (mapView == null)
      return null;
    DoublePoint doublePoint = new DoublePoint(screenLoc.x, screenLoc.y);
    GeoPoint point = mapView.getMap().getTransformer().fromScreenLocation(doublePoint);
    LatLng latlng = MapUtil.getLatLngFromGeoPoint(point);
    return latlng;
  }

  @Override
  public View getMapView() {
    return mapView;
  }

  public int getMapFlagJ(boolean flag) {
    if (mapView != null && mapView.getMap() != null) {
      return mapView.getMap().getMapFlagJ(flag);
    }
    return 0;
  }

  /**
   * Only stops any running animation on the core.
   */
  public void resumeMap() {
    mapView.getMap().stopAnimation();
  }

  /**
   * Negative bearings are mapped into 0 to 360: -90 becomes 270, and -450 also becomes 270.
   * Non-negative values pass through unchanged, so 400 stays 400. Zoom comes from getNaviZoomLevel
   * and so includes the fractional part.
   */
  @Override
  public CameraPosition getCameraPosition() {
    if (mapView == null)
      return null;
    LatLng latlng = MapUtil.getLatLngFromGeoPoint(mapView.getMap().getCenter());
    float currentBearing = mapView.getMap().getRotate();
    float bearing = 0f;
    if (currentBearing < 0){
      bearing = (currentBearing % 360) + 360;
    } else {
      bearing = (currentBearing)  ;
    }

    float tilt = mapView.getMap().getSkew();
    float zoom = getNaviZoomLevel();
    return CameraPosition.builder().zoom(zoom).target(latlng).bearing(bearing).tilt(tilt).build();
  }

  /**
   * Adds the base-2 log of the core's scale fraction to its integer level. Level 15 with fraction
   * 1.5 gives about 15.58, and with fraction 0.5 gives 14.
   */
  public float getNaviZoomLevel() {
    int mapLevelI = mapView.getMap().getZoomLevel();
    float floatSc = mapView.getMap().getScaleFraction();
    double mapLevelF = Math.log(floatSc) / Math.log(2);
    return (float)((float) mapLevelI + mapLevelF);
  }

  public int getMapLevel() {
    if (mapView != null && mapView.getMap() != null) {
      return mapView.getMap().getLevel();
    }
    return 0;
  }

  @Override
  public String getCityName(LatLng latLng) {
    if (latLng == null) {
      return null;
    }

    GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latLng);
    String name = mapView.getMap().getCityName(geoPoint);
    return name;
  }

  public void setMapFlag(boolean flag) {
    mapView.getMap().setMapFlag(flag);
  }

  public void setMapStyleData(byte[] data) {
    if (mapView == null)
      return;
    MapCore map = mapView.getMap();
    if (map == null)
      return;
    if (customStyleEnabled)
      map.setMapStyleData(data);
    else
      map.setMapStyleData((byte[]) null);
  }

  public void setMapStyleDataWithType(byte[] data, int type) {
    if (mapView != null && mapView.getMap() != null) {
      mapView.getMap().setMapStyleDataWithType(data, type);
    }
  }

  public void setMapStyleName(String styleName) {
    if (mapView == null || mapView.getMap() == null)
      return;
    mapView.getMap().setMapStyleName(styleName);
  }

  public void setMapFlagE(boolean flag) {
    mapView.getMap().setMapFlagE(flag);
  }


  public void setMapFlagB(boolean flag) {
    mapView.getMap().setMapFlagB(flag);
  }

  public void setMapFlagF(boolean flag) {
    mapView.getMap().setMapFlagF(flag);

  }

  public void setMapFlagG(boolean flag) {
    if (mapView == null)
      return;
    mapView.getMap().setMapFlagG(flag);

  }

  public void setMapRects(Rect[] rects) {
    if (mapView != null && mapView.getMap() != null) {
      mapView.getMap().setMapRects(rects);
    }
  }

  /**
   * A null array is replaced by an empty one, so the core always receives an array.
   */
  public void setTrafficEvents(TrafficEventModel[] trafficEventModels) {

    if (mapView == null || mapView.getMap() == null) {
      return;
    }

    TrafficEventModel[] models = trafficEventModels == null ? new TrafficEventModel[0] : trafficEventModels;
    mapView.getMap().setTrafficEvents(models);
  }

  public List<TrafficEventRoutePoint> getTrafficRoutePoints() {
    if (mapView == null) return null;
    MapCore mapCore = mapView.getMap();
    if (mapCore == null) return null;
    return mapCore.getTrafficEventRoutePoints();
  }

  public int[] getScreenPointsAt(double lat, double lon) {
    if (this.mapView == null || mapView.getMap() == null) return null;
    return mapView.getMap().getScreenPointsAt(lat, lon);
  }

  @Override
  public void onNaviFixingChanged(int navibarWidth, int naviBarHeight) {

    if (navibarWidth != 0 && naviBarHeight != 0) {
      if (navStartPoint != null && navEndPoint == null) {
      }
    }
  }

  public void setRouteSections(List<RouteSectionWithName> list, long color, List<GeoPoint> points,
                               int width, int arrow, String endName) {
    if (mapView == null) return;
    mapView.getMap().setRouteSections(list, color, points, width, arrow, endName);
  }

  public void setRouteSectionsSimple(List<RouteSectionWithName> list, List<GeoPoint> endNamePoints,
                                     int width, int arrow) {
    if (mapView == null) return;
    mapView.getMap().setRouteSectionsSimple(list, endNamePoints, width, arrow);
  }

  public void setCompassHidden(boolean hidden) {
    if (mapView == null) return;
    mapView.setCompassMarkerHidden(hidden);
  }

  public int getPaddingLeft() {
    return paddingLeft;
  }

  public int getPaddingTop() {
    return paddingTop;
  }

  public int getPaddingRight() {
    return paddingRight;
  }

  public void setMapPadding(int left, int top, int right, int bottom) {
    mapView.getMap().setPadding(left, top, right, bottom);
  }

  public int getPaddingBottom() {
    return paddingBottom;
  }

  /**
   * Stores the padding for the getters before passing it to the core.
   */
  public void setMapPaddingAnimated(int left, int top, int right, int bottom, boolean anim) {
    paddingLeft = left; paddingTop = top; paddingRight = right; paddingBottom = bottom;
    mapView.getMap().setPaddingAnimated(left, top, right, bottom, anim);
  }

  public void setMapDuration(long duration) {
    if (mapView == null)
      return;
    mapView.getMap().setDuration(duration);
  }

  public void setMapTimedState(long duration, int fps, boolean anim) {
    if (mapView == null || mapView.getMap() == null)
      return;
    mapView.getMap().setTimedState(duration, fps, anim);
  }

  public void setMapCenterAt(GeoPoint pt, float targetWidthRate,
                             float targetHeightRate, boolean anim) {
    if (mapView == null)
      return;
    mapView.setCenterWithRate(pt, targetWidthRate, targetHeightRate, anim);
  }

  public void setMapPosition(float x, float y) {
    mapView.getMap().setMapPosition(x, y);
  }

  public void setMapRotationTilt(float r, float t, float targetLevel) {
    mapView.setRotateSkewLevel(r, t, targetLevel);
  }

  public void setMapViewport(float top, float bottom, float left, float right) {
    if (mapView == null)
      return;
    mapView.getMap().setViewport(top, bottom, left, right);
  }

  public void setMapLanguage(int code) {
    mapView.setLanguage(code);
  }

  /**
   * Looks up the marker's overlay by id. Only a marker overlay converts the position; a missing
   * overlay or any other overlay type gives null.
   */
  public GeoPoint getMarkerGeoPoint(Marker marker) {
    MapOverlay overlay = mapView.findOverlay(marker.getId());
    if (overlay != null && overlay instanceof MarkerOverlay) {
      return ((MarkerOverlay) overlay).toGeoPoint(marker.getPosition());
    } else {
      return null;
    }
  }

  /**
   * Returns the screen point held by the marker overlay, or null for a missing or non-marker
   * overlay.
   */
  public DoublePoint getMarkerDoublePoint(Marker marker) {
    MapOverlay overlay = mapView.findOverlay(marker.getId());
    if (overlay != null && overlay instanceof MarkerOverlay) {
      return ((MarkerOverlay) overlay).getScreenPoint();
    } else {
      return null;
    }
  }

  /**
   * A null marker, a missing overlay, a non-marker overlay or a marker without a route all give
   * null.
   */
  public List<LatLng> getRouteLinePoints(Marker marker) {
    if (mapView == null || marker == null)
      return null;
    MapOverlay overlay = mapView.findOverlay(marker.getId());
    if (overlay != null && overlay instanceof MarkerOverlay) {
      MarkerRoute route = ((MarkerOverlay) overlay).getRoute();
      if (route == null)
        return null;
      return route.getPoints();
    }
    return null;
  }

  @Override
  public void setCompassExtraPadding(int extraWidth) {
    if (mapView == null)
      return;
    mapView.setCompassExtraPadding(extraWidth);
  }

  @Override
  public void setCompassExtraPadding(int extraWidth, int extraHeight) {
    if (mapView == null)
      return;
    mapView.setCompassExtraOffset(extraWidth, extraHeight);
  }

  public void setMapCenterOffset(int dx, int dy) {
    if (mapView == null)
      return;
    mapView.getMap().setCenterOffset(dx, dy);
  }

  @Override
  public void setDisplayFishBoneGrayBubbleOnly(boolean enable) {
    if (mapView == null || mapView.getMap() == null)
      return;
    mapView.getMap().setDisplayFishBoneGrayBubbleOnly(enable);
  }

  public void refreshMapStable() {
    if (mapView == null || mapView.getMap() == null)
      return;
    mapView.getMap().refreshMapStable();
  }

  public void stopMapAnimation() {
    if (mapView == null) {
      return;
    }
    mapView.getMap().stopMapAnimation();
  }

  /**
   * Stores the proportions for calcNaviZoomWithSkew and passes them to the core with a third
   * argument of 0.
   */
  @Override
  public void setMapScreenCenterProportion(float x, float y, boolean b3d) {
    if (mapView == null)
      return;
    screenCenterX = x;
    screenCenterY = y;
    mapView.getMap().setScreenCenterProportion(x, y, 0, b3d);
  }

  /**
   * Clamps both proportions to 0..1 and converts them to pixels from the current view size; 0.5
   * and 0.75 on a 1080x1920 view give (540, 1440). A view without a size yet gives (0, 0). The
   * proportions are also stored on the view.
   */
  @Override
  public void setNaviFixingProportion(float x, float y) {
    if (mapView == null)
      return;

    if (x < 0)
      x = 0;
    else if (x > 1)
      x = 1;

    if (y < 0)
      y = 0;
    else if (y > 1)
      y = 1;

    int ixPx = (int)(mapView.viewWidth * x);
    int yPy = (int)(mapView.viewHeight * y);

    mapView.setNaviFixPoint(ixPx, yPy);
    mapView.naviFixProportionX = x;
    mapView.naviFixProportionY = y;
  }

  /**
   * 2D counterpart of setNaviFixingProportion with the same clamping, writing to the 2D fix point
   * and proportions.
   */
  @Override
  public void setNaviFixingProportion2D(float x, float y) {
    if (mapView == null)
      return;

    if (x < 0)
      x = 0;
    else if (x > 1)
      x = 1;

    if (y < 0)
      y = 0;
    else if (y > 1)
      y = 1;

    int ixPx = (int)(mapView.viewWidth * x);
    int yPy = (int)(mapView.viewHeight * y);

    mapView.setNaviFixPoint2D(ixPx, yPy);
    mapView.naviFixProportion2DX = x;
    mapView.naviFixProportion2DY = y;
  }

  @Override
  public void setInfoWindowStillVisible(boolean visible) {
    if (mapView == null)
      return;
    mapView.setInfoWindowStill(visible);
  }

  /**
   * Refreshes the core and reinitializes the map domain through MapUtil; no type is taken.
   */
  @Override
  public void setMapType() {
    mapView.getMap().refreshMap();
    MapUtil.initMapDomain(true);
  }

  /**
   * Stores the listener on the view and passes whether it is null to setCamerChangeListener.
   */
  @Override
  public void setOnCameraChangeListener(DidiMap.OnCameraChangeListener cameraChangeListener) {
    mapView.cameraChangeListener = cameraChangeListener;
    mapView.setCamerChangeListener(cameraChangeListener == null);
  }

  @Override
  public void addMapGestureListener(MapGestureListener listener) {
    if (mapView == null)
      return;
    mapView.addMapGestureListener(listener);
  }

  @Override
  public void removeMapGestureListener(MapGestureListener listener) {
    if (mapView == null)
      return;
    mapView.removeMapGestureListener(listener);
  }

  @Override
  public void addMapAllGestureListener(MapAllGestureListener listener) {
    if (mapView == null)
      return;
    mapView.addMapAllGestureListener(listener);
  }

  @Override
  public void removeMapAllGestureListener(MapAllGestureListener listener) {
    if (mapView == null)
      return;
    mapView.removeMapAllGestureListener(listener);
  }

  @Override
  public void setNaviOnMapClickListener(DidiMap.OnMapClickListener listener) {
    mapView.setNaviOnMapClickListener(listener);
  }

  @Override
  public void setNaviOnPolylineClickListener(DidiMap.OnPolylineClickListener listener) {
    mapView.setNaviPolyLineListener(listener);
  }

  /**
   * A null listener is ignored.
   */
  @Override
  public void addModeListener(OnMapModeListener listener) {
    if (listener != null) {
      mapView.addModeListener(listener);
    }
  }

  /**
   * Rounds the core's fractional screen position to the nearest pixel.
   */
  @Override
  public Point toScreenLocation(LatLng latlng) {
    if (mapView == null)
      return null;

    GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latlng);

    DoublePoint doublePoint = mapView.getMap().getTransformer().toScreentLocation(geoPoint);
    Point point = new Point();
    point.x = (int) Math.round(doublePoint.x);
    point.y = (int) Math.round(doublePoint.y);
    return point;
  }

  /**
   * With no view or point, returns (0, 0) instead of null, which looks the same as a point at the
   * top-left corner.
   */
  @Override
  public DoublePoint toScreentLocation(GeoPoint geo) {
    if (mapView == null || geo == null)
      return new DoublePoint(0, 0);
    return mapView.getMap().getTransformer().toScreentLocation(geo);
  }

  @Override
  public double metersPerPixel(double lat) {
    if (mapView == null)
      return 0;
    return mapView.getMap().getTransformer().metersPerPixel(lat);
  }

  @Override
  public void onRestart() {

  }
  @Override
  public void onStart() {
  }
  /**
   * Only resume, pause and destroy reach the view; the other lifecycle calls do nothing.
   */
  @Override
  public void onResume() {
    mapView.onResume();
  }
  @Override
  public void onPause() {
    mapView.onPause();
  }
  @Override
  public void onStop() {
  }
  @Override
  public void onDestroy() {
    mapView.onDestroy();
  }

  /**
   * Dispatches on the update's type code to the direct form of a helper, with zero duration and no
   * callback. Codes 0 and 1 step the level; 2 and 9 scroll; 3 sets a level; 4 zooms by an amount;
   * 5 zooms around a point; 6 applies a CameraPosition. Codes 7 and 8 move to a target, 8 with a
   * level; 10 and 11 fit bounds; 12 sets rotation and tilt; 13 fits elements. Unknown codes and a
   * null update or parameter do nothing.
   */
  @Override
  public void moveCamera(CameraUpdate update) {
    if (update == null) {
      return;
    }

    CamerParameter cameraPara = update.getParameter();

    if (cameraPara == null)
      return;

    switch (cameraPara.type) {
      case 0: {
        zoomInOne(false, 0, null);
      }
      break;
      case 1: {
        this.zoomOutOne(false, 0, null);
      }
      break;
      case 2: {
        scrollByPixels(cameraPara.scrollX, cameraPara.scrollY, false, 0, null);
      }
      break;
      case 3: {
        zoomToLevel(cameraPara.zoomLevel, false, 0, null);
      }
      break;
      case 4: {
        zoomByScale(cameraPara.zoomAmount, false, 0, null);
      }
      break;
      case 5: {
        zoomByFactorAt(cameraPara.focusZoomAmount, cameraPara.focusPoint.x, cameraPara.focusPoint.y, false, 0, null);
      }
      break;
      case 6: {
        moveToCameraPosition(cameraPara.cameraPosition, false, 0, null);
      }
      break;
      case 7: {
        if (cameraPara.target != null) {
          // forceAnimation is passed as the flat flag. On this direct path it has no effect,
          // because flat is read only when animating.
          moveToLatLng(cameraPara.target.latitude, cameraPara.target.longitude, false, 0, null, cameraPara.forceAnimation);
        }
      }
      break;
      case 8: {
        if (cameraPara.zoomTarget != null) {
          moveCameraToLatLng(cameraPara.zoomTarget.latitude, cameraPara.zoomTarget.longitude, cameraPara.zoomTargetLevel, false, 0, null, cameraPara.forceAnimation);
        }
      }
      break;
      case 9: {
        scrollByPixels(cameraPara.pixelX, cameraPara.pixelY, false, 0, null);
      }
      break;
      case 10: {
        fitBoundsWithPadding(cameraPara.bounds, cameraPara.padding, cameraPara.padding,
            cameraPara.padding, cameraPara.padding, false, 0, null);
      }
      break;
      case 11: {
        fitBoundsWithPadding(cameraPara.bounds, cameraPara.paddingLeft, cameraPara.paddingRight,
            cameraPara.paddingTop, cameraPara.paddingBottom, false, 0, null);
      }
      break;
      case 12: {
        setRotationAndTilt(cameraPara.rotate, cameraPara.skew, false, 0, null);
      }
      break;
      case 13: {
        showElementsInRect(cameraPara.elements, cameraPara.paddingLeft, cameraPara.paddingRight,
            cameraPara.paddingTop, cameraPara.paddingBottom, false, 0, null);
      }
      break;
      default:
        break;
    }
  }

  /**
   * Uses the same type codes as moveCamera but runs each helper's animated path with the caller's
   * duration and callback. When a helper returns early, for example on a zero scroll or zoom
   * amount, the callback is never called.
   */
  @Override
  public void animateCamera(CameraUpdate update, long duration, DidiMap.CancelableCallback callback) {
    if (update == null) {
      return;
    }

    CamerParameter cameraPara = update.getParameter();

    if (cameraPara == null)
      return;

    switch (cameraPara.type) {
      case 0: {
        zoomInOne(true, duration, callback);
      }
      break;
      case 1: {
        this.zoomOutOne(true, duration, callback);
      }
      break;
      case 2: {
        scrollByPixels(cameraPara.scrollX, cameraPara.scrollY, true, duration, callback);
      }
      break;
      case 3: {
        zoomToLevel(cameraPara.zoomLevel, true, duration, callback);
      }
      break;
      case 4: {
        zoomByScale(cameraPara.zoomAmount, true, duration, callback);
      }
      break;
      case 5: {
        zoomByFactorAt(cameraPara.focusZoomAmount, cameraPara.focusPoint.x, cameraPara.focusPoint.y, true, duration, callback);
      }
      break;
      case 6: {
        moveToCameraPosition(cameraPara.cameraPosition, true, duration, callback);
      }
      break;
      case 7: {
        if (cameraPara.target != null) {
          moveToLatLng(cameraPara.target.latitude, cameraPara.target.longitude, true, duration, callback, cameraPara.forceAnimation);
        }
      }
      break;
      case 8: {
        if (cameraPara.zoomTarget != null) {
          moveCameraToLatLng(cameraPara.zoomTarget.latitude, cameraPara.zoomTarget.longitude, cameraPara.zoomTargetLevel, true, duration, callback, cameraPara.forceAnimation);
        }
      }
      break;
      case 9: {
        scrollByPixels(cameraPara.pixelX, cameraPara.pixelY, true, duration, callback);
      }
      break;
      case 10: {
        fitBoundsWithPadding(cameraPara.bounds, cameraPara.padding, cameraPara.padding,
            cameraPara.padding, cameraPara.padding, true, duration, callback);
      }
      break;
      case 11: {
        fitBoundsWithPadding(cameraPara.bounds, cameraPara.paddingLeft, cameraPara.paddingRight,
            cameraPara.paddingTop, cameraPara.paddingBottom, true, duration, callback);
      }
      break;
      case 12: {
        setRotationAndTilt(cameraPara.rotate, cameraPara.skew, true, duration, callback);

      }
      break;
      case 13: {
        showElementsInRect(cameraPara.elements, cameraPara.paddingLeft, cameraPara.paddingRight,
            cameraPara.paddingTop, cameraPara.paddingBottom, true, duration, callback);
      }
      break;
      default:
        break;
    }
  }

  /**
   * Stops any running animation and starts a one-second navigation animation to the given center,
   * zoom, rotation and skew. The animation carries the navi scale and whether to apply it; the
   * step listener applies a navi scale with each center step when the animation has one.
   * forceUpdate is not read.
   */
  @Override
  public void animateToNaviPosition(LatLng latLng, float rotate, float skew, float zoom, float naviScale,
                                    boolean applyNaviScale, boolean forceUpdate) {
    CameraAnimation animation = new CameraAnimation(10000);
    animation.setCenter((int) (latLng.latitude * 1E06), (int) (latLng.longitude * 1E06));
    animation.setZoom(zoom);
    animation.setRotate(rotate);
    animation.setSkew(skew);
    animation.setStateProvider(mapStateProvider);
    animation.setNavigating(true);
    animation.setNaviScale(naviScale);
    animation.setApplyNaviScale(applyNaviScale);
    animation.setDuration(1000L);
    mapView.getMap().stopAnimation();
    mapView.getMap().startAnimation(animation);
  }

  /**
   * Same one-second move, but with the 3D or 2D navigation fix point as pivot, so the step
   * listener scales and rotates around that point instead of the view center.
   */
  @Override
  public void animateToNaviPosition(LatLng latLng, float rotate, float skew, float zoom, boolean b3d) {
    CameraAnimation animation = new CameraAnimation(10000);
    animation.setCenter((int) (latLng.latitude * 1E06), (int) (latLng.longitude * 1E06));
    animation.setZoom(zoom);
    animation.setRotate(rotate);
    animation.setSkew(skew);
    animation.setStateProvider(mapStateProvider);
    animation.setNavigating(true);
    animation.setDuration(1000L);
    int naviFixX;
    int naviFixY;
    if (b3d) {
      naviFixX = mapView.getNaviFixX();
      naviFixY = mapView.getNaviFixY();
    } else {
      naviFixX = mapView.getNaviFixX2D();
      naviFixY = mapView.getNaviFixY2D();
    }
    animation.setFixPoint(naviFixX, naviFixY);
    mapView.getMap().stopAnimation();
    mapView.getMap().startAnimation(animation);
  }

  /**
   * Passes a zoom of 0.0 to the overload with b3d.
   */
  @Override
  public void animateToNaviPosition(LatLng latLng, float rotate, float skew, boolean b3d) {
    animateToNaviPosition(latLng, rotate, skew, 0.0F, b3d);
  }

  /**
   * Like the b3d overload but with no fix point, so changes pivot around the view center; b3d is
   * not read.
   */
  @Override
  public void animateToNaviPosition2(LatLng latLng, float rotate, float skew, float zoom, boolean b3d) {
    CameraAnimation animation = new CameraAnimation(10000);
    animation.setCenter((int) (latLng.latitude * 1E06), (int) (latLng.longitude * 1E06));
    animation.setZoom(zoom);
    animation.setRotate(rotate);
    animation.setSkew(skew);
    animation.setStateProvider(mapStateProvider);
    animation.setNavigating(true);
    animation.setDuration(1000L);
    mapView.getMap().stopAnimation();
    mapView.getMap().startAnimation(animation);
  }

  @Override
  public void stopAnimation() {
    mapView.getMap().stopAnimation();
  }

  /**
   * Screen-center proportion taken from the viewport's center offset, where an offset of 0 gives
   * 0.5. The step listener uses it when applying a navi scale.
   */
  public float getScreenScaleX() {
    if (getMapCore() == null)
      return 0.5f;
    return getMapCore().getMap().getViewport().getCenterOffset().getX() + 0.5f;
  }

  public float getScreenScaleY() {
    if (getMapCore() == null)
      return 0.5f;
    return getMapCore().getMap().getViewport().getCenterOffset().getY() + 0.5f;
  }

  @Override
  public void setOnMapClickListener(DidiMap.OnMapClickListener listener) {
    mapView.mapClickListener = listener;
  }

  @Override
  public void setOnMapLongClickListener(DidiMap.OnMapLongClickListener listener) {
    mapView.mapLongClickListener = listener;
  }

  /**
   * Stored on the view; the stable listener calls it once and then clears it.
   */
  @Override
  public void setOnMapLoadedCallback(DidiMap.OnMapLoadedCallback listener) {
    mapView.mapLoadedCallback = listener;
  }

  @Override
  public void setOnLableMarkerCallback(DidiMap.OnLableMarkerCallback listener) {
    mapView.lableMarkerCallback = listener;
  }

  @Override
  public void setFps(int fps) {
  }

  @Override
  public void setSatelliteEnabled(boolean enable) {
    mapView.getMap();
  }

  /**
   * Enables or disables both the traffic data and the traffic layer, then refreshes the core.
   */
  @Override
  public void setTrafficEnabled(boolean enable) {
    MapCore core = mapView.getMap();
    core.setTrafficEnabled(enable);
    core.setTrafficLayerEnabled(enable);
    core.refreshMap();
  }

  @Override
  public int getMapType() {
    return mapView.getMap().getMapType();
  }

  @Override
  public float getMinZoomLevel() {
    return mapView.getMap().getMinScaleLevel();
  }

  /**
   * Returns the core's max scale level as it is, whereas the zoom helpers first convert it with
   * ZoomLevelUtil.toLevel.
   */
  @Override
  public float getMaxZoomLevel() {
    return mapView.getMap().getMaxScaleLevel();
  }

  @Override
  public VisibleRegion getVisibleRegion() {
    Point ptLD = new Point(0, mapView.viewHeight);
    Point ptRD = new Point(mapView.viewWidth, mapView.viewHeight);
    Point ptLU = new Point(0, 0);
    Point ptRU = new Point(mapView.viewWidth, 0);

    LatLng nearLeft = this.fromScreenLocation(ptLD);
    LatLng nearRight = this.fromScreenLocation(ptRD);
    LatLng farLeft = this.fromScreenLocation(ptLU);
    LatLng farRight = this.fromScreenLocation(ptRU);


    LatLngBounds.Builder builder = LatLngBounds.builder();

    builder.include(nearLeft);
    builder.include(nearRight);
    builder.include(farLeft);
    builder.include(farRight);

    LatLngBounds latLngBounds = builder.build();

    VisibleRegion region = new VisibleRegion(nearLeft, nearRight
        , farLeft, farRight, latLngBounds);

    return region;
  }

  @Override
  public LatLng getRouteArrowFurthestPoint() {
    return null;
  }

  @Override
  public void setOnCompassClickedListener(DidiMap.OnCompassClickedListener listener) {
    if (mapView != null) {
      mapView.compassClickedListener = listener;
    }
  }

  @Override
  public void getScreenShot(Handler handler, Bitmap.Config config) {
    mapView.getScreenShot(handler, config);
  }

  /**
   * Looks up each layer id and collects screen bounds for marker overlays, and for polyline
   * overlays that have a line. Missing ids and other overlay types are skipped, so the result can
   * be shorter than the input and its indexes need not match.
   */
  @Override
  public List<Rect> getElementScreenBound(List<String> layerIds) {
    if (layerIds == null || layerIds.isEmpty()) {
      return null;
    }

    if (mapView == null) return null;
    ArrayList<Rect> rects = new ArrayList<>(layerIds.size());
    Rect rect;
    OnMapTransformer transformer = mapView.getMap().getTransformer();

    for (String layerId : layerIds) {
      MapOverlay overlay = mapView.findOverlay(layerId);
      if (overlay == null) continue;
      if (overlay instanceof MarkerOverlay) {
        rect = ((MarkerOverlay) overlay).getScreenBound(transformer);
      } else if (overlay instanceof PolylineOverlay) {
        PolylineOverlay polyline = (PolylineOverlay) overlay;
        MapLine line = polyline.getMapLine();
        if (line == null) continue;
        rect = line.getScreenBound(transformer);
      } else {
        continue;
      }
      rects.add(rect);
    }
    return rects;
  }

  @Override
  public void setRouteNameVisible(boolean visible) {

  }

  @Override
  public String getVersion() {
    return "0.0.5";
  }

  @Override
  public void zoomToSpan(LatLng from, LatLng to, float percent) {
  }
}
