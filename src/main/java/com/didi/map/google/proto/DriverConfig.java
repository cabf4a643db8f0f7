/*
 * Holds a driver's two optional navigation settings as an immutable Wire message, built either
 * directly or through its Builder. Equality compares both fields null-safely, and the hash is
 * computed once and cached in the message's hashCode field.
 */
package com.didi.map.google.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of the order-route service (a driver's navigation settings: start navigation on its own, the default engine).
 * The fields are those the callers read or set; the tags are inferred (numbered in the order the
 * callers use the fields): no schema of it is in the tree.
 */
public final class DriverConfig extends Message {
    public static final Boolean DEFAULT_AUTOSTARTNAVI = Boolean.FALSE;
    public static final String DEFAULT_DEFAULTNAVIENGINE = "";

    /**
     * The tag numbers are what goes on the wire; changing either one makes encoded messages read
     * into the wrong field or be ignored.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean autoStartNavi;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String defaultNaviEngine;

    public DriverConfig(Boolean autoStartNavi, String defaultNaviEngine) {
        this.autoStartNavi = autoStartNavi;
        this.defaultNaviEngine = defaultNaviEngine;
    }

    private DriverConfig(Builder builder) {
        this(builder.autoStartNavi, builder.defaultNaviEngine);
        // Hands the builder to Wire's base class so that unknown fields it carried are kept on the
        // message.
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
        // A cached 0 means not yet computed, so a message with both fields null, whose hash is 0,
        // recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.autoStartNavi != null ? this.autoStartNavi.hashCode() : 0);
            // Example: autoStartNavi TRUE (hash 1231) and a null engine give 1231 * 37 = 45547.
            result = result * 37 + (this.defaultNaviEngine != null ? this.defaultNaviEngine.hashCode() : 0);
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
            // A null message leaves both fields null, as the no-argument builder does.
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
