// Replacement for a generated message of the passenger map service (the .proto file and its
// generated code are not in the tree), in Wire 1.x form: the traffic state of one stretch of a
// route, from point index startIndex to endIndex.
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TrafficItem extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer status;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer startIndex;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer endIndex;
    @ProtoField(tag = 4)
    public final DoublePoint startPoint;
    @ProtoField(tag = 5)
    public final DoublePoint endPoint;

    private TrafficItem(Builder builder) {
        this.status = builder.status;
        this.startIndex = builder.startIndex;
        this.endIndex = builder.endIndex;
        this.startPoint = builder.startPoint;
        this.endPoint = builder.endPoint;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TrafficItem> {
        public Integer status;
        public Integer startIndex;
        public Integer endIndex;
        public DoublePoint startPoint;
        public DoublePoint endPoint;

        public Builder() {
        }

        @Override
        public TrafficItem build() {
            return new TrafficItem(this);
        }
    }
}
