package com.didi.map.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The dynamic part of a route answer: how long the dynamic route stays valid (-1: none).
 * Tags are inferred: no schema for this message is in the tree, so the fields carry only what
 * DidiSCTXRouteDriver reads or sets, numbered in the order it first writes (or reads) them.
 */
public final class DynamicRouteRes extends Message {
    public static final Integer DEFAULT_VALIDTIME = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer validTime;

    private DynamicRouteRes(Builder builder) {
        this.validTime = builder.validTime;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DynamicRouteRes)) {
            return false;
        }
        DynamicRouteRes o = (DynamicRouteRes) other;
        return equals(this.validTime, o.validTime);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = validTime != null ? validTime.hashCode() : 0;
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DynamicRouteRes> {
        public Integer validTime;

        public Builder() {
        }

        public Builder(DynamicRouteRes message) {
            super(message);
            if (message != null) {
                this.validTime = message.validTime;
            }
        }

        public Builder validTime(Integer validTime) {
            this.validTime = validTime;
            return this;
        }

        @Override
        public DynamicRouteRes build() {
            return new DynamicRouteRes(this);
        }
    }
}
