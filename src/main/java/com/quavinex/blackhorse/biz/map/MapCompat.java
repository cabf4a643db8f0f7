/*
 * Keeps map padding consistent across vendors. Other vendors get every call straight from the Map.
 * On Google, setPadding only records the insets in one static Padding shared by all maps, and
 * leaves the map itself padded 20 on each side. animateCamera and moveCamera apply the recorded
 * insets, or the update's own margins for rectangle-bounds updates, just for the camera call and
 * then restore the 20s. The Roaming variants skip that swap.
 */
package com.quavinex.blackhorse.biz.map;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdate.CameraUpdateParams;
import com.didi.common.map.model.Padding;

public class MapCompat {

  /**
   * Holds the last insets given to setPadding for a Google map. Being static, one call changes the
   * insets later used for every Google map.
   */
  private static final Padding PADDING = new Padding();

  public static void setPadding(Map map, int left, int top, int right, int bottom) {
    // Example on Google: setPadding(map, 0, 100, 0, 300) stores 0,100,0,300 here, yet the map
    // itself ends up padded 20,20,20,20.
    if (map.getMapVendor() != MapVendor.GOOGLE) {
      map.setPadding(left, top, right, bottom);
    } else {
      PADDING.left = left;
      PADDING.top = top;
      PADDING.right = right;
      PADDING.bottom = bottom;
      resetGooglePadding(map);
    }
  }

  /**
   * This is the resting padding for Google maps; each Google camera call in this class ends by
   * returning to it.
   */
  private static void resetGooglePadding(Map googleMap) {
    googleMap.setPadding(20, 20, 20, 20);
  }

  public static Padding getPadding(Map map) {
    // On Google the map's own padding is the 20s, so a new Padding built from the recorded insets
    // is returned instead.
    return map.getMapVendor() != MapVendor.GOOGLE ? map.getPadding() : new Padding(PADDING);
  }

  /**
   * 插值动画
   *
   * @param update     完整的cameraUpdate
   * @param during     时长
   * @param onFinished 结束回调
   */
  public static void animateCamera4Roaming(Map map, CameraUpdate update, int during, Map.CancelableCallback onFinished) {
    // A null update is ignored and the callback is not invoked.
    if (update == null) {
      return;
    }
    if (map.getMapVendor() != MapVendor.GOOGLE) {
      map.animateCamera(update, during, onFinished);
    } else {
      CameraUpdateParams param = update.getCameraUpdateParams();
      // Updates without parameters cannot be classified, so on Google they are dropped.
      if (param == null) {
        return;
      }
      // Every listed type falls through to one call, and the rectangle types make the same call,
      // so here the type only decides whether the update runs at all.
      switch (param.type) {
        case ZOOM_IN:
        case ZOOM_OUT:
        case ZOOM_TO:
        case ZOOM_BY:
          //这些不移动视野
        case CENTER:
        case CENTER_ZOOM:
          //居中地图
        case BOUNDS:
          //缩放适应范围
        case SCROLL_BY:
        case ROTATE_TO:
          //地图旋转
        case CAMERA_POSITION:
          map.animateCamera(update, during, onFinished);
          break;
        case BOUNDS_RECT:
        case ELEMENTS_BOUNDS_RECT:
          map.animateCamera(update, during, onFinished);
          break;
        default:
          break;
      }
    }
  }

  /**
   * 插值动画
   *
   * @param update     完整的cameraUpdate
   * @param during     时长
   * @param onFinished 结束回调
   */
  public static void animateCamera(Map map, CameraUpdate update, int during, Map.CancelableCallback onFinished) {
    if (update == null) {
      return;
    }
    if (map.getMapVendor() != MapVendor.GOOGLE) {
      map.animateCamera(update, during, onFinished);
    } else {
      CameraUpdateParams param = update.getCameraUpdateParams();
      if (param == null) {
        return;
      }
      // This is read before the switch so the recorded insets, not the 20s now on the map, are
      // applied below.
      Padding padding = MapCompat.getPadding(map);
      switch (param.type) {
        case ZOOM_IN:
        case ZOOM_OUT:
        case ZOOM_TO:
        case ZOOM_BY:
          //这些不移动视野
        case CENTER:
        case CENTER_ZOOM:
          //居中地图
        case BOUNDS:
          //缩放适应范围
        case SCROLL_BY:
        case ROTATE_TO:
          //地图旋转
        case CAMERA_POSITION:
          // Continuing the example, the camera runs with 0,100,0,300 applied and the map then
          // returns to 20 on each side, so the recorded insets hold only for this call.
          map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
          map.animateCamera(update, during, onFinished);
          resetGooglePadding(map);
          break;
        case BOUNDS_RECT:
        case ELEMENTS_BOUNDS_RECT:
          // Rectangle-bounds updates carry their own margins, which replace the recorded insets
          // for this call.
          map.setPadding(param.marginLeft, param.marginTop, param.marginRight, param.marginBom);
          map.animateCamera(update, during, onFinished);
          resetGooglePadding(map);
          break;
        // On Google, types not listed leave both camera and padding unchanged.
        default:
          break;
      }
    }
  }

  /**
   * 不做动画
   *
   * @param update 完整的cameraUpdate
   */
  public static void moveCamera4Roaming(Map map, CameraUpdate update) {
    if (update == null) {
      return;
    }
    if (map.getMapVendor() != MapVendor.GOOGLE) {
      map.moveCamera(update);
    } else {
      CameraUpdateParams param = update.getCameraUpdateParams();
      if (param == null) {
        return;
      }
      switch (param.type) {
        case ZOOM_IN:
        case ZOOM_OUT:
        case ZOOM_TO:
        case ZOOM_BY:
          //这些不移动视野
        case CENTER:
        case CENTER_ZOOM:
          //居中地图
        case BOUNDS:
          //缩放适应范围
        case SCROLL_BY:
        case ROTATE_TO:
          //地图旋转
        case CAMERA_POSITION:
          // This matches the animated roaming path but without animation, and there is no padding
          // swap, so the move uses the 20-pixel resting padding.
          map.moveCamera(update);
          break;
        case BOUNDS_RECT:
        case ELEMENTS_BOUNDS_RECT:
          map.moveCamera(update);
          break;
        default:
          break;
      }
    }
  }

  /**
   * 不做动画
   *
   * @param update 完整的cameraUpdate
   */
  public static void moveCamera(Map map, CameraUpdate update) {
    if (update == null) {
      return;
    }
    if (map.getMapVendor() != MapVendor.GOOGLE) {
      map.moveCamera(update);
    } else {
      CameraUpdateParams param = update.getCameraUpdateParams();
      if (param == null) {
        return;
      }
      // This mirrors animateCamera without animation: apply the insets, move, then restore the
      // 20s.
      Padding padding = MapCompat.getPadding(map);
      switch (param.type) {
        case ZOOM_IN:
        case ZOOM_OUT:
        case ZOOM_TO:
        case ZOOM_BY:
          //这些不移动视野
        case CENTER:
        case CENTER_ZOOM:
          //居中地图
        case BOUNDS:
          //缩放适应范围
        case SCROLL_BY:
        case ROTATE_TO:
          //地图旋转
        case CAMERA_POSITION:
          map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
          map.moveCamera(update);
          resetGooglePadding(map);
          break;
        case BOUNDS_RECT:
        case ELEMENTS_BOUNDS_RECT:
          map.setPadding(param.marginLeft, param.marginTop, param.marginRight, param.marginBom);
          map.moveCamera(update);
          resetGooglePadding(map);
          break;
        default:
          break;
      }
    }
  }
}
