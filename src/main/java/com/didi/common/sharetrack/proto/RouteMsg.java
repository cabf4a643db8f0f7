/*
 * Wire protobuf message that pairs a required int32 type (tag 1) with a required string msgStr
 * (tag 2). A Builder collects the two values, and build() checks that both are present before
 * creating the message through the private constructor. Equality and a cached hash cover both
 * fields.
 */
package com.didi.common.sharetrack.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteMsg extends com.squareup.wire.Message {

    /**
     * Defaults declared for the two fields; the constructor does not substitute them for null
     * arguments.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_MSGSTR = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String msgStr;

    /**
     * Unlike build(), this constructor does no required-field check, so either field may end up
     * null.
     */
    public RouteMsg(Integer type, String msgStr) {
        this.type = type;
        this.msgStr = msgStr;
    }

    private RouteMsg(Builder builder) {
        this(builder.type, builder.msgStr);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RouteMsg)) return false;
        RouteMsg o = (RouteMsg) other;
        return equals(type, o.type)
                && equals(msgStr, o.msgStr);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null field adds 0 here, not 1 as in RouteInfo, so a type of 1 with a null msgStr
            // hashes to 1*37+0 = 37.
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (msgStr != null ? msgStr.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RouteMsg> {

        public Integer type;
        public String msgStr;

        public Builder() {
        }

        public Builder(RouteMsg message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.msgStr = message.msgStr;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder msgStr(String msgStr) {
            this.msgStr = msgStr;
            return this;
        }

        @Override
        public RouteMsg build() {
            // Both fields are labelled REQUIRED, so this fails before construction when either one
            // was never set.
            checkRequiredFields();
            return new RouteMsg(this);
        }
    }

}
