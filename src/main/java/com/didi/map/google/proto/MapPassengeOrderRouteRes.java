/*
 * Holds an immutable route reply of twelve optional fields. They are a result code and text, a
 * route id, two encoded point groups, two counters, three repeated message lists, a single point
 * and a direction. Values flow from Builder setters through build() and the private constructor
 * into the public one. The public constructor freezes the three lists and stores everything else
 * as given, and the private path also keeps the builder's unknown fields. equals and hashCode
 * cover exactly the twelve declared fields.
 */
package com.didi.map.google.proto;

import com.didi.map.proto.RouteMsg;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Wire message of the order-route service (the answer to a passenger: result code and message, the route and the driver's track, ETA, distance, order points, route messages, the driver's position and heading, traffic).
 * The fields are those the callers read or set; the tags are inferred (numbered in the order the
 * callers use the fields): no schema of it is in the tree.
 */
public final class MapPassengeOrderRouteRes extends Message {
    /**
     * Defaults exist for the nine scalar and list fields; routePoints, trajPoints and driverPoint
     * have none. The constructor never applies them, so an unset scalar reads as null and the
     * matching constant must be chosen by the reader.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_ROUTEID = Long.valueOf(0L);
    public static final Integer DEFAULT_ETA = Integer.valueOf(0);
    public static final Integer DEFAULT_DISTANCE = Integer.valueOf(0);
    /**
     * List defaults are empty lists, which is also what the constructor stores when given a null
     * list.
     */
    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
    public static final List<RouteMsg> DEFAULT_NAVIMSGS = Collections.emptyList();
    public static final Integer DEFAULT_DIRECTION = Integer.valueOf(0);
    public static final List<TrafficItem> DEFAULT_TRAFFIC = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long routeId;
    /**
     * routePoints and trajPoints share a type but have separate tags. Swapping their tag numbers
     * would make readers take one for the other without any decode error.
     */
    @ProtoField(tag = 4)
    public final DiffGeoPoints routePoints;
    @ProtoField(tag = 5)
    public final DiffGeoPoints trajPoints;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer eta;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer distance;
    /**
     * OdPoint declares no fields, so each decoded element holds only whatever fields the sender
     * wrote, kept as unknown fields.
     */
    @ProtoField(tag = 8, label = Message.Label.REPEATED, messageType = OdPoint.class)
    public final List<OdPoint> odPoints;
    @ProtoField(tag = 9, label = Message.Label.REPEATED, messageType = RouteMsg.class)
    public final List<RouteMsg> naviMsgs;
    @ProtoField(tag = 10)
    public final DoublePoint driverPoint;
    /**
     * A negative INT32 value is encoded as a ten-byte varint, so negative directions cost more
     * bytes than positive ones.
     */
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer direction;
    @ProtoField(tag = 12, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    /**
     * Scalars and nested messages are stored as given. The three lists are copied into
     * unmodifiable lists, with a null list becoming an empty one, so later edits to the caller's
     * lists do not change the message.
     */
    public MapPassengeOrderRouteRes(Integer ret, String msg, Long routeId, DiffGeoPoints routePoints, DiffGeoPoints trajPoints, Integer eta, Integer distance, List<OdPoint> odPoints, List<RouteMsg> naviMsgs, DoublePoint driverPoint, Integer direction, List<TrafficItem> traffic) {
        this.ret = ret;
        this.msg = msg;
        this.routeId = routeId;
        this.routePoints = routePoints;
        this.trajPoints = trajPoints;
        this.eta = eta;
        this.distance = distance;
        this.odPoints = immutableCopyOf(odPoints);
        this.naviMsgs = immutableCopyOf(naviMsgs);
        this.driverPoint = driverPoint;
        this.direction = direction;
        this.traffic = immutableCopyOf(traffic);
    }

    /**
     * Reached only from build(). After delegating, setBuilder moves the builder's unknown fields
     * into the message.
     */
    private MapPassengeOrderRouteRes(Builder builder) {
        this(builder.ret, builder.msg, builder.routeId, builder.routePoints, builder.trajPoints, builder.eta, builder.distance, builder.odPoints, builder.naviMsgs, builder.driverPoint, builder.direction, builder.traffic);
        setBuilder(builder);
    }

    /**
     * Lists compare element by element and in order, so the same items in another order make two
     * replies unequal. Unknown fields are not compared.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapPassengeOrderRouteRes)) {
            return false;
        }
        MapPassengeOrderRouteRes o = (MapPassengeOrderRouteRes) other;
        return equals(this.ret, o.ret)
                && equals(this.msg, o.msg)
                && equals(this.routeId, o.routeId)
                && equals(this.routePoints, o.routePoints)
                && equals(this.trajPoints, o.trajPoints)
                && equals(this.eta, o.eta)
                && equals(this.distance, o.distance)
                && equals(this.odPoints, o.odPoints)
                && equals(this.naviMsgs, o.naviMsgs)
                && equals(this.driverPoint, o.driverPoint)
                && equals(this.direction, o.direction)
                && equals(this.traffic, o.traffic);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Null scalars and nested messages add 0, and null lists add 1, the same as an empty
            // list's hash. With every field unset the value stays 0 through distance, then becomes
            // 1 after odPoints, 38 after naviMsgs, 1406, 52022, and finally 1924815 after traffic.
            // That result is nonzero, so it is cached after the first call.
            result = (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.msg != null ? this.msg.hashCode() : 0);
            result = result * 37 + (this.routeId != null ? this.routeId.hashCode() : 0);
            result = result * 37 + (this.routePoints != null ? this.routePoints.hashCode() : 0);
            result = result * 37 + (this.trajPoints != null ? this.trajPoints.hashCode() : 0);
            result = result * 37 + (this.eta != null ? this.eta.hashCode() : 0);
            result = result * 37 + (this.distance != null ? this.distance.hashCode() : 0);
            result = result * 37 + (this.odPoints != null ? this.odPoints.hashCode() : 1);
            result = result * 37 + (this.naviMsgs != null ? this.naviMsgs.hashCode() : 1);
            result = result * 37 + (this.driverPoint != null ? this.driverPoint.hashCode() : 0);
            result = result * 37 + (this.direction != null ? this.direction.hashCode() : 0);
            result = result * 37 + (this.traffic != null ? this.traffic.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Mutable, unsynchronized holder of the same twelve fields. Setters return this for chaining,
     * and each build() makes a new message from the current values.
     */
    public static final class Builder extends Message.Builder<MapPassengeOrderRouteRes> {
        public Integer ret;
        public String msg;
        public Long routeId;
        public DiffGeoPoints routePoints;
        public DiffGeoPoints trajPoints;
        public Integer eta;
        public Integer distance;
        public List<OdPoint> odPoints;
        public List<RouteMsg> naviMsgs;
        public DoublePoint driverPoint;
        public Integer direction;
        public List<TrafficItem> traffic;

        public Builder() {
        }

        /**
         * Seeds the builder from a message so a few fields can be changed and rebuilt.
         * super(message) carries the unknown fields, and a null message leaves every field null.
         */
        public Builder(MapPassengeOrderRouteRes message) {
            super(message);
            if (message != null) {
                this.ret = message.ret;
                this.msg = message.msg;
                this.routeId = message.routeId;
                this.routePoints = message.routePoints;
                this.trajPoints = message.trajPoints;
                this.eta = message.eta;
                this.distance = message.distance;
                // The three lists are copied into mutable builder-owned lists, so builder edits
                // cannot reach the message's frozen ones.
                this.odPoints = copyOf(message.odPoints);
                this.naviMsgs = copyOf(message.naviMsgs);
                this.driverPoint = message.driverPoint;
                this.direction = message.direction;
                this.traffic = copyOf(message.traffic);
            }
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder routePoints(DiffGeoPoints routePoints) {
            this.routePoints = routePoints;
            return this;
        }

        public Builder trajPoints(DiffGeoPoints trajPoints) {
            this.trajPoints = trajPoints;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            // Each list setter rejects null elements with NullPointerException but stores the list
            // itself uncopied until build() freezes it.
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        public Builder naviMsgs(List<RouteMsg> naviMsgs) {
            this.naviMsgs = checkForNulls(naviMsgs);
            return this;
        }

        /**
         * driverPoint is stored by reference; only the lists get copied on build().
         */
        public Builder driverPoint(DoublePoint driverPoint) {
            this.driverPoint = driverPoint;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        /**
         * Never fails on unset values, since no field is required; each call returns a new
         * message.
         */
        @Override
        public MapPassengeOrderRouteRes build() {
            return new MapPassengeOrderRouteRes(this);
        }
    }
}
