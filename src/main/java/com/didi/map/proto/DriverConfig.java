package com.didi.map.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's navigation settings sent with a route request: whether navigation starts by
 *  itself and the name of the default navigation engine.
 * Tags are inferred: no schema for this message is in the tree, so the fields carry only what
 * DidiSCTXRouteDriver reads or sets, numbered in the order it first writes (or reads) them.
 */
public final class DriverConfig extends Message {
    public static final Boolean DEFAULT_AUTOSTARTNAVI = Boolean.FALSE;
    public static final String DEFAULT_DEFAULTNAVIENGINE = "";

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public final Boolean autoStartNavi;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String defaultNaviEngine;

    private DriverConfig(Builder builder) {
        this.autoStartNavi = builder.autoStartNavi;
        this.defaultNaviEngine = builder.defaultNaviEngine;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DriverConfig)) {
            return false;
        }
        DriverConfig o = (DriverConfig) other;
        return equals(this.autoStartNavi, o.autoStartNavi)
                && equals(this.defaultNaviEngine, o.defaultNaviEngine);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = autoStartNavi != null ? autoStartNavi.hashCode() : 0;
            result = result * 37 + (defaultNaviEngine != null ? defaultNaviEngine.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverConfig> {
        public Boolean autoStartNavi;
        public String defaultNaviEngine;

        public Builder() {
        }

        public Builder(DriverConfig message) {
            super(message);
            if (message != null) {
                this.autoStartNavi = message.autoStartNavi;
                this.defaultNaviEngine = message.defaultNaviEngine;
            }
        }

        public Builder autoStartNavi(Boolean autoStartNavi) {
            this.autoStartNavi = autoStartNavi;
            return this;
        }

        public Builder defaultNaviEngine(String defaultNaviEngine) {
            this.defaultNaviEngine = defaultNaviEngine;
            return this;
        }

        @Override
        public DriverConfig build() {
            return new DriverConfig(this);
        }
    }
}
