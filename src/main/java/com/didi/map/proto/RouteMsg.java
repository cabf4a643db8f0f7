/*
 * Immutable Wire message with two required fields: an int32 type under tag 1 and a string msgStr
 * under tag 2. The nested Builder collects both fields, and its build checks for a missing one
 * through checkRequiredFields before it hands them to the constructor. The public constructor
 * makes no such check. equals compares both fields, and hashCode caches a 37-based combination of
 * them.
 */
package com.didi.map.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteMsg extends Message {
    public static final String DEFAULT_MSGSTR = "";

    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.STRING)
    public final String msgStr;
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT32)
    public final Integer type;

    public static final class Builder extends com.squareup.wire.Message.Builder<RouteMsg> {
        public String msgStr;
        public Integer type;

        public Builder() {
        }

        /**
         * Copies both fields from an existing message; a null message leaves them unset.
         */
        public Builder(RouteMsg routeMsg) {
            super(routeMsg);
            if (routeMsg != null) {
                this.type = routeMsg.type;
                this.msgStr = routeMsg.msgStr;
            }
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder msgStr(String msgStr) {
            this.msgStr = msgStr;
            return this;
        }

        public RouteMsg build() {
            // Both fields are REQUIRED, so build stops here if either one is still null.
            checkRequiredFields();
            return new RouteMsg(this);
        }
    }

    public RouteMsg(Integer type, String msgStr) {
        this.type = type;
        this.msgStr = msgStr;
    }

    private RouteMsg(Builder builder) {
        this(builder.type, builder.msgStr);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteMsg)) {
            return false;
        }
        RouteMsg o = (RouteMsg) other;
        if (!equals(this.type, o.type) || !equals(this.msgStr, o.msgStr)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Zero marks a hash that is not cached yet. Null fields count as 0, so type 2 with a null
        // msgStr gives 2*37+0 = 74.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int typeHash;
        if (this.type != null) {
            typeHash = this.type.hashCode();
        } else {
            typeHash = 0;
        }
        result = (typeHash * 37) + (this.msgStr != null ? this.msgStr.hashCode() : 0);
        this.hashCode = result;
        return result;
    }
}
