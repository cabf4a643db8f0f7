/*
 * Shows a pre-selected destination POI as two map markers: a pin icon at its coordinates and a
 * name label made by rendering a view to a bitmap. addPoiConfirmTargetMarkes clears any previous
 * pair and accepts only addresses with isPreSelected equal to 1. It creates both markers hidden.
 * upDatePeoiConfirmTargetMarkeanchor must be called later to make them visible, and it then flips
 * the label's horizontal anchor so that a label running off one screen edge is drawn on the other
 * side of the point. The stored address is what the click listener reports as the target.
 */
package com.didi.map.poiconfirm.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.R;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmTargetMarkerView;
import com.sdk.poibase.model.RpcPoi;

public class PoiConfirmTargetMarkerController {

    private Context context;
    private Map map;
    private Marker poiConfirmTargetIconMarker = null;//PoiConfirm终点marker
    private Marker poiConfirmTargetTextMarker = null;//PoiConfirm终点name marker
    private PoiConfirmSelectorConfig config;
    /**
     * Set only when an address passes the checks in addPoiConfirmTargetMarkes. A rejected address
     * removes the markers but leaves the earlier value here.
     */
    private RpcPoi address;

    public PoiConfirmTargetMarkerController(PoiConfirmSelectorConfig config) {
        // Keeps the application context, so the views and resources built here do not hold on to
        // the caller's context.
        this.context = config.context.getApplicationContext();
        this.config = config;
        this.map = config.map;
    }

    public void removePoiConfirmTargetMarker() {
        if (poiConfirmTargetIconMarker != null) {
            map.remove(poiConfirmTargetIconMarker);
            poiConfirmTargetIconMarker = null;
        }
        if (poiConfirmTargetTextMarker != null) {
            map.remove(poiConfirmTargetTextMarker);
            poiConfirmTargetTextMarker = null;
        }
    }

    /**
     * 添加终点marker（仅预选中的点）
     */
    public void addPoiConfirmTargetMarkes(RpcPoi address) {
        // Removing first sets both marker fields to null, so the add methods below always create
        // new markers rather than taking their setOptions branches.
        removePoiConfirmTargetMarker();
        if (address == null || !address.isBaseInforNotEmpty() || address.extend_info == null
                || address.extend_info.isPreSelected != 1) {
            return;
        }
        this.address = address;
        addPoiIconMarke(address);
        addPoiTextMarker(address);
    }

    public void addPoiIconMarke(RpcPoi address) {

        final LatLng startLatLng = new LatLng(address.base_info.lat, address.base_info.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(startLatLng).icon(BitmapDescriptorFactory.fromResource(context, R.drawable.drop_off_poi_marker))
                .zIndex(PoiConfirmCommonUtil.getZIndex(PoiConfirmCommonUtil.getZIndex(6))).visible(false);
        // Anchor (0.5, 1.0) puts the bottom center of the drawable, the tip of the pin, on the
        // coordinate.
        markerOption.anchor(0.5f, 1.0f);
        // The setOptions branch is reached only when this method is called directly while an icon
        // marker already exists.
        if (poiConfirmTargetIconMarker == null) {
            this.poiConfirmTargetIconMarker = map.addMarker(markerOption);
        } else {
            poiConfirmTargetIconMarker.setOptions(markerOption);
        }
    }

    public void addPoiTextMarker(final RpcPoi address) {
        final PoiConfirmTargetMarkerView poiConfirmTargetMarkerView = new PoiConfirmTargetMarkerView(context.getApplicationContext(), config.poiConfirmType);
        poiConfirmTargetMarkerView.setPoiDisplayname(address.base_info.displayname);

        // If rendering yields no bitmap, no label marker is created and the icon marker stays
        // without a label.
        Bitmap bitmap = PoiConfirmCommonUtil.convertViewToBitmap(poiConfirmTargetMarkerView);

        if (bitmap == null) {
            return;
        }
        final LatLng startLatLng = new LatLng(address.base_info.lat, address.base_info.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(startLatLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOption.zIndex(PoiConfirmCommonUtil.getZIndex(PoiConfirmCommonUtil.getZIndex(6)));
        markerOption.visible(false);
        // U of 0 puts the label's left edge on the point, so the text extends to the right. V of
        // 0.7 places 70% of its height above the point.
        markerOption.anchor(0.0f, 0.7f);
        if (poiConfirmTargetTextMarker == null) {
            this.poiConfirmTargetTextMarker = map.addMarker(markerOption);
        } else {
            poiConfirmTargetTextMarker.setOptions(markerOption);
        }
    }

    /**
     * Call this only after the markers are on the map, because getScreenRect reads the label's
     * current screen bounds under the present camera.
     */
    public void upDatePeoiConfirmTargetMarkeanchor() {
        if (poiConfirmTargetIconMarker != null) {
            poiConfirmTargetIconMarker.setVisible(true);
        }
        if (poiConfirmTargetTextMarker != null) {
            MarkerOptions markerOption = poiConfirmTargetTextMarker.getOptions();
            BitmapDescriptor bmd = markerOption.getIcon();
            int screenWidth = PoiConfirmCommonUtil.getScreenWidth(context);
            PoiConfirmCommonUtil.getScreenWidth(context);
            bmd.getBitmap().getWidth();
            bmd.getBitmap().getHeight();
            Rect rect = poiConfirmTargetTextMarker.getScreenRect();
            float markerAnchorU = markerOption.getAnchorU();
            float markerAnchorV = markerOption.getAnchorV();
            map.getPadding();
            // Example on a 1080 px wide screen: a label rect from 900 to 1200 overflows the right
            // edge, so U becomes 1 and the label ends at the point instead of starting there. If
            // both edges overflow, the right-edge check runs last and U ends at 1.
            if (rect.left < 0) {
                markerAnchorU = 0;
            }
            if (rect.right > screenWidth) {
                markerAnchorU = 1f;
            }
            // Reusing the marker's own options keeps its position, icon and z-index, so only the
            // anchor and the visibility change.
            markerOption.anchor(markerAnchorU, markerAnchorV);
            markerOption.visible(true);
            poiConfirmTargetTextMarker.setOptions(markerOption);
        }
    }

    public Marker getPoiConfirmTargetIconMarker() {
        return poiConfirmTargetIconMarker;
    }

    public Marker getPoiConfirmTargetTextMarker() {
        return poiConfirmTargetTextMarker;
    }

    public RpcPoi getAddress() {
        return address;
    }
}
