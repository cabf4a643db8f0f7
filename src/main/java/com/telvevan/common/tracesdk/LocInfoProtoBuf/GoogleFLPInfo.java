/*
 * Holds one location fix as an immutable Wire message. Callers fill a Builder through its chaining
 * setters, and build() passes the builder to the private constructor, which copies every field.
 * Every field is optional and boxed, so null means the field is left out of the encoding.
 */
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A location from Google's fused location provider.
 * A message of the location trace protocol in Wire 1.x form, as the trace SDK stores and
 * uploads it.
 */
public final class GoogleFLPInfo extends Message {
    /**
     * Tags, not names, identify fields on the wire; changing a tag or its datatype makes records
     * already stored or uploaded read back wrongly.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long time;
    /**
     * Longitude (tag 2) and latitude (tag 3) are doubles, unlike the float coordinates of
     * SensorGpsInfo, so their full precision is kept.
     */
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double longitude;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double latitude;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double altitude;
    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float accuracy;
    @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
    public final Float speed;
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long loc_ts;
    @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
    public final Float bearing;

    private GoogleFLPInfo(Builder builder) {
        this.time = builder.time;
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.altitude = builder.altitude;
        this.accuracy = builder.accuracy;
        this.speed = builder.speed;
        this.loc_ts = builder.loc_ts;
        this.bearing = builder.bearing;
        // setBuilder hands the builder's unknown fields, those read from a newer message, to this
        // message so they survive re-encoding.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<GoogleFLPInfo> {
        public Long time;
        public Double longitude;
        public Double latitude;
        public Double altitude;
        public Float accuracy;
        public Float speed;
        public Long loc_ts;
        public Float bearing;

        public Builder() {
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder altitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder speed(Float speed) {
            this.speed = speed;
            return this;
        }

        public Builder loc_ts(Long loc_ts) {
            this.loc_ts = loc_ts;
            return this;
        }

        public Builder bearing(Float bearing) {
            this.bearing = bearing;
            return this;
        }

        @Override
        public GoogleFLPInfo build() {
            // build() checks nothing: no field is required, so any setter left uncalled leaves its
            // field null.
            return new GoogleFLPInfo(this);
        }
    }
}
