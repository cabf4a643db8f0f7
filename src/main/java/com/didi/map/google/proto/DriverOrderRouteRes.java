/*
 * Holds an immutable route reply of five optional fields: a list of encoded point groups, two
 * integer counters, a list of 64-bit ids and a text. The constructor freezes both lists, and
 * Builder collects values with null-element checks before build() passes them through the private
 * constructor. The private constructor also keeps the builder's unknown fields. equals compares
 * the five fields, and hashCode caches their combination.
 */
package com.didi.map.google.proto;

import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Wire message of the order-route service (the route answer to a driver: the route lines, distance, ETA, route ids and a message).
 * The fields are those the callers read or set; the tags are inferred (numbered in the order the
 * callers use the fields): no schema of it is in the tree.
 */
public final class DriverOrderRouteRes extends Message {
    /**
     * The empty-list defaults match what the constructor makes of a null list, so a reply whose
     * lists were never set and one with empty lists look the same to readers.
     */
    public static final List<DiffGeoPoints> DEFAULT_ROUTEGEOS = Collections.emptyList();
    public static final Integer DEFAULT_DISTANCE = Integer.valueOf(0);
    public static final Integer DEFAULT_ETA = Integer.valueOf(0);
    public static final List<Long> DEFAULT_ROUTEIDS = Collections.emptyList();
    public static final String DEFAULT_MSG = "";

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DiffGeoPoints.class)
    public final List<DiffGeoPoints> routeGeos;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer distance;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eta;
    /**
     * This field is not marked packed, so each id is written with its own tag.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64, label = Message.Label.REPEATED)
    public final List<Long> routeIds;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String msg;

    /**
     * The lists are copied into unmodifiable lists, so a caller's later edits to its own list do
     * not reach the message. A null list becomes an empty one.
     */
    public DriverOrderRouteRes(List<DiffGeoPoints> routeGeos, Integer distance, Integer eta, List<Long> routeIds, String msg) {
        this.routeGeos = immutableCopyOf(routeGeos);
        this.distance = distance;
        this.eta = eta;
        this.routeIds = immutableCopyOf(routeIds);
        this.msg = msg;
    }

    private DriverOrderRouteRes(Builder builder) {
        this(builder.routeGeos, builder.distance, builder.eta, builder.routeIds, builder.msg);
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
        return equals(this.routeGeos, o.routeGeos)
                && equals(this.distance, o.distance)
                && equals(this.eta, o.eta)
                && equals(this.routeIds, o.routeIds)
                && equals(this.msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list adds 1, the same as an empty list's hash, while null scalars add 0. With
            // every field null the value runs 1, 37, 1369, then 50654 after the empty routeIds
            // list, and ends at 1874198 after msg, so this reply always caches a nonzero hash.
            result = (this.routeGeos != null ? this.routeGeos.hashCode() : 1);
            result = result * 37 + (this.distance != null ? this.distance.hashCode() : 0);
            result = result * 37 + (this.eta != null ? this.eta.hashCode() : 0);
            result = result * 37 + (this.routeIds != null ? this.routeIds.hashCode() : 1);
            result = result * 37 + (this.msg != null ? this.msg.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverOrderRouteRes> {
        public List<DiffGeoPoints> routeGeos;
        public Integer distance;
        public Integer eta;
        public List<Long> routeIds;
        public String msg;

        public Builder() {
        }

        public Builder(DriverOrderRouteRes message) {
            super(message);
            if (message != null) {
                // copyOf gives the builder its own mutable list, so editing it leaves the
                // message's unmodifiable list untouched.
                this.routeGeos = copyOf(message.routeGeos);
                this.distance = message.distance;
                this.eta = message.eta;
                this.routeIds = copyOf(message.routeIds);
                this.msg = message.msg;
            }
        }

        public Builder routeGeos(List<DiffGeoPoints> routeGeos) {
            // checkForNulls throws NullPointerException if any element is null, since a repeated
            // field has no encoding for a null entry. The list itself is kept uncopied until
            // build() freezes it.
            this.routeGeos = checkForNulls(routeGeos);
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder routeIds(List<Long> routeIds) {
            this.routeIds = checkForNulls(routeIds);
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public DriverOrderRouteRes build() {
            return new DriverOrderRouteRes(this);
        }
    }
}
