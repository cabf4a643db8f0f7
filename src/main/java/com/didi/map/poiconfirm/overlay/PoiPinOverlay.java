/*
 * Draws the pre-selected destination as two map markers: a drop-off pin icon and a title bitmap
 * rendered from a view. Both are created hidden at the POI's coordinates. showPoi always clears
 * existing markers first and redraws only for a POI with valid base info and
 * extend_info.isPreSelected equal to 1. updateTitleOffset later makes both markers visible and
 * shifts the title's horizontal anchor to keep it within the screen width.
 */
package com.didi.map.poiconfirm.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.didi.map.poiconfirm.R;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmTargetMarkerView;
import com.sdk.poibase.model.RpcPoi;

public class PoiPinOverlay
{
  private MapMarker dropoffMarker;
  private MapMarker titleMarker;
  private Context context;
  private RpcPoi poi;
  private PoiConfirmConfig confirmState;
  private Map map;

  public PoiPinOverlay(PoiConfirmConfig confirmState)
  {
    this.dropoffMarker = null; this.titleMarker = null; this.context = confirmState.context.getApplicationContext(); this.confirmState = confirmState; this.map = confirmState.map;
  }

  public void clearMarkers()
  {
    if (this.dropoffMarker != null) {
      this.map.remove(this.dropoffMarker);
      this.dropoffMarker = null;
    }
    if (this.titleMarker != null) {
      this.map.remove(this.titleMarker);
      this.titleMarker = null;
    }
  }

  public void showPoi(RpcPoi poi) {
    clearMarkers();

    // The markers are already cleared at this point, so a rejected POI leaves nothing drawn.
    if ((poi == null) || (!poi.isBaseInfoValid()) || (poi.extend_info == null) || (poi.extend_info.isPreSelected != 1)) {
      return;
    }

    // Stored only on the accepted path, so after a rejected POI getPoi still returns the previous
    // one even though its markers are gone.
    this.poi = poi;
    addDropoffMarker(poi);
    addTitleMarker(poi);
  }

  public void addDropoffMarker(RpcPoi poi) {
    LatLng center = new LatLng(poi.base_info.lat, poi.base_info.lng);
    MapPadding markerOptions = new MapPadding();
    markerOptions.position(center).icon(BitmapDescriptorFactory.fromResource(this.context, R.drawable.drop_off_poi_marker)).zIndex(DensityUtil.getZIndexLevel(DensityUtil.getZIndexLevel(6))).visible(false);
    // Bottom-center anchor puts the pin's tip on the coordinate.
    markerOptions.anchor(0.5F, 1.0F);
    // After showPoi's clear this is always null there, so a new marker is added; direct callers
    // with an existing marker update it instead.
    if (this.dropoffMarker == null)
      this.dropoffMarker = this.map.addMarker(markerOptions);
    else
      this.dropoffMarker.setOptions(markerOptions);
  }

  public void addTitleMarker(RpcPoi poi)
  {
    PoiConfirmTargetMarkerView poiname = new PoiConfirmTargetMarkerView(this.context.getApplicationContext(), this.confirmState.mode);
    poiname.setPoiDisplayname(poi.base_info.displayname);
    Bitmap bitmap = PoiConfirmCommonUtil.convertViewToBitmap(poiname);

    // If the view cannot be turned into a bitmap, no title marker is made, but the drop-off marker
    // already added stays.
    if (bitmap == null) {
      return;
    }
    LatLng center = new LatLng(poi.base_info.lat, poi.base_info.lng);
    MapPadding markerOptions = new MapPadding();
    markerOptions.position(center).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    markerOptions.zIndex(DensityUtil.getZIndexLevel(DensityUtil.getZIndexLevel(6)));
    markerOptions.visible(false);
    // A horizontal anchor of 0 puts the title's left edge at the point, so the text extends to the
    // right of the pin.
    markerOptions.anchor(0.0F, 0.7F);
    if (this.titleMarker == null)
      this.titleMarker = this.map.addMarker(markerOptions);
    else
      this.titleMarker.setOptions(markerOptions);
  }

  /**
   * Reads the title marker's current screen bounds, so it only works once the marker has been
   * added and laid out on screen. If both edges overflow, the right-edge check runs last and wins.
   */
  public void updateTitleOffset()
  {
    if (this.dropoffMarker != null) {
      this.dropoffMarker.setVisible(true);
    }
    if (this.titleMarker != null) {
      MapPadding markerOptions = this.titleMarker.getOptions();
      BitmapDescriptor descriptor = markerOptions.getIcon();

      int mWidth = DensityUtil.getScreenWidth(this.context);
      int dot = DensityUtil.getScreenWidth(this.context);

      int width = descriptor.getBitmap().getWidth();
      int height = descriptor.getBitmap().getHeight();
      Rect bounds = this.titleMarker.getScreenBounds();

      float anchorU = markerOptions.getAnchorU();
      float anchorV = markerOptions.getAnchorV();

      this.map.getStatusBarHeight();

      // Flip the title's horizontal anchor so it stays inside the screen
      if (bounds.left < 0)
        anchorU = 0.0F;
      // For example, on a 1080 px wide screen, a right edge at 1200 gives anchorU 1, which moves
      // the title to the left of the pin.
      if (bounds.right > mWidth) {
        anchorU = 1.0F;
      }

      // The vertical anchor is kept as it was; only the horizontal one changes.
      markerOptions.anchor(anchorU, anchorV);
      markerOptions.visible(true);
      this.titleMarker.setOptions(markerOptions);
    }
  }

  public MapMarker getDropoffMarker() {
    return this.dropoffMarker;
  }

  public RpcPoi getPoi() {
    return this.poi;
  }
}
