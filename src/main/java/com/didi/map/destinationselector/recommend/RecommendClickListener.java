/*
 * Handles a tap on a recommended POI marker. It can move the highlight to the tapped marker, then
 * records the POI as the departure in DestinationPinLocationStore with the absorb type "recclick".
 * It then animates the camera there and updates the pin half a second later. Marker lookups go
 * through the shared RecommendPinManager.
 */
package com.didi.map.destinationselector.recommend;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.DestinationPinSelector;
import com.didi.map.destinationselector.PinSelectorConfig;
import com.didi.map.destinationselector.pin.PinMarker;
import com.didi.map.destinationselector.recommend.marker.PoiMarker;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.map.destinationselector.util.LatLngUtils;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.List;

/**
 * 推荐点点击处理：高亮被点击的点位并将pin移动到该点
 */
public class RecommendClickListener implements PoiMarker.ResetListener {

    private final PinSelectorConfig config;

    private PinMarker marker;

    private RecommendPinManager pinManager;

    public RecommendClickListener(PinSelectorConfig config, PinMarker marker, RecommendPinManager pinManager) {
        this.config = config;
        this.marker = marker;
        this.pinManager = pinManager;
    }

    @Override
    public void onClick(PoiMarker click) {
        Map map = config.map;
        // Sets DestinationPinSelector's static map-dragging flag to true before the camera moves.
        DestinationPinSelector.setMapDragging(true);
        if (config.highlight) {
            if (map != null) {
                CameraPosition position = map.getCameraPosition();
                if (position != null) {
                    List<PoiMarker> markerList = pinManager.getMarkers();
                    if (!CollectionUtils.isEmpty(markerList)) {
                        // The loop variable shadows the PinMarker field. It unhighlights the first
                        // recommend marker that lies exactly at the current camera target.
                        for (PoiMarker marker : markerList) {
                            if (LatLngUtils.isSameLocation(marker.getMarker().getPosition(), position.target)) {
                                marker.setHighlighted(false);
                                break;
                            }
                        }
                    }
                }
            }
            click.setHighlighted(true);
        }

        // 设置缓存
        DestinationPinLocationStore.getInstance().setAbsorbType("recclick");
        // The tapped POI must have base_info, because its coordinates are read without a check.
        LatLng latLng = new LatLng(click.getPoi().base_info.lat, click.getPoi().base_info.lng);
        DestinationPinLocationStore.getInstance().updateDeparture(click.getPoi(), true, latLng, config.source, true, MapSession.getInstance().getText());
        // 移动
        DestinationPoiSelectUtil.animateCamera(config.map, latLng);
        // The pin update is scheduled 500ms after the camera animation starts, using the PinMarker
        // field.
        LatLngUtils.updatePinDelayed(config.map, marker, click, 500L);
    }
}
