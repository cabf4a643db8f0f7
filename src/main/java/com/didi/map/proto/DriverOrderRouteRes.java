/*
 * An immutable Wire message built only through its nested Builder, whose build() hands itself to
 * the private constructor that copies each field as it stands. Equality and the cached hash both
 * use all three fields in declaration order. A null field means the field was never set.
 */
package com.didi.map.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * The route service's answer to a driver's order-route request: its return code, the engine's
 *  answer pack and the dynamic route part.
 * Tags are inferred: no schema for this message is in the tree, so the fields carry only what
 * DidiSCTXRouteDriver reads or sets, numbered in the order it first writes (or reads) them.
 */
public final class DriverOrderRouteRes extends Message {
    /**
     * The constructor never applies these defaults, so an unset field stays null and a reader must
     * fall back to the constant itself.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final ByteString DEFAULT_ROUTEENGINERESPACK = ByteString.EMPTY;

    /**
     * The tag number fixes how a field is encoded, so changing it breaks decoding of bytes written
     * with the old number.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer ret;
    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString routeEngineResPack;
    /**
     * No type is given here because the field is itself a message, and Wire takes its type from
     * the field's class.
     */
    @ProtoField(tag = 3)
    public final DynamicRouteRes dynamicRouteRes;

    private DriverOrderRouteRes(Builder builder) {
        this.ret = builder.ret;
        this.routeEngineResPack = builder.routeEngineResPack;
        this.dynamicRouteRes = builder.dynamicRouteRes;
        // Passes the builder's unknown fields on to the message, so fields with tags not declared
        // here survive a decode and re-encode.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DriverOrderRouteRes)) {
            return false;
        }
        DriverOrderRouteRes o = (DriverOrderRouteRes) other;
        // Message's equals helper is null-safe, so two messages that both leave a field null count
        // as equal on that field.
        return equals(this.ret, o.ret)
                && equals(this.routeEngineResPack, o.routeEngineResPack)
                && equals(this.dynamicRouteRes, o.dynamicRouteRes);
    }

    @Override
    public int hashCode() {
        // Caching in the inherited field works because every field is final; 0 means not yet
        // computed. For example, ret=1 with the other fields null gives 1, then 37, then 1369.
        int result = this.hashCode;
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (routeEngineResPack != null ? routeEngineResPack.hashCode() : 0);
            result = result * 37 + (dynamicRouteRes != null ? dynamicRouteRes.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverOrderRouteRes> {
        public Integer ret;
        public ByteString routeEngineResPack;
        public DynamicRouteRes dynamicRouteRes;

        public Builder() {
        }

        /**
         * A null message leaves every field null; super copies the unknown fields of a non-null
         * one.
         */
        public Builder(DriverOrderRouteRes message) {
            super(message);
            if (message != null) {
                this.ret = message.ret;
                this.routeEngineResPack = message.routeEngineResPack;
                this.dynamicRouteRes = message.dynamicRouteRes;
            }
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder routeEngineResPack(ByteString routeEngineResPack) {
            this.routeEngineResPack = routeEngineResPack;
            return this;
        }

        public Builder dynamicRouteRes(DynamicRouteRes dynamicRouteRes) {
            this.dynamicRouteRes = dynamicRouteRes;
            return this;
        }

        @Override
        public DriverOrderRouteRes build() {
            // Nothing is checked here, so any field may be null, and each call gives a new
            // snapshot of the builder's current values.
            return new DriverOrderRouteRes(this);
        }
    }
}
