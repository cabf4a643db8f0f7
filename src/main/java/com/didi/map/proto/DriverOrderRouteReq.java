/*
 * Holds one driver route request as an immutable Wire protobuf message. A caller fills a Builder
 * field by field, and build() hands the builder to the private constructor, which copies each
 * field and then calls setBuilder. The start and end points are nested DoublePoint messages,
 * config is a DriverConfig and dynamicRouteReq is a DynamicRouteReq. The Builder's copy
 * constructor starts a changed copy of an existing message. equals and hashCode both walk all
 * twenty-one fields in the same order, and hashCode caches its result in the base class's hashCode
 * field.
 */
package com.didi.map.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * A driver's order-route request to the route service: order, start and end, the engine's
 *  request pack and the client's identity.
 * Tags are inferred: no schema for this message is in the tree, so the fields carry only what
 * DidiSCTXRouteDriver reads or sets, numbered in the order it first writes (or reads) them.
 */
public final class DriverOrderRouteReq extends Message {
    /**
     * These are the values a reader falls back on for an unset field. The constructor never writes
     * them into the fields, so an unset field stays null on the message itself.
     */
    public static final String DEFAULT_ORDERID = "";
    public static final String DEFAULT_PHONENUM = "";
    public static final Integer DEFAULT_ORDERSTAGE = Integer.valueOf(0);
    public static final Integer DEFAULT_BIZTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_STARTPOINTSPEED = Integer.valueOf(0);
    public static final Integer DEFAULT_STARTPOINTDIRECTION = Integer.valueOf(0);
    public static final Integer DEFAULT_STARTPOINTACCURACY = Integer.valueOf(0);
    public static final Integer DEFAULT_LIGHTNAVI = Integer.valueOf(0);
    public static final Integer DEFAULT_EVENTTYPE = Integer.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    public static final String DEFAULT_IMEI = "";
    /**
     * ByteString.EMPTY is okio's empty byte string, the bytes counterpart of the empty-string
     * defaults above.
     */
    public static final ByteString DEFAULT_ROUTEENGINEREQPACK = ByteString.EMPTY;
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_TICKET = "";
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_DIDIVERSION = "";
    public static final Long DEFAULT_DRIVERID = Long.valueOf(0L);

    /**
     * The wire format carries the tag number, not the field name, so each tag must stay unique and
     * unchanged once messages are exchanged. The tags here run from 1 to 21 without gaps.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String orderId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String phoneNum;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer orderStage;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer bizType;
    /**
     * Message-typed fields (tags 5, 9, 20 and 21) give no type; Wire takes it from the Java field
     * type.
     */
    @ProtoField(tag = 5)
    public final DoublePoint startPoint;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer startPointSpeed;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer startPointDirection;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer startPointAccuracy;
    @ProtoField(tag = 9)
    public final DoublePoint endPoint;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer lightNavi;
    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer eventType;
    /**
     * timestamp and driverId are the only 64-bit integers here; every other number is INT32.
     */
    @ProtoField(tag = 12, type = Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public final String imei;
    /**
     * Carried as opaque bytes; this message never looks inside them.
     */
    @ProtoField(tag = 14, type = Datatype.BYTES)
    public final ByteString routeEngineReqPack;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public final String version;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public final String ticket;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String sdkmaptype;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 19, type = Datatype.INT64)
    public final Long driverId;
    @ProtoField(tag = 20)
    public final DriverConfig config;
    @ProtoField(tag = 21)
    public final DynamicRouteReq dynamicRouteReq;

    /**
     * Copies each builder field as it is, with no null checks and no defaults applied. Because the
     * values are read once here, setting the builder again afterwards does not change this
     * message.
     */
    private DriverOrderRouteReq(Builder builder) {
        this.orderId = builder.orderId;
        this.phoneNum = builder.phoneNum;
        this.orderStage = builder.orderStage;
        this.bizType = builder.bizType;
        this.startPoint = builder.startPoint;
        this.startPointSpeed = builder.startPointSpeed;
        this.startPointDirection = builder.startPointDirection;
        this.startPointAccuracy = builder.startPointAccuracy;
        this.endPoint = builder.endPoint;
        this.lightNavi = builder.lightNavi;
        this.eventType = builder.eventType;
        this.timestamp = builder.timestamp;
        this.imei = builder.imei;
        this.routeEngineReqPack = builder.routeEngineReqPack;
        this.version = builder.version;
        this.ticket = builder.ticket;
        this.sdkmaptype = builder.sdkmaptype;
        this.didiVersion = builder.didiVersion;
        this.driverId = builder.driverId;
        this.config = builder.config;
        this.dynamicRouteReq = builder.dynamicRouteReq;
        // This must come after the field copies. In Wire it moves any unknown fields the builder
        // holds, those with tags not declared here, onto the message, so they stay with it.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check spares the field-by-field walk when both references are the same
        // object.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without any field access.
        if (!(other instanceof DriverOrderRouteReq)) {
            return false;
        }
        DriverOrderRouteReq o = (DriverOrderRouteReq) other;
        // Message.equals compares null-safely, so two unset fields count as equal, and nested
        // messages are compared with their own equals. Unknown fields are not compared, so two
        // messages that differ only there are equal.
        return equals(this.orderId, o.orderId)
                && equals(this.phoneNum, o.phoneNum)
                && equals(this.orderStage, o.orderStage)
                && equals(this.bizType, o.bizType)
                && equals(this.startPoint, o.startPoint)
                && equals(this.startPointSpeed, o.startPointSpeed)
                && equals(this.startPointDirection, o.startPointDirection)
                && equals(this.startPointAccuracy, o.startPointAccuracy)
                && equals(this.endPoint, o.endPoint)
                && equals(this.lightNavi, o.lightNavi)
                && equals(this.eventType, o.eventType)
                && equals(this.timestamp, o.timestamp)
                && equals(this.imei, o.imei)
                && equals(this.routeEngineReqPack, o.routeEngineReqPack)
                && equals(this.version, o.version)
                && equals(this.ticket, o.ticket)
                && equals(this.sdkmaptype, o.sdkmaptype)
                && equals(this.didiVersion, o.didiVersion)
                && equals(this.driverId, o.driverId)
                && equals(this.config, o.config)
                && equals(this.dynamicRouteReq, o.dynamicRouteReq);
    }

