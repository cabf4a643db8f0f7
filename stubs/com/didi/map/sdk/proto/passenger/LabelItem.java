// Replacement for a generated message of the passenger map service (the .proto file and its
// generated code are not in the tree), in Wire 1.x form: a tip on a route, at the route point
// geoIdx, with its kind and the text of its bubble.
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LabelItem extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer geoIdx;
    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final IconType iconType;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String buddleContent;

    private LabelItem(Builder builder) {
        this.geoIdx = builder.geoIdx;
        this.iconType = builder.iconType;
        this.buddleContent = builder.buddleContent;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<LabelItem> {
        public Integer geoIdx;
        public IconType iconType;
        public String buddleContent;

        public Builder() {
        }

        @Override
        public LabelItem build() {
            return new LabelItem(this);
        }
    }
}
