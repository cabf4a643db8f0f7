// Replacement for a generated message of the passenger map service (the .proto file and its
// generated code are not in the tree), in Wire 1.x form: the answer to a BubblePageReq; ret 0 is
// success.
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BubblePageRes extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;
    @ProtoField(tag = 2)
    public final EstimateInfo estimateInfo;

    private BubblePageRes(Builder builder) {
        this.ret = builder.ret;
        this.estimateInfo = builder.estimateInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BubblePageRes> {
        public Integer ret;
        public EstimateInfo estimateInfo;

        public Builder() {
        }

        @Override
        public BubblePageRes build() {
            return new BubblePageRes(this);
        }
    }
}
