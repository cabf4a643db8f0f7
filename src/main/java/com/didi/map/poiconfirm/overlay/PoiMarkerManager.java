/*
 * Keeps the on-map set of recommended POI markers in step with a POI list. updateMarkers removes
 * items whose POI is gone, creates items for new POIs, then re-shows, refreshes and highlights
 * every item and optionally lays them out. Below zoom 15 the incoming list may be replaced by the
 * store's current recommended POI. The nearest-POI searches measure on-screen pixel distance
 * through the map projection. getItems returns the live items list, which PoiClickHandler walks to
 * change selection.
 */
package com.didi.map.poiconfirm.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.didi.common.map.Map;
import com.didi.common.map.MapProjection;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.agent.EmergencyAgent;
import com.didi.map.poiconfirm.model.PoiSelection;
import com.didi.map.poiconfirm.overlay.item.PoiMarkerBundle;
import com.didi.map.poiconfirm.overlay.item.PoiOverlayItem;
import com.didi.map.poiconfirm.overlay.layout.PoiLayoutHelper;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PoiMarkerManager
{
  private final String tag = PoiMarkerManager.class.getSimpleName();
  private final float clusterRatio = 0.05F;
  private boolean enabled = true;
  /**
   * titleEnabled mirrors showMarker and gates layout and the low-zoom checks; bubbleEnabled
   * mirrors allowDrag and sets each new item's clickability.
   */
  private boolean titleEnabled;
  private boolean bubbleEnabled;
  private Map map;
  private List<PoiOverlayItem> items;
  private Context context;
  private int styleId;
  public int mode = 0;
  private PoiConfirmConfig confirmState;

  public PoiMarkerManager(PoiConfirmConfig confirmState)
  {
    this.context = confirmState.context.getApplicationContext();
    this.confirmState = confirmState;
    this.mode = confirmState.mode;
    this.map = confirmState.map;
    this.styleId = confirmState.pageSource;
    this.titleEnabled = confirmState.showMarker;
    this.bubbleEnabled = confirmState.allowDrag;
    this.items = new ArrayList<>();
  }

  /**
   * Decides by mode whether the full POI list is dropped at low zoom. In mode 2 this happens below
   * zoom 15, and onLowZoom also fires when titleEnabled is set. In mode 1 it happens below 15 only
   * with titleEnabled. In any other mode it happens below 15. For example, mode 1 at zoom 14.5
   * with showMarker false returns false and keeps the list. The caller must already have a
   * non-null camera position.
   */
  private boolean shouldUseStoredPoi()
  {
    boolean result = false;
    if (this.confirmState.mode == 2) {
      if ((this.map.getCameraPosition().zoom < 15.0D) && (this.titleEnabled)) {
        EmergencyAgent.onLowZoom();
      }
      if (this.map.getCameraPosition().zoom < 15.0D) {
        result = true;
      }
    }
    else if (this.confirmState.mode == 1) {
      if ((this.map.getCameraPosition().zoom < 15.0D) && (this.titleEnabled)) {
        result = true;
      }
    }
    else if (this.map.getCameraPosition().zoom < 15.0D) {
      result = true;
    }
    return result;
  }

  public void updateMarkers(List<RpcPoi> poiList, PoiOverlayItem.PoiItemClickListener poiClickListener, RpcPoi selectedPoi) {
    // An empty or null list removes every existing marker from the map.
    if (CollectionUtils.isEmpty(poiList)) {
      clearItems();
      return;
    }

    // Without a camera position, existing items are left untouched.
    if (this.map.getCameraPosition() == null) {
      return;
    }
    if (shouldUseStoredPoi()) {
      // Empties the caller's list in place. Afterwards it holds at most the stored current POI,
      // and only when that POI is recommended.
      poiList.clear();
      PoiSelection current = PoiConfirmLocationStore.getInstance().getCurrentPoi();
      if ((current != null) && (current.isRecommended()) && (current.getPoi() != null)) {
        poiList.add(current.getPoi());
      }
    }
    // Iterator.remove allows deletion during the loop; tItem.remove takes the marker off the map,
    // so dropped POIs vanish while surviving items keep their markers.
    Iterator<PoiOverlayItem> iter = this.items.iterator();
    while (iter.hasNext()) {
      PoiOverlayItem tItem = iter.next();
      if ((tItem != null) && (!DensityUtil.containsPoi(poiList, tItem.getPoi()))) {
        iter.remove();
        tItem.remove();
      }
    }

    LatLng center = this.map != null ? this.map.getCameraPosition().target : null;
    findItemAt(this.map.getCameraPosition().target);
    // Items are created only for POIs with no existing item, so repeated updates with the same
    // list add nothing.
    for (RpcPoi poi : poiList) {
      if (DensityUtil.containsItemForPoi(this.items, poi))
        continue;
      PoiOverlayItem poiItem = new PoiOverlayItem(this.context, this.map);
      poiItem.setPoi(poi);
      poiItem.setTitle(poi.base_info.displayname);
      poiItem.setOnPoiClickListener(poiClickListener);
      // New items start with hidden titles and are clickable only when dragging is allowed.
      poiItem.setTitleVisible(false);
      poiItem.setClickable(this.bubbleEnabled);
      poiItem.setStyle(this.styleId);
      poiItem.showAt(poi.base_info.lat, poi.base_info.lng);
      this.items.add(poiItem);
    }

    if (CollectionUtils.isEmpty(this.items)) {
      return;
    }
    List<PoiMarkerBundle> markers = new ArrayList<>();
    // Second pass over all items, both new and surviving. Hidden items are re-shown at their
    // stored coordinates before being refreshed.
    for (PoiOverlayItem item : this.items) {
      if (!item.isShowing()) {
        item.setTitleVisible(false);
        item.showAt(item.getLatitude(), item.getLongitude());
      }

      item.updateMarker();
      item.refreshView();

      // Requires a selected POI with base_info. It is then matched to an item by position, not by
      // identity.
      boolean isSelectedItem = (selectedPoi != null) && (selectedPoi.base_info != null) ? DensityUtil.isSamePosition(new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng), new LatLng(item.getLatitude(), item.getLongitude())) : false;

      // An item is highlighted if it sits at the camera center or at the selected POI's position.
      item.setHighlighted(DensityUtil.isSamePosition(center, new LatLng(item.getLatitude(), item.getLongitude())) || isSelectedItem);
      markers.add(item);
    }

    // Layout runs only when titles are enabled. It uses the display width in pixels and the mode.
    if (this.titleEnabled) {
      DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
      PoiLayoutHelper.arrange(markers, dm.widthPixels, this.mode);
    }

    selectActiveItem();
  }

  /**
   * Shows the bubble on every item that is currently showing; no single item is chosen.
   */
  public void selectActiveItem()
  {
    if (CollectionUtils.isEmpty(this.items)) {
      return;
    }
    for (PoiOverlayItem item : this.items) {
      if ((item != null) && (item.isShowing())) {
        item.setBubbleVisible(true);
      }
    }
  }

  public void clearItems() {
    if (CollectionUtils.isEmpty(this.items)) {
      return;
    }
    for (PoiOverlayItem item : this.items) {
      if (item != null)
        item.remove();
    }
    this.items.clear();
  }

  /**
   * Returns the nearest POI within 5% of the screen height in pixels. For example, with a 2000 px
   * screen the limit is 100 px, so POIs at 80 and 60 px give the 60 px one and a POI at 120 px is
   * ignored. It returns null when disabled, when the list is empty, when there is no camera, or
   * below zoom 15.
   */
  public RpcPoi findNearestInRange(LatLng center, List<RpcPoi> poiList)
  {
    RpcPoi poi = null;
    if ((!this.enabled) || (CollectionUtils.isEmpty(poiList))) {
      return poi;
    }
    if (this.map.getCameraPosition() == null) {
      return poi;
    }
    if (this.map.getCameraPosition().zoom < 15.0D) {
      return poi;
    }

    // Starts at Double.MAX_VALUE so the first in-range candidate always wins; the strict
    // comparison keeps the earlier POI on a tie.
    double minValue = 1.7976931348623157E+308D;
    double distance = 0.0D;
    for (RpcPoi item : poiList) {
      LatLng pinPoint = new LatLng(item.base_info.lat, item.base_info.lng);
      distance = distancePx(pinPoint, center);
      if ((!isWithinThreshold(distance)) || (distance >= minValue)) continue;
      minValue = distance;
      poi = item;
    }

    return poi;
  }

  /**
   * Same search without the zoom and range limits. If there is no projection, every distance is
   * -1, so the first POI in the list is returned.
   */
  public RpcPoi findNearestPoi(LatLng center, List<RpcPoi> poiList)
  {
    RpcPoi poi = null;
    if ((!this.enabled) || (CollectionUtils.isEmpty(poiList))) {
      return poi;
    }
    if (this.map.getCameraPosition() == null) {
      return poi;
    }

    double minValue = 1.7976931348623157E+308D;
    double distance = 0.0D;
    for (RpcPoi item : poiList) {
      LatLng pinPoint = new LatLng(item.base_info.lat, item.base_info.lng);
      distance = distancePx(pinPoint, center);
      if (distance >= minValue)
        continue;
      minValue = distance;
      poi = item;
    }

    return poi;
  }

  /**
   * Searches the shown items instead of a list. Items with a null POI, invalid base info, or that
   * are not selectable are skipped.
   */
  public RpcPoi findNearestSelectable(LatLng center)
  {
    RpcPoi poi = null;
    if ((!this.enabled) || (CollectionUtils.isEmpty(this.items))) {
      return poi;
    }
    if (this.map.getCameraPosition() == null) {
      return poi;
    }

    double minValue = 1.7976931348623157E+308D;
    double distance = 0.0D;
    Iterator<PoiOverlayItem> iterator = this.items.iterator();
    while (iterator.hasNext()) { PoiOverlayItem item = iterator.next();
      RpcPoi itemPoi = item.getPoi();
      if ((itemPoi != null) && (itemPoi.isBaseInfoValid()) && (item.isSelectable())) {
        LatLng pinPoint = new LatLng(itemPoi.base_info.lat, itemPoi.base_info.lng);
        distance = distancePx(pinPoint, center);
        if (distance < minValue) {
          minValue = distance;
          poi = itemPoi;
        }
      }
    }
    return poi;
  }

  public List<PoiOverlayItem> getItems() {
    return this.items;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  // Screen distance in pixels between two coordinates, or -1 without a projection
  private double distancePx(LatLng pin, LatLng marker)
  {
    MapProjection proj = this.map.getProjection();
    if (proj == null) {
      return -1.0D;
    }

    PointF pinPxCoord = proj.toScreenLocation(pin);
    PointF markerPxCoord = proj.toScreenLocation(marker);

    // Euclidean distance between the two projected screen points.
    return Math.sqrt(Math.pow(Math.abs(pinPxCoord.x - markerPxCoord.x), 2.0D) + Math.pow(Math.abs(pinPxCoord.y - markerPxCoord.y), 2.0D));
  }

  private boolean isWithinThreshold(double distance) {
    // A negative distance means there was no projection, so nothing counts as in range.
    if (distance < 0.0D) {
      return false;
    }

    float ratio = 0.05F;

    int mapHeight = DensityUtil.getScreenHeight(this.context);

    // Compares the distance against the device screen height from DensityUtil, not the map view's
    // height.
    if (distance / mapHeight <= ratio) {
      return true;
    }

    return false;
  }

  public void refreshVisibleItems() {
    if (CollectionUtils.isEmpty(this.items)) {
      return;
    }
    for (PoiOverlayItem item : this.items) {
      if (item.isShowing()) {
        item.refreshView();
      }
    }
  }

  /**
   * Returns the first item whose position matches the center according to isSamePosition, or null
   * when the center is null or there are no items.
   */
  public PoiOverlayItem findItemAt(LatLng center) {
    if ((center == null) || (CollectionUtils.isEmpty(this.items))) {
      return null;
    }
    for (PoiOverlayItem item : this.items) {
      LatLng pinPoint = new LatLng(item.getLatitude(), item.getLongitude());
      if (DensityUtil.isSamePosition(center, pinPoint)) {
        return item;
      }
    }
    return null;
  }

  public void selectAt(LatLng center) {
    PoiOverlayItem selectedItem = findItemAt(center);
    // Performs a click only on an item that is showing, so hidden markers at the center are
    // ignored.
    if ((selectedItem != null) && (selectedItem.isShowing()))
      selectedItem.performClick();
  }

  public Context getContext()
  {
    return this.context;
  }

  public PoiConfirmConfig getConfirmState() {
    return this.confirmState;
  }
}
