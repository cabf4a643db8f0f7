// Replacement for a wire message of the maker's map protocol library (no .proto or generated code
// of it is in the tree), in Wire 1.x form: a point, latitude and longitude. The fields are those
// the callers read and set; the tags are inferred (numbered in the order the callers set the
// fields), not taken from a schema.
package com.didichuxing.mapprotolib.point;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DoublePoint extends Message {
    public static final Float DEFAULT_LAT = Float.valueOf(0.0f);
    public static final Float DEFAULT_LNG = Float.valueOf(0.0f);

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;
    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;

    public DoublePoint(Float lat, Float lng) {
        this.lat = lat;
        this.lng = lng;
    }

    private DoublePoint(Builder builder) {
        this(builder.lat, builder.lng);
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
        return equals(this.lat, o.lat) && equals(this.lng, o.lng);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.lat != null ? this.lat.hashCode() : 0) * 37 + (this.lng != null ? this.lng.hashCode() : 0);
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
