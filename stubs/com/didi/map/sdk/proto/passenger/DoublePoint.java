// Replacement for a generated message of the passenger map service (the .proto file and its
// generated code are not in the tree), in Wire 1.x form: a point in degrees.
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DoublePoint extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;
    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;

    private DoublePoint(Builder builder) {
        this.lat = builder.lat;
        this.lng = builder.lng;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DoublePoint> {
        public Float lat;
        public Float lng;

        public Builder() {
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
