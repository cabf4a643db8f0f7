/*
 * Handles a tap on a recommended POI marker. When dragging is allowed, it deselects the item at
 * the map center and selects the tapped one. It then records the tapped POI in the shared location
 * store with the "recclick" source and logs the click against the pin overlay's POI. Finally it
 * moves the camera to the POI at a computed zoom and calls DensityUtil.animatePin with a 500
 * duration.
 */
package com.didi.map.poiconfirm.overlay;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmManager;
import com.didi.map.poiconfirm.marker.PinMarker;
import com.didi.map.poiconfirm.overlay.item.PoiOverlayItem;
import com.didi.map.poiconfirm.track.PoiConfirmTrack;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class PoiClickHandler implements PoiOverlayItem.PoiItemClickListener
{
  private final PoiConfirmConfig confirmState;
  private PinMarker animator;
  private PoiMarkerManager markerManager;
  private PoiPinOverlay pinOverlay;

  public PoiClickHandler(PoiConfirmConfig confirmState, PinMarker animator, PoiMarkerManager markerManager, PoiPinOverlay pinOverlay)
  {
    this.confirmState = confirmState;
    this.animator = animator;
    this.markerManager = markerManager;
    this.pinOverlay = pinOverlay;
  }

  @Override
  public void onPoiClick(PoiOverlayItem item)
  {
    Map map = this.confirmState.map;

    // Set before any branch, so it takes effect even when dragging is disabled or the map is null.
    PoiConfirmManager.setStableOverride(true);
    if (this.confirmState.allowDrag) {
      if (map != null) {
        CameraPosition center = map.getCameraPosition();
        List<PoiOverlayItem> items = this.markerManager.getItems();
        if ((center != null) && (!CollectionUtils.isEmpty(items))) {
          // Deselect the item currently sitting at the map center
          Iterator<PoiOverlayItem> iterator = items.iterator();
          while (iterator.hasNext()) {
            PoiOverlayItem tItem = iterator.next();
            // Positions are compared through DensityUtil.isSamePosition rather than object
            // equality, and the break means at most one item is deselected.
            if (DensityUtil.isSamePosition(tItem.getMarker().getPosition(), center.target)) {
              tItem.setSelected(false);
              break;
            }
          }
        }
      }
      // The tapped item is selected whenever dragging is allowed, even if the map is null and
      // nothing was deselected.
      item.setSelected(true);
    }
    PoiConfirmLocationStore.getInstance().setFromPage("recclick");
    // Built from the POI's own base_info coordinates rather than the marker position; the same
    // point feeds the store, the zoom calculation and the camera move.
    LatLng finalPoint = new LatLng(item.getPoi().base_info.lat, item.getPoi().base_info.lng);
    PoiConfirmLocationStore.getInstance().updateSelectedPoi(item.getPoi(), true, finalPoint, this.confirmState.mapId, true, MapSession.getInstance().getText());
    PoiConfirmTrack.trackPoiRecommendMarkerClick(this.confirmState, item.getPoi(), this.pinOverlay.getPoi());
    // The zoom is computed from the target point, the current markers and the pin overlay before
    // the camera moves, with null as the final argument.
    float toZoom = DensityUtil.calculateZoom(finalPoint, this.markerManager, this.pinOverlay, this.confirmState.map, null);
    DensityUtil.moveCamera(this.confirmState.map, finalPoint, true, toZoom);

    DensityUtil.animatePin(this.confirmState.map, this.animator, item, 500L);
  }
}
