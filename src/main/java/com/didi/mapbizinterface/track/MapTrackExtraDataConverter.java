/*
 * Copies the satellite count and original location source between the two protobuf types, in
 * either direction. Each method builds a new object through the target type's Builder and does not
 * change its input. A null input gives null, not an empty object.
 */
package com.didi.mapbizinterface.track;

import com.didi.mapbizinterface.protobuf.MapTrackExtraMessageData;
import com.didi.mapbizinterface.protobuf.MapTrackExtraPointData;

public class MapTrackExtraDataConverter {
    /**
     * convert the MapTrackExtraPointData to the MapTrackExtraMessageData
     */
    public static MapTrackExtraMessageData convert2MessageData(MapTrackExtraPointData pointData) {
        if (pointData != null) {
            // Only these two fields are set on the builder.
            return new MapTrackExtraMessageData.Builder()
                    .satellite_num(pointData.satellite_num)
                    .original_loc_source(pointData.original_loc_source)
                    .build();
        }
        return null;
    }

    /**
     * convert the MapTrackExtraMessageData to the MapTrackExtraPointData
     */
    public static MapTrackExtraPointData convert2PointData(MapTrackExtraMessageData messageData) {
        if (messageData != null) {
            return new MapTrackExtraPointData.Builder()
                    .satellite_num(messageData.satellite_num)
                    .original_loc_source(messageData.original_loc_source)
                    .build();
        }
        return null;
    }
}
