package com.didi.map.destinationselector;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * What {@link DestinationPinSelector} works with: the map, the business the pin is for, the trip's
 * start and end, and how the recommended points show. Fields are public, as in
 * {@link DestinationPinSelectorConfig}; instances come from {@link Builder}.
 */
public class PinSelectorConfig {
    public final Context context;
    public final Map map;
    public final MapVendor mapVendor;
    /** The business (product) id the pin is for; the selector names it so. */
    public final int cityId;
    /** The business id that a recommended point's click hands to the store: the same as cityId. */
    public final int source;
    public final String accKey;
    public final String category;
    public final String page;
    public final RpcPoiBaseInfo startPoi;
    public final RpcPoiBaseInfo endPoi;
    /** How the page was opened to choose on the map ("map_choose_type_param"). */
    public final String mapChooseType;
    /** Whether an answer's recommended points are shown and the pin absorbs onto them. */
    public boolean showRecommend = true;
    /** Whether the recommended marker under the pin is highlighted when the pin snaps to it. */
    public boolean highlightRecommendMarker;
    /** Style, automatic layout and highlighting of the recommended point markers. */
    public int style;
    public boolean autoLayout;
    public boolean highlight;

    private PinSelectorConfig(Builder builder) {
        context = builder.context;
        map = builder.map;
        mapVendor = builder.mapVendor;
        cityId = builder.productId;
        source = builder.productId;
        accKey = builder.accKey;
        category = builder.category;
        page = builder.page;
        startPoi = builder.startPoi;
        endPoi = builder.endPoi;
        mapChooseType = builder.mapChooseType;
    }

    public static class Builder {
        private final Context context;
        private final Map map;
        private final MapVendor mapVendor;
        private final int productId;
        private final String accKey;
        private final String category;
        private final String page;
        private RpcPoiBaseInfo startPoi;
        private RpcPoiBaseInfo endPoi;
        private String mapChooseType;

        public Builder(Context context, Map map, MapVendor mapVendor, int productId, String accKey,
                       String category, String page) {
            this.context = context;
            this.map = map;
            this.mapVendor = mapVendor;
            this.productId = productId;
            this.accKey = accKey;
            this.category = category;
            this.page = page;
        }

        public Builder setStartPoi(RpcPoiBaseInfo startPoi) {
            this.startPoi = startPoi;
            return this;
        }

        public Builder setEndPoi(RpcPoiBaseInfo endPoi) {
            this.endPoi = endPoi;
            return this;
        }

        public Builder setMapChooseType(String mapChooseType) {
            this.mapChooseType = mapChooseType;
            return this;
        }

        public PinSelectorConfig build() {
            return new PinSelectorConfig(this);
        }
    }
}
