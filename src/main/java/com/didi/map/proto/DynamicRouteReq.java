/*
 * An immutable Wire message that its Builder assembles field by field through chained setters, and
 * whose build() snapshots them through the private constructor. equals compares all six fields,
 * and hashCode folds them with factor 37 in declaration order, caching the result. Any field left
 * unset stays null; the DEFAULT_ constants are never applied by this code.
 */
package com.didi.map.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The dynamic part of a driver's route request: where the car stands on its route.
 * Tags are inferred: no schema for this message is in the tree, so the fields carry only what
 * DidiSCTXRouteDriver reads or sets, numbered in the order it first writes (or reads) them.
 */
public final class DynamicRouteReq extends Message {
    /**
     * Defaults for readers of an unset field. A message whose routeid was never set differs under
     * equals from one set to DEFAULT_ROUTEID, because null and 0 compare unequal.
     */
    public static final Long DEFAULT_ROUTEID = Long.valueOf(0L);
    public static final Integer DEFAULT_SEGMENTINDEX = Integer.valueOf(0);
    public static final Boolean DEFAULT_ISFORCEROUTE = Boolean.FALSE;
    public static final String DEFAULT_STATUS = "";
    public static final Integer DEFAULT_BACKGROUND = Integer.valueOf(0);

    /**
     * A message-typed field, so Wire takes its type from the field's class and needs no Datatype.
     */
    @ProtoField(tag = 1)
    public final DoublePoint curPoint;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long routeid;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer segmentIndex;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public final Boolean isForceRoute;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String status;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer background;

    /**
     * Each field is copied as it is, with no check, so a partly filled builder gives a partly null
     * message.
     */
    private DynamicRouteReq(Builder builder) {
        this.curPoint = builder.curPoint;
        this.routeid = builder.routeid;
        this.segmentIndex = builder.segmentIndex;
        this.isForceRoute = builder.isForceRoute;
        this.status = builder.status;
        this.background = builder.background;
        // Carries the builder's unknown fields into the message, so fields with undeclared tags
        // survive a re-encode.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DynamicRouteReq)) {
            return false;
        }
        DynamicRouteReq o = (DynamicRouteReq) other;
        // Uses the null-safe helper inherited from Message, so all six fields, null or not, take
        // part in equality.
        return equals(this.curPoint, o.curPoint)
                && equals(this.routeid, o.routeid)
                && equals(this.segmentIndex, o.segmentIndex)
                && equals(this.isForceRoute, o.isForceRoute)
                && equals(this.status, o.status)
                && equals(this.background, o.background);
    }

    @Override
    public int hashCode() {
        // The cache is valid because the fields are final; a sum that happens to be 0 is simply
        // recomputed on each call. Worked example: with only segmentIndex=2 set, the steps give 0,
        // 0, 2, 74, 2738 and 101306.
        int result = this.hashCode;
        if (result == 0) {
            result = curPoint != null ? curPoint.hashCode() : 0;
            result = result * 37 + (routeid != null ? routeid.hashCode() : 0);
            result = result * 37 + (segmentIndex != null ? segmentIndex.hashCode() : 0);
            // Boolean.hashCode is 1231 for true and 1237 for false, so isForceRoute adds to the
            // hash even when false, unlike a null field, which adds 0.
            result = result * 37 + (isForceRoute != null ? isForceRoute.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (background != null ? background.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DynamicRouteReq> {
        public DoublePoint curPoint;
        public Long routeid;
        public Integer segmentIndex;
        public Boolean isForceRoute;
        public String status;
        public Integer background;

        public Builder() {
        }

        /**
         * Lets a caller copy an existing request and change one field. A null message leaves every
         * field null.
         */
        public Builder(DynamicRouteReq message) {
            super(message);
            if (message != null) {
                this.curPoint = message.curPoint;
                this.routeid = message.routeid;
                this.segmentIndex = message.segmentIndex;
                this.isForceRoute = message.isForceRoute;
                this.status = message.status;
                this.background = message.background;
            }
        }

        public Builder curPoint(DoublePoint curPoint) {
            this.curPoint = curPoint;
            return this;
        }

        public Builder routeid(Long routeid) {
            this.routeid = routeid;
            return this;
        }

        public Builder segmentIndex(Integer segmentIndex) {
            this.segmentIndex = segmentIndex;
            return this;
        }

        /**
         * Each setter returns this, so calls chain before build().
         */
        public Builder isForceRoute(Boolean isForceRoute) {
            this.isForceRoute = isForceRoute;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder background(Integer background) {
            this.background = background;
            return this;
        }

        @Override
        public DynamicRouteReq build() {
            // Can be called again after further setters; each call gives a new, independent
            // message.
            return new DynamicRouteReq(this);
        }
    }
}
