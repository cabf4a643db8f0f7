/*
 * Protobuf message, serialized through Square's Wire library, that carries three repeated fields:
 * LinkInfo entries (tag 1), OdPoint entries (tag 2) and int32 values (tag 3). Instances are made
 * by the public constructor, or by filling a Builder and calling build(). Both paths store the
 * lists via immutableCopyOf, because build() goes through the private constructor. Equality and
 * hashing cover all three lists, and the hash is cached after its first use.
 */
package com.didi.common.sharetrack.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteInfo extends com.squareup.wire.Message {

    public static final List<LinkInfo> DEFAULT_LINKINFOES = Collections.emptyList();
    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
    public static final List<Integer> DEFAULT_ODPOINTLINKIDX = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = LinkInfo.class)
    public final List<LinkInfo> linkInfoes;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = OdPoint.class)
    public final List<OdPoint> odPoints;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, type = Message.Datatype.INT32)
    public final List<Integer> odPointLinkIdx;

    public RouteInfo(List<LinkInfo> linkInfoes, List<OdPoint> odPoints, List<Integer> odPointLinkIdx) {
        this.linkInfoes = immutableCopyOf(linkInfoes);
        this.odPoints = immutableCopyOf(odPoints);
        this.odPointLinkIdx = immutableCopyOf(odPointLinkIdx);
    }

    /**
     * Delegates to the public constructor so that builder-made messages get the same list
     * handling, then passes the builder to the Wire base through setBuilder.
     */
    private RouteInfo(Builder builder) {
        this(builder.linkInfoes, builder.odPoints, builder.odPointLinkIdx);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RouteInfo)) return false;
        RouteInfo o = (RouteInfo) other;
        return equals(linkInfoes, o.linkInfoes)
                && equals(odPoints, o.odPoints)
                && equals(odPointLinkIdx, o.odPointLinkIdx);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field works as a cache where 0 means not yet computed, so a hash
        // that really is 0 is recomputed on every call. A null list counts as 1, so three null
        // lists would give (1*37+1)*37+1 = 1407.
        int result = hashCode;
        if (result == 0) {
            result = linkInfoes != null ? linkInfoes.hashCode() : 1;
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 1);
            result = result * 37 + (odPointLinkIdx != null ? odPointLinkIdx.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RouteInfo> {

        public List<LinkInfo> linkInfoes;
        public List<OdPoint> odPoints;
        public List<Integer> odPointLinkIdx;

        public Builder() {
        }

        /**
         * A null message leaves every field null. Otherwise the lists are taken through copyOf
         * rather than assigned directly, unlike RouteMsg's builder, which shares its scalar
         * values.
         */
        public Builder(RouteInfo message) {
            super(message);
            if (message == null) return;
            this.linkInfoes = copyOf(message.linkInfoes);
            this.odPoints = copyOf(message.odPoints);
            this.odPointLinkIdx = copyOf(message.odPointLinkIdx);
        }

        public Builder linkInfoes(List<LinkInfo> linkInfoes) {
            // Each setter runs its list through checkForNulls before storing it, and returns this
            // so calls can be chained.
            this.linkInfoes = checkForNulls(linkInfoes);
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        public Builder odPointLinkIdx(List<Integer> odPointLinkIdx) {
            this.odPointLinkIdx = checkForNulls(odPointLinkIdx);
            return this;
        }

        @Override
        public RouteInfo build() {
            return new RouteInfo(this);
        }
    }

}
