/*
 * Builds a StationItem for a station card. The id comes from the track entity when it has one,
 * else from the first listed station; the name comes only from that first station, and null or
 * empty inputs leave those fields unset.
 */
package com.didi.map.flow.station.view;

import com.didi.map.flow.station.data.StationItem;
import com.didi.map.flow.station.model.MapStationTrackEntity;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;

/**
 * The station a card tracks: the place of the track entity, named after the first station shown.
 */
final class CardStationItems {

    private CardStationItems() {
    }

    static StationItem of(StationV2Info stationInfo, MapStationTrackEntity trackEntity) {
        StationItem item = new StationItem();
        if (trackEntity != null) {
            item.stationId = trackEntity.poi_id;
        }
        if (stationInfo != null && stationInfo.stationList != null && !stationInfo.stationList.isEmpty()) {
            StationV2FunctionAreaList first = stationInfo.stationList.get(0);
            if (first != null) {
                item.stationName = first.stationName;
                // A null id on the track entity, not only a missing entity, lets the first
                // station's id fill in.
                if (item.stationId == null) {
                    item.stationId = first.stationId;
                }
            }
        }
        return item;
    }
}
