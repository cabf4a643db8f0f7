/*
 * Holds one immutable route request with twenty optional fields. It is built either through the
 * twenty-argument constructor or through Builder, whose public fields build() hands to a private
 * constructor. Wire reads the @ProtoField tags and types to encode and decode the values. The
 * class itself only stores the values, compares them and caches a hash. A Builder can be seeded
 * from an existing message to make a changed copy, and the builder path carries unknown fields
 * into the message. No field is required, so any mix of nulls builds.
 */
package com.didi.map.google.proto;

import com.didi.map.google.IOrderRouteReqModel;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * Wire message of the order-route service (a driver's route request for an order).
 * The fields are those the callers read or set; the tags are inferred (numbered in the order the
 * callers use the fields): no schema of it is in the tree.
 */
public final class DriverOrderRouteReq extends Message implements IOrderRouteReqModel {
    /**
     * Proto defaults for the seventeen fields that are not nested messages; startPoint, endPoint
     * and config have none. The constructors never substitute these values, so a field that was
     * not set stays null, and a reader that wants the default must use the matching constant
     * itself.
     */
    public static final Integer DEFAULT_STARTPOINTSPEED = Integer.valueOf(0);
    public static final Integer DEFAULT_STARTPOINTDIRECTION = Integer.valueOf(0);
    public static final Integer DEFAULT_STARTPOINTACCURACY = Integer.valueOf(0);
    public static final String DEFAULT_ORDERID = "";
    public static final Integer DEFAULT_BIZTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_ORDERSTAGE = Integer.valueOf(0);
    public static final Integer DEFAULT_EVENTTYPE = Integer.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    public static final String DEFAULT_IMEI = "";
    /**
     * ByteString.EMPTY is the zero-length default for the bytes field, so an empty
     * routeEngineReqPack and this default compare equal.
     */
    public static final ByteString DEFAULT_ROUTEENGINEREQPACK = ByteString.EMPTY;
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_DIDIVERSION = "";
    public static final String DEFAULT_TICKET = "";
    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_DRIVERID = "";
    public static final String DEFAULT_TRAVERID = "";

    /**
     * Each value is identified on the wire by its tag number, not its name, so renumbering or
     * reusing a tag changes how peers read the bytes. A field with no type attribute, like this
     * one, is encoded as a nested message.
     */
    @ProtoField(tag = 1)
    public final DoublePoint startPoint;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer startPointSpeed;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer startPointDirection;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer startPointAccuracy;
    @ProtoField(tag = 5)
    public final DoublePoint endPoint;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String orderId;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer bizType;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer orderStage;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer eventType;
    /**
     * INT64 holds the whole Long range; the code here fixes no unit for the value.
     */
    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String imei;
    /**
     * Carries an opaque byte payload that Wire writes and reads as raw bytes without parsing it.
     */
    @ProtoField(tag = 12, type = Message.Datatype.BYTES)
    public final ByteString routeEngineReqPack;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String version;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String sdkmaptype;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String ticket;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String phoneNum;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String driverId;
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String traverId;
    @ProtoField(tag = 20)
    public final DriverConfig config;

    /**
     * Stores each argument as given, nulls included. Nested messages and the ByteString are kept
     * by reference, and unlike the Builder path this constructor brings in no unknown fields.
     */
    public DriverOrderRouteReq(DoublePoint startPoint, Integer startPointSpeed, Integer startPointDirection, Integer startPointAccuracy, DoublePoint endPoint, String orderId, Integer bizType, Integer orderStage, Integer eventType, Long timestamp, String imei, ByteString routeEngineReqPack, String version, String sdkmaptype, String didiVersion, String ticket, String phoneNum, String driverId, String traverId, DriverConfig config) {
        this.startPoint = startPoint;
        this.startPointSpeed = startPointSpeed;
        this.startPointDirection = startPointDirection;
        this.startPointAccuracy = startPointAccuracy;
        this.endPoint = endPoint;
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.imei = imei;
        this.routeEngineReqPack = routeEngineReqPack;
        this.version = version;
        this.sdkmaptype = sdkmaptype;
        this.didiVersion = didiVersion;
        this.ticket = ticket;
        this.phoneNum = phoneNum;
        this.driverId = driverId;
        this.traverId = traverId;
        this.config = config;
    }

    /**
     * Reached only from Builder.build(). The public constructor does the field copying, then
     * setBuilder moves the builder's unknown fields into the message so a decoded-then-rebuilt
     * message does not drop them.
     */
    private DriverOrderRouteReq(Builder builder) {
        this(builder.startPoint, builder.startPointSpeed, builder.startPointDirection, builder.startPointAccuracy, builder.endPoint, builder.orderId, builder.bizType, builder.orderStage, builder.eventType, builder.timestamp, builder.imei, builder.routeEngineReqPack, builder.version, builder.sdkmaptype, builder.didiVersion, builder.ticket, builder.phoneNum, builder.driverId, builder.traverId, builder.config);
        // This must follow this(...) because Java requires the delegating call first. The unknown
        // fields are the only state taken from the builder beyond the twenty values.
        setBuilder(builder);
    }

    /**
     * Two messages are equal when every declared field matches under Message's null-safe helper,
     * where two nulls count as equal. Unknown fields are not compared, so messages that differ
     * only there are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false with no separate null check.
        if (!(other instanceof DriverOrderRouteReq)) {
            return false;
        }
        DriverOrderRouteReq o = (DriverOrderRouteReq) other;
        return equals(this.startPoint, o.startPoint)
                && equals(this.startPointSpeed, o.startPointSpeed)
                && equals(this.startPointDirection, o.startPointDirection)
                && equals(this.startPointAccuracy, o.startPointAccuracy)
                && equals(this.endPoint, o.endPoint)
                && equals(this.orderId, o.orderId)
                && equals(this.bizType, o.bizType)
                && equals(this.orderStage, o.orderStage)
                && equals(this.eventType, o.eventType)
                && equals(this.timestamp, o.timestamp)
                && equals(this.imei, o.imei)
                && equals(this.routeEngineReqPack, o.routeEngineReqPack)
                && equals(this.version, o.version)
                && equals(this.sdkmaptype, o.sdkmaptype)
                && equals(this.didiVersion, o.didiVersion)
                && equals(this.ticket, o.ticket)
                && equals(this.phoneNum, o.phoneNum)
                && equals(this.driverId, o.driverId)
                && equals(this.traverId, o.traverId)
                && equals(this.config, o.config);
    }

    /**
     * The hash is computed once from all twenty fields and cached in the inherited hashCode field,
     * where 0 means not yet computed. The fields are final, so a cached value cannot go stale. If
     * the combined result is itself 0, as for a message with every field null, nothing sticks and
     * the whole chain is recomputed on every call.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, or 0 for null, and int
            // overflow wraps silently. For example, with only traverId (hash t) and config (hash
            // c) set, the value is 0 up to traverId, then t, then t*37 + c.
            result = (this.startPoint != null ? this.startPoint.hashCode() : 0);
            result = result * 37 + (this.startPointSpeed != null ? this.startPointSpeed.hashCode() : 0);
            result = result * 37 + (this.startPointDirection != null ? this.startPointDirection.hashCode() : 0);
            result = result * 37 + (this.startPointAccuracy != null ? this.startPointAccuracy.hashCode() : 0);
            result = result * 37 + (this.endPoint != null ? this.endPoint.hashCode() : 0);
            result = result * 37 + (this.orderId != null ? this.orderId.hashCode() : 0);
            result = result * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
            result = result * 37 + (this.orderStage != null ? this.orderStage.hashCode() : 0);
            result = result * 37 + (this.eventType != null ? this.eventType.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.imei != null ? this.imei.hashCode() : 0);
            result = result * 37 + (this.routeEngineReqPack != null ? this.routeEngineReqPack.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.sdkmaptype != null ? this.sdkmaptype.hashCode() : 0);
            result = result * 37 + (this.didiVersion != null ? this.didiVersion.hashCode() : 0);
            result = result * 37 + (this.ticket != null ? this.ticket.hashCode() : 0);
            result = result * 37 + (this.phoneNum != null ? this.phoneNum.hashCode() : 0);
            result = result * 37 + (this.driverId != null ? this.driverId.hashCode() : 0);
            result = result * 37 + (this.traverId != null ? this.traverId.hashCode() : 0);
            result = result * 37 + (this.config != null ? this.config.hashCode() : 0);
            // A plain, unsynchronized store. Threads that race here each compute the same value
            // from the same final fields, so any of them may win.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Mutable, unsynchronized holder of the same twenty fields. Its setters return this so calls
     * chain, and build() snapshots the current values into a new message, leaving the builder
     * usable for further builds.
     */
    public static final class Builder extends Message.Builder<DriverOrderRouteReq> {
        public DoublePoint startPoint;
        public Integer startPointSpeed;
        public Integer startPointDirection;
        public Integer startPointAccuracy;
        public DoublePoint endPoint;
        public String orderId;
        public Integer bizType;
        public Integer orderStage;
        public Integer eventType;
        public Long timestamp;
        public String imei;
        public ByteString routeEngineReqPack;
        public String version;
        public String sdkmaptype;
        public String didiVersion;
        public String ticket;
        public String phoneNum;
        public String driverId;
        public String traverId;
        public DriverConfig config;

        /**
         * Starts with every field null and no unknown fields.
         */
        public Builder() {
        }

        /**
         * Seeds the builder from an existing message so a caller can change a few fields and
         * rebuild. super(message) brings over that message's unknown fields, and a null message
         * leaves the same empty state as the no-argument constructor.
         */
        public Builder(DriverOrderRouteReq message) {
            super(message);
            if (message != null) {
                this.startPoint = message.startPoint;
                this.startPointSpeed = message.startPointSpeed;
                this.startPointDirection = message.startPointDirection;
                this.startPointAccuracy = message.startPointAccuracy;
                this.endPoint = message.endPoint;
                this.orderId = message.orderId;
                this.bizType = message.bizType;
                this.orderStage = message.orderStage;
                this.eventType = message.eventType;
                this.timestamp = message.timestamp;
                this.imei = message.imei;
                this.routeEngineReqPack = message.routeEngineReqPack;
                this.version = message.version;
                this.sdkmaptype = message.sdkmaptype;
                this.didiVersion = message.didiVersion;
                this.ticket = message.ticket;
                this.phoneNum = message.phoneNum;
                this.driverId = message.driverId;
                this.traverId = message.traverId;
                this.config = message.config;
            }
        }

        /**
         * Setters store the value without any check; passing null returns the field to unset.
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

        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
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
         * ByteString is immutable, so the caller cannot change the bytes after handing them to the
         * builder or the built message.
         */
        public Builder routeEngineReqPack(ByteString routeEngineReqPack) {
            this.routeEngineReqPack = routeEngineReqPack;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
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

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder driverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder traverId(String traverId) {
            this.traverId = traverId;
            return this;
        }

        /**
         * The nested DriverConfig message is stored by reference, not copied.
         */
        public Builder config(DriverConfig config) {
            this.config = config;
            return this;
        }

        /**
         * This never fails for missing values because no field is required. Each call returns a
         * new message, so one builder can produce several messages.
         */
        @Override
        public DriverOrderRouteReq build() {
            return new DriverOrderRouteReq(this);
        }
    }
}
