// Replacement for a generated message of the passenger map service (the .proto file and its
// generated code are not in the tree), in Wire 1.x form: the routes of a price estimate, which a
// bubble page answer carries (the type's name is inferred; callers read only its routes).
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class EstimateInfo extends Message {
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = EstimatedPriceRoute.class)
    public final List<EstimatedPriceRoute> route;

    private EstimateInfo(Builder builder) {
        this.route = immutableCopyOf(builder.route);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EstimateInfo> {
        public List<EstimatedPriceRoute> route;

        public Builder() {
        }

        @Override
        public EstimateInfo build() {
            return new EstimateInfo(this);
        }
    }
}
