/*
 * Holds an immutable request of sixteen optional fields. They are text ids and device strings, two
 * 64-bit ids, a flag, a timestamp, two points, a token and a few integer codes. Builder setters
 * fill public fields that build() hands to a private constructor, which delegates to the public
 * one and then keeps the builder's unknown fields. The public constructor stores every value
 * exactly as given. equals and a cached hashCode cover exactly the sixteen declared fields.
 */
package com.didi.map.google.proto;

import com.didi.map.google.IOrderRouteReqModel;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of the order-route service (a passenger's request for the route of the driver coming to an order).
 * The fields are those the callers read or set; the tags are inferred (numbered in the order the
 * callers use the fields): no schema of it is in the tree.
 */
public final class PassengerOrderRouteReq extends Message implements IOrderRouteReqModel {
    /**
     * Defaults exist for the fourteen fields that are not points; pickupEndPoint and orderEndPoint
     * have none. The constructors do not apply them, so an unset field reads as null.
     */
    public static final String DEFAULT_ORDERID = "";
    public static final String DEFAULT_PHONENUM = "";
    /**
     * driverId is a Long in this message, while DriverOrderRouteReq declares a field of the same
     * name as a String. The two messages are separate types, so the values do not carry across
     * between them without conversion.
     */
    public static final Long DEFAULT_DRIVERID = Long.valueOf(0L);
    public static final Long DEFAULT_CURROUTEID = Long.valueOf(0L);
    public static final Integer DEFAULT_BIZTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_ORDERSTAGE = Integer.valueOf(0);
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_VERSION = "";
    /**
     * The default is Boolean.FALSE, but an unset isNeedTraj is stored as null. Unboxing it
     * directly throws NullPointerException, so a reader must treat null as false or fall back to
     * this constant.
     */
    public static final Boolean DEFAULT_ISNEEDTRAJ = Boolean.FALSE;
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    public static final String DEFAULT_TOKEN = "";
    public static final Integer DEFAULT_PSGBIZTYPE = Integer.valueOf(0);
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_DIDIVERSION = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String phoneNum;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long driverId;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long curRouteId;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer bizType;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer orderStage;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String imei;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String version;
    /**
     * BOOL is sent as a one-byte varint, 0 or 1.
     */
    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public final Boolean isNeedTraj;
    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 11)
    public final DoublePoint pickupEndPoint;
    @ProtoField(tag = 12)
    public final DoublePoint orderEndPoint;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String token;
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer psgBizType;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String sdkmaptype;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String didiVersion;

    /**
     * Stores every argument as given, nulls included, and keeps the two DoublePoint messages by
     * reference. This path brings in no unknown fields.
     */
    public PassengerOrderRouteReq(String orderId, String phoneNum, Long driverId, Long curRouteId, Integer bizType, Integer orderStage, String imei, String version, Boolean isNeedTraj, Long timestamp, DoublePoint pickupEndPoint, DoublePoint orderEndPoint, String token, Integer psgBizType, String sdkmaptype, String didiVersion) {
        this.orderId = orderId;
        this.phoneNum = phoneNum;
        this.driverId = driverId;
        this.curRouteId = curRouteId;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.imei = imei;
        this.version = version;
        this.isNeedTraj = isNeedTraj;
        this.timestamp = timestamp;
        this.pickupEndPoint = pickupEndPoint;
        this.orderEndPoint = orderEndPoint;
        this.token = token;
        this.psgBizType = psgBizType;
        this.sdkmaptype = sdkmaptype;
        this.didiVersion = didiVersion;
    }

    /**
     * Reached only from Builder.build(). After delegating, setBuilder moves the builder's unknown
     * fields into the message.
     */
    private PassengerOrderRouteReq(Builder builder) {
        this(builder.orderId, builder.phoneNum, builder.driverId, builder.curRouteId, builder.bizType, builder.orderStage, builder.imei, builder.version, builder.isNeedTraj, builder.timestamp, builder.pickupEndPoint, builder.orderEndPoint, builder.token, builder.psgBizType, builder.sdkmaptype, builder.didiVersion);
        // This must follow this(...) because Java requires the delegating call first.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof PassengerOrderRouteReq)) {
            return false;
        }
        PassengerOrderRouteReq o = (PassengerOrderRouteReq) other;
        // Every declared field must match under Message's null-safe helper, where two nulls are
        // equal. Unknown fields are ignored, so messages that differ only there compare equal.
        return equals(this.orderId, o.orderId)
                && equals(this.phoneNum, o.phoneNum)
                && equals(this.driverId, o.driverId)
                && equals(this.curRouteId, o.curRouteId)
                && equals(this.bizType, o.bizType)
                && equals(this.orderStage, o.orderStage)
                && equals(this.imei, o.imei)
                && equals(this.version, o.version)
                && equals(this.isNeedTraj, o.isNeedTraj)
                && equals(this.timestamp, o.timestamp)
                && equals(this.pickupEndPoint, o.pickupEndPoint)
                && equals(this.orderEndPoint, o.orderEndPoint)
                && equals(this.token, o.token)
                && equals(this.psgBizType, o.psgBizType)
                && equals(this.sdkmaptype, o.sdkmaptype)
                && equals(this.didiVersion, o.didiVersion);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not computed. If the
        // result is 0, as for a request with every field null, it is recomputed on each call. For
        // example, with only isNeedTraj = TRUE the value is 0 until that step, becomes 1231, and
        // is then multiplied by 37 once for each of the six later fields, wrapping on int
        // overflow.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.orderId != null ? this.orderId.hashCode() : 0);
            result = result * 37 + (this.phoneNum != null ? this.phoneNum.hashCode() : 0);
            result = result * 37 + (this.driverId != null ? this.driverId.hashCode() : 0);
            result = result * 37 + (this.curRouteId != null ? this.curRouteId.hashCode() : 0);
            result = result * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
            result = result * 37 + (this.orderStage != null ? this.orderStage.hashCode() : 0);
            result = result * 37 + (this.imei != null ? this.imei.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.isNeedTraj != null ? this.isNeedTraj.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.pickupEndPoint != null ? this.pickupEndPoint.hashCode() : 0);
            result = result * 37 + (this.orderEndPoint != null ? this.orderEndPoint.hashCode() : 0);
            result = result * 37 + (this.token != null ? this.token.hashCode() : 0);
            result = result * 37 + (this.psgBizType != null ? this.psgBizType.hashCode() : 0);
            result = result * 37 + (this.sdkmaptype != null ? this.sdkmaptype.hashCode() : 0);
            result = result * 37 + (this.didiVersion != null ? this.didiVersion.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Mutable, unsynchronized holder of the same sixteen fields. Setters return this so calls
     * chain, and each build() makes a new immutable message while leaving the builder reusable.
     */
    public static final class Builder extends Message.Builder<PassengerOrderRouteReq> {
        public String orderId;
        public String phoneNum;
        public Long driverId;
        public Long curRouteId;
        public Integer bizType;
        public Integer orderStage;
        public String imei;
        public String version;
        public Boolean isNeedTraj;
        public Long timestamp;
        public DoublePoint pickupEndPoint;
        public DoublePoint orderEndPoint;
        public String token;
        public Integer psgBizType;
        public String sdkmaptype;
        public String didiVersion;

        /**
         * Starts with every field null and no unknown fields.
         */
        public Builder() {
        }

        /**
         * Seeds the builder from a message so some fields can be changed and the message rebuilt.
         * super(message) brings the unknown fields, and a null message leaves the builder empty.
         */
        public Builder(PassengerOrderRouteReq message) {
            super(message);
            if (message != null) {
                this.orderId = message.orderId;
                this.phoneNum = message.phoneNum;
                this.driverId = message.driverId;
                this.curRouteId = message.curRouteId;
                this.bizType = message.bizType;
                this.orderStage = message.orderStage;
                this.imei = message.imei;
                this.version = message.version;
                this.isNeedTraj = message.isNeedTraj;
                this.timestamp = message.timestamp;
                this.pickupEndPoint = message.pickupEndPoint;
                this.orderEndPoint = message.orderEndPoint;
                this.token = message.token;
                this.psgBizType = message.psgBizType;
                this.sdkmaptype = message.sdkmaptype;
                this.didiVersion = message.didiVersion;
            }
        }

        /**
         * Setters store their argument unchecked; passing null clears the field back to unset.
         */
        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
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

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        /**
         * Passing null leaves the flag unset, which is distinct from Boolean.FALSE in equals and
         * hashCode.
         */
        public Builder isNeedTraj(Boolean isNeedTraj) {
            this.isNeedTraj = isNeedTraj;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * The point is stored by reference, and the built message shares that same object.
         */
        public Builder pickupEndPoint(DoublePoint pickupEndPoint) {
            this.pickupEndPoint = pickupEndPoint;
            return this;
        }

        public Builder orderEndPoint(DoublePoint orderEndPoint) {
            this.orderEndPoint = orderEndPoint;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder psgBizType(Integer psgBizType) {
            this.psgBizType = psgBizType;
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

        /**
         * No field is required, so this never fails on unset values; each call returns a new
         * message from the builder's current state.
         */
        @Override
        public PassengerOrderRouteReq build() {
            return new PassengerOrderRouteReq(this);
        }
    }
}
