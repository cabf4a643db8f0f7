// Replacement for a generated message of the passenger map service (the .proto file and its
// generated code are not in the tree), in Wire 1.x form: one route of a price estimate, its points,
// tips and traffic.
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class EstimatedPriceRoute extends Message {
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DoublePoint.class)
    public final List<DoublePoint> geo;
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = LabelItem.class)
    public final List<LabelItem> label;
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    private EstimatedPriceRoute(Builder builder) {
        this.geo = immutableCopyOf(builder.geo);
        this.label = immutableCopyOf(builder.label);
        this.traffic = immutableCopyOf(builder.traffic);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EstimatedPriceRoute> {
        public List<DoublePoint> geo;
        public List<LabelItem> label;
        public List<TrafficItem> traffic;

        public Builder() {
        }

        @Override
        public EstimatedPriceRoute build() {
            return new EstimatedPriceRoute(this);
        }
    }
}
