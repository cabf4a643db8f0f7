/*
 * Carries the settings for a place-confirmation page: the map objects and city code, feature
 * switches, the page source, POI parameters and up to three base infos. Instances come only from
 * Builder.build, which passes every builder field to the private constructor. The builder's flag
 * becomes the config's mode. All fields are public, so a built config can still be changed by its
 * holders.
 */
package com.didi.map.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.sdk.poibase.PoiParams;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class PoiConfirmConfig {
    public Context context;
    public Map map;
    public MapVendor mapVendor;
    public int mapId;
    public String cityCode;

    public boolean useCache;
    public boolean isFromList;
    public boolean showMarker;
    public boolean allowDrag;
    public boolean enableSearch;
    public int pageSource;

    public RpcPoiBaseInfo startInfo;
    public RpcPoiBaseInfo endInfo;
    public RpcPoiBaseInfo extraInfo;
    public int mode = 0;
    public String bizType;
    public String sourceTag;
    public PoiParams poiParams;

    /**
     * The parameter order must match the call in Builder.build. Several neighbours share a type,
     * such as five booleans in a row and three RpcPoiBaseInfo values, so swapping two of them
     * would still compile.
     */
    private PoiConfirmConfig(Context context,
                             Map map,
                             MapVendor mapVendor,
                             int mapId,
                             String cityCode,
                             boolean useCache,
                             boolean isFromList,
                             boolean showMarker,
                             boolean allowDrag,
                             boolean enableSearch,
                             int pageSource,
                             PoiParams poiParams,
                             RpcPoiBaseInfo startInfo,
                             RpcPoiBaseInfo endInfo,
                             RpcPoiBaseInfo extraInfo,
                             int mode,
                             String bizType,
                             String sourceTag) {
        this.context = context;
        this.map = map;
        this.mapVendor = mapVendor;
        this.mapId = mapId;
        this.cityCode = cityCode;

        this.useCache = useCache;
        this.isFromList = isFromList;
        this.showMarker = showMarker;
        this.allowDrag = allowDrag;
        this.enableSearch = enableSearch;
        this.pageSource = pageSource;
        this.poiParams = poiParams;

        this.startInfo = startInfo;
        this.endInfo = endInfo;
        this.extraInfo = extraInfo;
        this.mode = mode;
        this.bizType = bizType;
        this.sourceTag = sourceTag;
    }

    /**
     * Defaults: useCache, showMarker and enableSearch are true, isFromList and allowDrag are
     * false, and flag is 0. Only flag, sourceTag, bizType, startInfo, extraInfo and poiParams have
     * setters. isFromList, allowDrag, pageSource, endInfo and the remaining switches are written
     * nowhere in this class after construction, so they reach build with their defaults.
     */
    public final static class Builder {
        public Context context;
        public Map map;
        public MapVendor mapVendor;
        private int mapId;
        private String cityCode;

        private boolean useCache = true;
        private boolean isFromList = false;
        private boolean showMarker = true;
        private boolean allowDrag = false;
        private boolean enableSearch = true;
        private int pageSource;
        private PoiParams poiParams;
        private RpcPoiBaseInfo startInfo;
        private RpcPoiBaseInfo endInfo;
        private RpcPoiBaseInfo extraInfo;
        private int flag = 0;
        private String bizType;
        private String sourceTag;

        /**
         * The public constructor passes null for poiParams; setPoiParams can replace it before
         * build.
         */
        private Builder(Context context, Map map, MapVendor mapVendor, int mapId, String cityCode, PoiParams poiParams) {
            this.context = context;
            this.map = map;
            this.mapVendor = mapVendor;
            this.mapId = mapId;
            this.cityCode = cityCode;
            this.poiParams = poiParams;
        }

        public Builder(Context context, Map map, MapVendor mapVendor, int mapId, String cityCode) {
            this(context, map, mapVendor, mapId, cityCode, null);
        }

        /**
         * flag reaches the config as mode. PoiConfirmLocationStore.fetchLocation sends a drop-off
         * request only when mode is 1.
         */
        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setStartInfo(RpcPoiBaseInfo startInfo) {
            this.startInfo = startInfo;
            return this;
        }

        public Builder setExtraInfo(RpcPoiBaseInfo extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setPoiParams(PoiParams poiParams) {
            this.poiParams = poiParams;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can build
         * several configs. Object fields such as context and map are assigned by reference and are
         * shared with the builder.
         */
        public PoiConfirmConfig build() {
            return new PoiConfirmConfig(context, map, mapVendor, mapId, cityCode,
                    useCache, isFromList, showMarker, allowDrag, enableSearch, pageSource,
                    poiParams, startInfo, endInfo, extraInfo, flag,
                    bizType, sourceTag);
        }
    }
}
