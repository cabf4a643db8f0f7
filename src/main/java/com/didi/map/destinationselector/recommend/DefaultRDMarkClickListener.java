/*
 * Handles a tap on a recommended marker. In name-only mode it first moves the highlighted icon
 * from the marker at the camera target to the tapped one. It then records the absorb type as a
 * recommend click and publishes the tapped address to the location store. Finally it moves the
 * camera there and runs the pin's absorb animation. The config, the center pin and the controller
 * whose marker list it scans all come from the constructor.
 */
package com.didi.map.destinationselector.recommend;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.DestinationPinSelector;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.marker.DestinationPinMarker;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class DefaultRDMarkClickListener implements
        DestinationRecommendMarker.OnRDMarkClickListener {

    private final DestinationPinSelectorConfig config;
    private DestinationPinMarker marker;
    private DestinationRecommendMarkerController controller;

    public DefaultRDMarkClickListener(DestinationPinSelectorConfig config,
            DestinationPinMarker marker, DestinationRecommendMarkerController controller) {
        this.config = config;
        this.marker = marker;
        this.controller = controller;
    }

    /**
     * The parameter marker is the tapped recommend marker and shadows the field. this.marker, used
     * only in the last call, is the center pin.
     */
    @Override
    public void onClick(DestinationRecommendMarker marker) {

        Map map = config.map;
        // Raised before the camera is animated, so the flag is already set when the camera starts
        // moving.
        DestinationPinSelector.setMapDragging(true);

        if (config.onlySelShowName) {
            if (map != null) {
                CameraPosition p = map.getCameraPosition();
                if (p != null) {
                    List<DestinationRecommendMarker> recommendDepartureMarkerList = controller
                            .getRecommendMarkers();
                    if (!CollectionUtil.isEmpty(recommendDepartureMarkerList)) {
                        // The marker sitting at the current camera target is treated as the
                        // highlighted one and switched back to its normal icon. The loop stops at
                        // the first match.
                        for (DestinationRecommendMarker recommendMarker : recommendDepartureMarkerList) {
                            Marker markerWrapper = recommendMarker.getMarkerWrapper();
                            if (DestinationPoiSelectUtil
                                    .isSameLatLng(markerWrapper.getPosition(), p.target)) {
                                recommendMarker.updateMarkerIcon(false);
                                break;
                            }
                        }
                    }
                }
            }
            // The tapped marker is highlighted even when the map or its camera position is null
            // and the search above was skipped.
            marker.updateMarkerIcon(true);
        }

        DestinationPinLocationStore.getInstance().setAbsorbType("recclick");
        // One LatLng from the tapped address's base_info feeds the store update, the camera move
        // and the animation, so all three agree.
        LatLng adsorptionLatlng = new LatLng(marker.getAddress().base_info.lat,
                marker.getAddress().base_info.lng);

        DestinationPinLocationStore.getInstance()
                .notifyDestinationAddressChanged(marker.getAddress(), true, adsorptionLatlng,
                        config.bizId,
                        true, LocaleCodeHolder.getInstance().getCurrentLang());

        DestinationPoiSelectUtil.animateCamera(config.map, adsorptionLatlng);


        // this.marker is the center pin and marker is the tapped one. 500L is passed through as
        // the last argument.
        DestinationPoiSelectUtil
                .startAdsorbRecommendAnimation(config.map, this.marker, marker, 500L);
    }
}
