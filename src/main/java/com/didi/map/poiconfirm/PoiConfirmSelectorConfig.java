/*
 * Holds the options for the POI confirm pin selector. The Builder's constructor takes the five
 * values every config needs (context, map, vendor, bizId, accKey), and its setters take the
 * optional ones and return the builder so calls can be chained. build() passes the builder to the
 * private constructor, which copies its fields into a new config, so a config can only be made
 * through build().
 */
package com.didi.map.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Options for the POI confirm pin selector ({@link PoiConfirmSelector}), made by its Builder.
 * Fields are public and mutable, as in the destination pin selector's config.
 */
public class PoiConfirmSelectorConfig {
    public Context context;
    public Map map;
    public MapVendor vendor;
    public int bizId; // 业务统一编号
    public String accKey;
    public AddressGetUserInfoCallback user; // 帐号数据中心回调
    public String requesterType;
    public String fromSrcTag;
    /** The address the selector starts from. */
    public RpcPoiBaseInfo poiconfirmBaseInfo;
    /** 1 for the drop-off pin. */
    public int poiConfirmType;
    public boolean collision = true;
    public boolean onlySelShowName = false;
    /** Whether the answer's recommended points are shown (and the pin absorbs onto them). */
    public boolean recShow = true;
    public int icon;

    /**
     * Copies every builder field except recShow, which keeps its initializer true. collision,
     * onlySelShowName and icon have no builder setters, so they always arrive as the builder's
     * defaults: true, false and 0.
     */
    private PoiConfirmSelectorConfig(Builder builder) {
        this.context = builder.context;
        this.map = builder.map;
        this.vendor = builder.vendor;
        this.bizId = builder.bizId;
        this.accKey = builder.accKey;
        this.user = builder.user;
        this.requesterType = builder.requesterType;
        this.fromSrcTag = builder.fromSrcTag;
        this.poiconfirmBaseInfo = builder.poiconfirmBaseInfo;
        this.poiConfirmType = builder.poiConfirmType;
        this.collision = builder.collision;
        this.onlySelShowName = builder.onlySelShowName;
        this.icon = builder.icon;
    }

    /**
     * The five final fields are fixed at construction. The rest stay null, 0 or false (collision
     * true) unless their setter is called.
     */
    public static class Builder {
        private final Context context;
        private final Map map;
        private final MapVendor vendor;
        private final int bizId;
        private final String accKey;
        private AddressGetUserInfoCallback user;
        private String requesterType;
        private String fromSrcTag;
        private RpcPoiBaseInfo poiconfirmBaseInfo;
        private int poiConfirmType;
        private boolean collision = true;
        private boolean onlySelShowName = false;
        private int icon;

        public Builder(Context context, Map map, MapVendor vendor, int bizId, String accKey) {
            this.context = context;
            this.map = map;
            this.vendor = vendor;
            this.bizId = bizId;
            this.accKey = accKey;
        }

        public Builder user(AddressGetUserInfoCallback user) {
            this.user = user;
            return this;
        }

        public Builder requesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder fromSrcTag(String fromSrcTag) {
            this.fromSrcTag = fromSrcTag;
            return this;
        }

        public Builder poiconfirmBaseInfo(RpcPoiBaseInfo info) {
            this.poiconfirmBaseInfo = info;
            return this;
        }

        public Builder poiConfirmType(int poiConfirmType) {
            this.poiConfirmType = poiConfirmType;
            return this;
        }

        /**
         * Each call returns a new config holding copies of the builder's fields. A later setter
         * call on the builder does not reach a config already built, though objects such as the
         * Map and poiconfirmBaseInfo are shared by reference.
         */
        public PoiConfirmSelectorConfig build() {
            return new PoiConfirmSelectorConfig(this);
        }
    }
}
