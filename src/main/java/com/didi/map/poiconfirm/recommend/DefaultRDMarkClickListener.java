/*
 * Handles a tap on a recommended-point marker. It moves the check mark to the tapped marker and
 * publishes that marker's address to PoiConfirmLocationStore as a "recclick" adsorption. It then
 * logs the tap, zooms the camera to the marker's coordinates and animates the pin onto it. It
 * reads the live marker list from RecommendMarkerController and the target address from
 * PoiConfirmTargetMarkerController, and it is built with the same config and pin that those
 * controllers use.
 */
package com.didi.map.poiconfirm.recommend;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelector;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.track.PoiConfirmTrack;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class DefaultRDMarkClickListener implements RecommendMarker.OnRDMarkClickListener {

    private final PoiConfirmSelectorConfig config;
    /**
     * The center pin that is animated onto the tapped marker; the onClick parameter of the same
     * name shadows it, so this.marker is needed to reach the pin.
     */
    private PinMarker marker;
    private RecommendMarkerController controller;
    private PoiConfirmTargetMarkerController poiConfirmTargetMarkerController;

    public DefaultRDMarkClickListener(PoiConfirmSelectorConfig config, PinMarker marker,
                                      RecommendMarkerController controller, PoiConfirmTargetMarkerController poiConfirmTargetMarkerController) {
        this.config = config;
        this.marker = marker;
        this.controller = controller;
        this.poiConfirmTargetMarkerController=poiConfirmTargetMarkerController;
    }

    /**
     * The icon swap comes first because the old selection is found by comparing marker positions
     * with the current camera target, which the camera animation at the end moves to the tapped
     * point.
     */
    @Override
    public void onClick(RecommendMarker marker){
        Map map = config.map;

        PoiConfirmSelector.setHasDragged(true);
        
        if (config.onlySelShowName) {
            if (map != null && map.getCameraPosition() != null) {
                List<RecommendMarker> markerList = controller.getRecommendMarkers();
                if (!CollectionUtil.isEmpty(markerList)) {
                    for (RecommendMarker m : markerList) {
                        Marker mk = m.getMarkerWrapper();
                        // The loop stops at the first match, so only one marker that shares the
                        // camera target loses its check icon.
                        if (PoiConfirmCommonUtil.isSameLatLng(mk.getPosition(), map.getCameraPosition().target)) { // 上一次显示对号的去掉对号
                            m.updateMarkerIcon(false);
                            break;
                        }
                    }
                }
            }
            marker.updateMarkerIcon(true);
        }

        PoiConfirmLocationStore.getInstance().setAbsorbType("recclick");
        // The adsorption point is the tapped POI's own base_info coordinates. The store update,
        // the zoom level and the camera move all use it.
        LatLng adsorptionLatlng=new LatLng(marker.getAddress().base_info.lat, marker.getAddress().base_info.lng);
        PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(marker.getAddress(),true,
                adsorptionLatlng, config.bizId,true, LocaleCodeHolder.getInstance().getCurrentLang());

        // The target marker's address is logged alongside the tapped one; it is null when no
        // pre-selected target was accepted.
        PoiConfirmTrack.trackPoiRecommendMarkerClick(this.config, marker.getAddress(),
                poiConfirmTargetMarkerController.getAddress());

        float level=PoiConfirmCommonUtil.getBestLevel(adsorptionLatlng, controller,
                poiConfirmTargetMarkerController, config.map, null);

        PoiConfirmCommonUtil.animateCamera(config.map, adsorptionLatlng,true,level);

        // Animates from the pin, this.marker, to the tapped marker with a duration argument of
        // 500.
        PoiConfirmCommonUtil.startAdsorbRecommendAnimation(config.map, this.marker, marker, 500);
    }
}
