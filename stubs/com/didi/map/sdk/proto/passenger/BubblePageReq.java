// Replacement for a generated message of the passenger map service (the .proto file and its
// generated code are not in the tree), in Wire 1.x form: the request for the routes of a price
// estimate.
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BubblePageReq extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long estimateRouteID;
    @ProtoField(tag = 2)
    public final VisitorInfo visitorInfo;

    private BubblePageReq(Builder builder) {
        this.estimateRouteID = builder.estimateRouteID;
        this.visitorInfo = builder.visitorInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BubblePageReq> {
        public Long estimateRouteID;
        public VisitorInfo visitorInfo;

        public Builder() {
        }

        @Override
        public BubblePageReq build() {
            return new BubblePageReq(this);
        }
    }
}
