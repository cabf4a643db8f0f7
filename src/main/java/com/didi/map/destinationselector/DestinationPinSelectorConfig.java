/*
 * Carries the settings for the destination pin selector: the map, context and vendor it draws on,
 * business and account identifiers, and flags for passenger or driver side, roaming, collision,
 * tag display and recommended points. Instances come only from Builder.build, because the
 * constructor is private. The builder takes the identifying values up front and everything else
 * through chained setters. The built object's fields stay public and writable, so later code can
 * still change a config after it is built.
 */
package com.didi.map.destinationselector;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DestinationPinSelectorConfig {
    public Context context;
    public Map map;
    public MapVendor vendor;
    public int bizId; // 业务统一编号
    public String accKey;
    public String category;
    public String page;
    // 是不是端类型( true :乘客端false :司机端 default : true )
    public boolean isPassenger = true;
    // 是否开启境外地址获取( true :打开false :关闭 default : false )
    public boolean roaming = false;
    // 是否开启碰撞 true:开启
    public boolean collision = true;
    // onlySelShowName true:不展示tag带回name
    public boolean onlySelShowName = false;
    // recShow true:展示推荐点
    public boolean recShow = true;
    public int icon; // int 图标中心点位置 例如Marker贴底端，填入R.id.xad_view_align_bottom view对齐底部 R.id.xad_view_align_center view中心
    public AddressGetUserInfoCallback user; // AddressGetUserInfoCallback 帐号数据中心回调
    /**
     * start and dest stay null unless they are set on the builder.
     */
    public RpcPoiBaseInfo start;
    public RpcPoiBaseInfo dest;
    public String entranceType;

    /**
     * Private, so Builder.build is the only caller, and it passes every builder field in this
     * order. Nothing is checked here, so a null context, map or vendor is stored as given.
     */
    private DestinationPinSelectorConfig(Context context, Map map, MapVendor vendor, int bizId, String accKey, String category,
                            String page, boolean isPassenger, boolean roaming, boolean collision, boolean onlySelShowName, boolean recShow, int icon, AddressGetUserInfoCallback user, RpcPoiBaseInfo start, RpcPoiBaseInfo dest, String entranceType) {
        this.context = context;
        this.map = map;
        this.vendor = vendor;
        this.bizId = bizId;
        this.accKey = accKey;
        this.category = category;
        this.page = page;
        this.isPassenger = isPassenger;
        this.roaming = roaming;
        this.collision = collision;
        this.onlySelShowName = onlySelShowName;
        this.recShow = recShow;
        this.icon = icon;
        this.user = user;
        this.start = start;
        this.dest = dest;
        this.entranceType = entranceType;
    }

    /**
     * A mutable builder. Each setter returns this same builder so that calls can chain. build may
     * be called more than once, and each call makes a new config from the values the builder holds
     * at that moment.
     */
    public static final class Builder {
        public Context context;
        public Map map;
        public MapVendor vendor;
        public String category;
        public String page;
        private int bizId; // 业务统一编号
        private String accKey;
        // 是不是端类型( true :乘客端false :司机端 default : true )
        private boolean isPassenger = true;
        // 是否开启境外地址获取( true :打开false :关闭 default : false )
        private boolean roaming = false;
        // 是否开启碰撞 true:开启
        private boolean collision = true;
        // onlySelShowName true:不展示tag带回name
        private boolean onlySelShowName = false;
        // recShow true:展示推荐点
        private boolean recShow = true;
        // int 图标中心点位置 例如Marker贴底端，填入R.id.xad_view_align_bottom view对齐底部 R.id.xad_view_align_center view中心
        public int icon;
        private AddressGetUserInfoCallback user; // AddressGetUserInfoCallback 帐号数据中心回调
        public RpcPoiBaseInfo start;
        public RpcPoiBaseInfo dest;
        public String entranceType;

        /**
         * Shared base for both public constructors. It sets only the eight identifying values. The
         * flags keep their field defaults (isPassenger true, roaming false, collision true,
         * onlySelShowName false, recShow true), icon stays 0, and start, dest and entranceType
         * stay null.
         */
        private Builder(Context context, Map map, MapVendor vendor, int bizId, String accKey, String category,
                       String page, AddressGetUserInfoCallback user) {
            this.context = context;
            this.map = map;
            this.vendor = vendor;
            this.bizId = bizId;
            this.accKey = accKey;
            this.category = category;
            this.page = page;
            this.user = user;
        }

        /**
         * Leaves user null; call user(...) to set it before build.
         */
        public Builder(Context context, Map map, MapVendor vendor, int bizId, String accKey, String category,
                       String page) {
            this(context, map, vendor, bizId, accKey, category, page, null);
        }

        /**
         * Copies only context, map, vendor, bizId, accKey, category, page and user from the given
         * config. Its flags, icon, start, dest and entranceType are not carried over and fall back
         * to the builder defaults. For example, a config built with recShow false gives recShow
         * true here unless recShow(false) is called again. The config must be non-null, since its
         * fields are read directly.
         */
        public Builder(DestinationPinSelectorConfig config) {
            this(config.context, config.map, config.vendor, config.bizId, config.accKey, config.category, config.page, config.user);
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder map(Map map) {
            this.map = map;
            return this;
        }

        public Builder vendor(MapVendor vendor) {
            this.vendor = vendor;
            return this;
        }

        public Builder bizId(int bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder accKey(String accKey) {
            this.accKey = accKey;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder isPassenger(boolean isPassenger) {
            this.isPassenger = isPassenger;
            return this;
        }

        public Builder roaming(boolean roaming) {
            this.roaming = roaming;
            return this;
        }

        public Builder collision(boolean collision) {
            this.collision = collision;
            return this;
        }

        public Builder onlySelShowName(boolean onlySelShowName) {
            this.onlySelShowName = onlySelShowName;
            return this;
        }

        public Builder recShow(boolean recShow) {
            this.recShow = recShow;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder user(AddressGetUserInfoCallback user) {
            this.user = user;
            return this;
        }

        public Builder start(RpcPoiBaseInfo start) {
            this.start = start;
            return this;
        }

        public Builder dest(RpcPoiBaseInfo dest) {
            this.dest = dest;
            return this;
        }

        public Builder entranceType(String entranceType) {
            this.entranceType = entranceType;
            return this;
        }


        /**
         * Changing the builder after this call does not change configs already built. Referenced
         * objects such as the map, user callback, start and dest are shared between the builder
         * and every config built from it.
         */
        public DestinationPinSelectorConfig build() {
            return new DestinationPinSelectorConfig(context, map, vendor, bizId, accKey, category, page,
                    isPassenger, roaming, collision, onlySelShowName, recShow, icon, user, start, dest, entranceType);
        }
    }


}
