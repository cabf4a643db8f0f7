package com.didi.map.google.proto;

import com.squareup.wire.Message;

/**
 * Wire message of the order-route service: one order point of a passenger's route answer. No
 * caller reads a field of it, so it holds none (the fields a sender adds are kept as unknown
 * fields); no schema of it is in the tree.
 */
public final class OdPoint extends Message {

    public OdPoint() {
    }

    private OdPoint(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OdPoint;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<OdPoint> {

        public Builder() {
        }

        public Builder(OdPoint message) {
            super(message);
        }

        @Override
        public OdPoint build() {
            return new OdPoint(this);
        }
    }
}
