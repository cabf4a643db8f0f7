package com.didi.map.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point of a route request in degrees (latitude, longitude).
 * Tags are inferred: no schema for this message is in the tree, so the fields carry only what
 * DidiSCTXRouteDriver reads or sets, numbered in the order it first writes (or reads) them.
 */
public final class DoublePoint extends Message {
    public static final Float DEFAULT_LAT = Float.valueOf(0f);
    public static final Float DEFAULT_LNG = Float.valueOf(0f);

    @ProtoField(tag = 1, type = Datatype.FLOAT)
    public final Float lat;
    @ProtoField(tag = 2, type = Datatype.FLOAT)
    public final Float lng;

    private DoublePoint(Builder builder) {
        this.lat = builder.lat;
        this.lng = builder.lng;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoublePoint)) {
            return false;
        }
        DoublePoint o = (DoublePoint) other;
        return equals(this.lat, o.lat)
                && equals(this.lng, o.lng);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = lat != null ? lat.hashCode() : 0;
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DoublePoint> {
        public Float lat;
        public Float lng;

        public Builder() {
        }

        public Builder(DoublePoint message) {
            super(message);
            if (message != null) {
                this.lat = message.lat;
                this.lng = message.lng;
            }
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        @Override
        public DoublePoint build() {
            return new DoublePoint(this);
        }
    }
}
