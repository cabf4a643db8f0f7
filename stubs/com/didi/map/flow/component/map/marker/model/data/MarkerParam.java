// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.map.flow.component.map.marker.model.data;

import com.didi.common.map.Map;
import com.didi.common.map.model.MarkerOptions;

/**
 * A marker to put on the map: the tag it is kept under, its options and who hears its clicks.
 */
public class MarkerParam {

    public final String tag;
    public final MarkerOptions options;
    /** May stay null: then the marker's clicks go nowhere. */
    public Map.OnMarkerClickListener onClickListener;

    public MarkerParam(String tag, MarkerOptions options) {
        this.tag = tag;
        this.options = options;
    }
}