    @Override
    public int hashCode() {
        // A cached value of zero means the hash has not been computed yet. A message whose fold
        // comes out as 0, such as one with every field unset, is therefore recomputed on each
        // call.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash,
            // counting null as 0, and int overflow simply wraps. For example, with only
            // dynamicRouteReq set and hashing to 5, every earlier step yields 0 and the result is
            // 0*37+5 = 5. Reordering the steps changes every hash but not equality.
            result = orderId != null ? orderId.hashCode() : 0;
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (startPoint != null ? startPoint.hashCode() : 0);
            result = result * 37 + (startPointSpeed != null ? startPointSpeed.hashCode() : 0);
            result = result * 37 + (startPointDirection != null ? startPointDirection.hashCode() : 0);
            result = result * 37 + (startPointAccuracy != null ? startPointAccuracy.hashCode() : 0);
            result = result * 37 + (endPoint != null ? endPoint.hashCode() : 0);
            result = result * 37 + (lightNavi != null ? lightNavi.hashCode() : 0);
            result = result * 37 + (eventType != null ? eventType.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (routeEngineReqPack != null ? routeEngineReqPack.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (ticket != null ? ticket.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (config != null ? config.hashCode() : 0);
            result = result * 37 + (dynamicRouteReq != null ? dynamicRouteReq.hashCode() : 0);
            // Caching the hash relies on every field of the message being final.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * A mutable holder of the values for one message, with no synchronization. Its public fields
     * may be set directly or through the chained setters below, and any field left null stays null
     * in the built message.
     */
    public static final class Builder extends Message.Builder<DriverOrderRouteReq> {
        public String orderId;
        public String phoneNum;
        public Integer orderStage;
        public Integer bizType;
        public DoublePoint startPoint;
        public Integer startPointSpeed;
        public Integer startPointDirection;
        public Integer startPointAccuracy;
        public DoublePoint endPoint;
        public Integer lightNavi;
        public Integer eventType;
        public Long timestamp;
        public String imei;
        public ByteString routeEngineReqPack;
        public String version;
        public String ticket;
        public String sdkmaptype;
        public String didiVersion;
        public Long driverId;
        public DriverConfig config;
        public DynamicRouteReq dynamicRouteReq;

        public Builder() {
        }

        /**
         * Starts a builder from an existing message to build a changed copy. super(message) lets
         * the base builder carry over that message's unknown fields. A null message leaves every
         * field null, the same as the empty constructor.
         */
        public Builder(DriverOrderRouteReq message) {
            super(message);
            if (message != null) {
                this.orderId = message.orderId;
                this.phoneNum = message.phoneNum;
                this.orderStage = message.orderStage;
                this.bizType = message.bizType;
                this.startPoint = message.startPoint;
                this.startPointSpeed = message.startPointSpeed;
                this.startPointDirection = message.startPointDirection;
                this.startPointAccuracy = message.startPointAccuracy;
                this.endPoint = message.endPoint;
                this.lightNavi = message.lightNavi;
                this.eventType = message.eventType;
                this.timestamp = message.timestamp;
                this.imei = message.imei;
                this.routeEngineReqPack = message.routeEngineReqPack;
                this.version = message.version;
                this.ticket = message.ticket;
                this.sdkmaptype = message.sdkmaptype;
                this.didiVersion = message.didiVersion;
                this.driverId = message.driverId;
                this.config = message.config;
                this.dynamicRouteReq = message.dynamicRouteReq;
            }
        }

        /**
         * Each setter stores its argument, null included, and returns this so calls chain, as in
         * new Builder().orderId(id).startPoint(p).build().
         */
        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        /**
         * The DoublePoint reference is kept as given, not copied, and the built message shares it.
         */
        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder startPointSpeed(Integer startPointSpeed) {
            this.startPointSpeed = startPointSpeed;
            return this;
        }

        public Builder startPointDirection(Integer startPointDirection) {
            this.startPointDirection = startPointDirection;
            return this;
        }

        public Builder startPointAccuracy(Integer startPointAccuracy) {
            this.startPointAccuracy = startPointAccuracy;
            return this;
        }

        /**
         * Like startPoint this takes a built DoublePoint; null leaves tag 9 unset.
         */
        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder lightNavi(Integer lightNavi) {
            this.lightNavi = lightNavi;
            return this;
        }

        public Builder eventType(Integer eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        /**
         * The ByteString is stored as given; okio byte strings cannot be changed after creation.
         */
        public Builder routeEngineReqPack(ByteString routeEngineReqPack) {
            this.routeEngineReqPack = routeEngineReqPack;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        /**
         * The nested DriverConfig is stored by reference; null leaves field 20 unset.
         */
        public Builder config(DriverConfig config) {
            this.config = config;
            return this;
        }

        public Builder dynamicRouteReq(DynamicRouteReq dynamicRouteReq) {
            this.dynamicRouteReq = dynamicRouteReq;
            return this;
        }

        /**
         * No field is checked as required, so build() succeeds even with every field null. It may
         * be called more than once; each call makes a new message from the builder's current
         * values, so later setter calls do not reach messages already built.
         */
        @Override
        public DriverOrderRouteReq build() {
            return new DriverOrderRouteReq(this);
        }
    }
}
