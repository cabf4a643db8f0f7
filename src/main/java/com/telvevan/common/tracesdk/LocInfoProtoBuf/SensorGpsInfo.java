/*
 * Holds one GPS fix, nested in a sensor sample, as an immutable Wire message built through its
 * chaining Builder. Every field is an optional boxed value that stays null and is left out of the
 * encoding when it is not set.
 */
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A GPS fix within a sensor sample.
 * A message of the location trace protocol in Wire 1.x form, as the trace SDK stores and
 * uploads it.
 */
public final class SensorGpsInfo extends Message {
    /**
     * lon and lat are 32-bit floats. Between 64 and 128 degrees, adjacent values are 2^-17 apart,
     * about 0.0000076 degrees or under one metre, so finer precision is lost.
     */
    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lon;
    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lat;
    @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
    public final Float altitude;
    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public final Float accuracy;
    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float speed;
    /**
     * sate_num and use_in_fixs are plain INT32 values, and nothing checks them against each other.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer sate_num;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer use_in_fixs;

    private SensorGpsInfo(Builder builder) {
        this.lon = builder.lon;
        this.lat = builder.lat;
        this.altitude = builder.altitude;
        this.accuracy = builder.accuracy;
        this.speed = builder.speed;
        this.sate_num = builder.sate_num;
        this.use_in_fixs = builder.use_in_fixs;
        // setBuilder keeps any unknown fields the builder carries, so data read from a newer
        // message is not dropped on re-encoding.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<SensorGpsInfo> {
        public Float lon;
        public Float lat;
        public Float altitude;
        public Float accuracy;
        public Float speed;
        public Integer sate_num;
        public Integer use_in_fixs;

        public Builder() {
        }

        public Builder setLon(Float lon) {
            this.lon = lon;
            return this;
        }

        public Builder setLat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder setAltitude(Float altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder setAccuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setSpeed(Float speed) {
            this.speed = speed;
            return this;
        }

        public Builder setSate_num(Integer sate_num) {
            this.sate_num = sate_num;
            return this;
        }

        public Builder setUse_in_fixs(Integer use_in_fixs) {
            this.use_in_fixs = use_in_fixs;
            return this;
        }

        @Override
        public SensorGpsInfo build() {
            // build() checks nothing, so a fix with only lat and lon set is built and encoded
            // without the other fields.
            return new SensorGpsInfo(this);
        }
    }
}
