// Replacement for the push protocol's app push message (its package came without files), in the
// form the Wire compiler gives: the payload, which the app reads as its own message type.
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BYTES;

public final class PushMsg extends Message {

    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    @ProtoField(tag = 1, type = BYTES)
    public final ByteString payload;

    public PushMsg(ByteString payload) {
        this.payload = payload;
    }

    private PushMsg(Builder builder) {
        this(builder.payload);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PushMsg)) return false;
        return equals(payload, ((PushMsg) other).payload);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = payload != null ? payload.hashCode() : 0);
    }

    public static final class Builder extends Message.Builder<PushMsg> {

        public ByteString payload;

        public Builder() {
        }

        public Builder(PushMsg message) {
            super(message);
            if (message == null) return;
            this.payload = message.payload;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
