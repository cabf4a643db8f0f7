/*
 * Immutable protobuf message, built on the Wire library, that carries three repeated fields: link
 * entries, OD points and a list of int32 values. Values come in either through the public
 * constructor or through the nested Builder, whose build passes its three lists to that
 * constructor and then attaches the builder with setBuilder. equals compares the three lists
 * pairwise, and hashCode combines their hashes with a multiplier of 37 and caches the result in
 * the inherited hashCode field.
 */
package com.didi.map.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteInfo extends Message {
    /**
     * Each repeated field has an empty list as its declared default.
     */
    public static final List<LinkInfo> DEFAULT_LINKINFOES = Collections.emptyList();

    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();

    public static final List<Integer> DEFAULT_ODPOINTLINKIDX = Collections.emptyList();
    /**
     * Tags 1 to 3 fix how each field is numbered on the wire, so changing a tag breaks the reading
     * of data that was already encoded.
     */
    @ProtoField(label = Label.REPEATED, messageType = LinkInfo.class, tag = 1)
    public final List<LinkInfo> linkInfoes;
    @ProtoField(label = Label.REPEATED, messageType = OdPoint.class, tag = 2)
    public final List<OdPoint> odPoints;
    @ProtoField(label = Label.REPEATED, tag = 3, type = Datatype.INT32)
    public final List<Integer> odPointLinkIdx;

    public static final class Builder extends com.squareup.wire.Message.Builder<RouteInfo> {
        public List<LinkInfo> linkInfoes;
        public List<OdPoint> odPoints;
        public List<Integer> odPointLinkIdx;

        public Builder() {
        }

        /**
         * Seeds the builder from an existing message so a caller can change some lists and
         * rebuild; a null message leaves all three lists unset.
         */
        public Builder(RouteInfo routeInfo) {
            super(routeInfo);
            if (routeInfo != null) {
                this.linkInfoes = RouteInfo.copyOf(routeInfo.linkInfoes);
                this.odPoints = RouteInfo.copyOf(routeInfo.odPoints);
                this.odPointLinkIdx = RouteInfo.copyOf(routeInfo.odPointLinkIdx);
            }
        }

        public Builder linkInfoes(List<LinkInfo> linkInfoes) {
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

        /**
         * No required-field check is made here, because every field of this message is repeated.
         */
        public RouteInfo build() {
            return new RouteInfo(this);
        }
    }

    public RouteInfo(List<LinkInfo> linkInfoes, List<OdPoint> odPoints, List<Integer> odPointLinkIdx) {
        this.linkInfoes = immutableCopyOf(linkInfoes);
        this.odPoints = immutableCopyOf(odPoints);
        this.odPointLinkIdx = immutableCopyOf(odPointLinkIdx);
    }

    private RouteInfo(Builder builder) {
        this(builder.linkInfoes, builder.odPoints, builder.odPointLinkIdx);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteInfo)) {
            return false;
        }
        RouteInfo o = (RouteInfo) other;
        if (!equals(this.linkInfoes, o.linkInfoes) || !equals(this.odPoints, o.odPoints) || !equals(this.odPointLinkIdx, o.odPointLinkIdx)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A cached value of zero means the hash is not yet computed, so a message whose real hash
        // is zero recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int combined;
        int fieldHash;
        if (this.linkInfoes != null) {
            combined = this.linkInfoes.hashCode();
        } else {
            // A null list counts as 1, the same as an empty list, whose List hash is 1; with three
            // empty lists the result is (1*37+1)*37+1 = 1407.
            combined = 1;
        }
        if (this.odPoints != null) {
            fieldHash = this.odPoints.hashCode();
        } else {
            fieldHash = 1;
        }
        combined = (combined * 37) + fieldHash;
        if (this.odPointLinkIdx != null) {
            fieldHash = this.odPointLinkIdx.hashCode();
        } else {
            fieldHash = 1;
        }
        result = (combined * 37) + fieldHash;
        this.hashCode = result;
        return result;
    }
}
