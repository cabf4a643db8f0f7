/*
 * Defines the message for a batch of sensor readings. SensorDataInfo carries a user id, a
 * timestamp and a repeated list of SensorData samples. Each sample nests one message per
 * three-axis sensor, scalar readings, and an optional SensorGpsInfo fix. Messages are built
 * bottom-up: the axis messages and the GPS fix first, then a SensorData.Builder, then the samples
 * are collected into SensorDataInfo.Builder.sensor_data_list. Every field is optional and boxed,
 * so any reading not set stays null and is omitted from the encoding.
 */
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * A batch of sensor samples of one user.
 * A message of the location trace protocol in Wire 1.x form, as the trace SDK stores and
 * uploads it.
 */
public final class SensorDataInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String uid;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;
    /**
     * REPEATED with a messageType makes Wire write each SensorData as its own tag-3 entry, keeping
     * the list order on the wire.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = SensorData.class)
    public final List<SensorData> sensor_data_list;

    private SensorDataInfo(Builder builder) {
        this.uid = builder.uid;
        this.timestamp = builder.timestamp;
        // The builder's list is copied into an immutable list, so changing or reusing that list
        // after build() does not alter this message, and sensor_data_list itself cannot be
        // modified.
        this.sensor_data_list = immutableCopyOf(builder.sensor_data_list);
        // Carries the builder's unknown fields over so a message parsed from newer data keeps them
        // when re-encoded.
        setBuilder(builder);
    }

    /** Rate of rotation around the three axes, rad/s. */
    public static final class Gyroscope extends Message {
        /**
         * x_axis, y_axis and z_axis sit at tags 1, 2 and 3, and the same layout recurs in each
         * axis message below.
         */
        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;
        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;
        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        private Gyroscope(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<Gyroscope> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            /**
             * Each setter returns the builder, so a sample reads new
             * Gyroscope.Builder().x_axis(a).y_axis(b).z_axis(c).build(); an axis left unset stays
             * null.
             */
            public Builder x_axis(Float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(Float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(Float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public Gyroscope build() {
                return new Gyroscope(this);
            }
        }
    }

    /** Acceleration along the three axes, m/s^2. */
    public static final class Accelerometer extends Message {
        /**
         * FLOAT is a 32-bit float and keeps about seven significant digits per axis, so digits
         * past that are lost on encoding.
         */
        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;
        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;
        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        private Accelerometer(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<Accelerometer> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(Float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(Float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(Float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public Accelerometer build() {
                // As with every builder here, build() validates nothing, so an Accelerometer with
                // all axes null encodes to an empty message.
                return new Accelerometer(this);
            }
        }
    }

    /** Magnetic field along the three axes, uT. */
    public static final class Magnetic extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;
        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;
        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        /**
         * The constructor copies each axis value into final fields, so building again from the
         * same builder gives a separate message.
         */
        private Magnetic(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<Magnetic> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(Float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(Float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(Float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public Magnetic build() {
                return new Magnetic(this);
            }
        }
    }

    /** Gravity along the three axes, m/s^2. */
    public static final class Gravity extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;
        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;
        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        /**
         * Gravity has the same three tags as Accelerometer, so the bytes of one parse as the
         * other; only the enclosing SensorData tag (4 versus 10) keeps them apart.
         */
        private Gravity(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<Gravity> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(Float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(Float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(Float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public Gravity build() {
                return new Gravity(this);
            }
        }
    }

    /** The rotation vector's three components. */
    public static final class RotationVector extends Message {
        /**
         * Only three components are carried; this message has no field for a fourth.
         */
        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;
        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;
        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        private RotationVector(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<RotationVector> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(Float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(Float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(Float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public RotationVector build() {
                return new RotationVector(this);
            }
        }
    }

    /** One sample of every sensor, with the GPS fix when there is one. */
    public static final class SensorData extends Message {
        /**
         * info_type is a plain INT32 whose values come from the caller; no enum restricts it.
         */
        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer info_type;
        /**
         * Message-typed fields take no datatype attribute; Wire reads the nested type from the
         * field's class.
         */
        @ProtoField(tag = 2)
        public final Gyroscope gyroscope;
        /**
         * gyro_dt is a signed 32-bit value, so whatever interval it holds must stay at or below
         * 2,147,483,647 of its unit.
         */
        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer gyro_dt;
        @ProtoField(tag = 4)
        public final Accelerometer acceleration;
        @ProtoField(tag = 5)
        public final Magnetic magnetic;
        /**
         * pressure and light are floats, while temperature and distance are INT32, so a fractional
         * temperature or distance must be turned into an Integer by the caller.
         */
        @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
        public final Float pressure;
        @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
        public final Float light;
        @ProtoField(tag = 8, type = Message.Datatype.INT32)
        public final Integer temperature;
        @ProtoField(tag = 9, type = Message.Datatype.INT32)
        public final Integer distance;
        @ProtoField(tag = 10)
        public final Gravity gravity;
        @ProtoField(tag = 11)
        public final RotationVector rotation_vector;
        /**
         * gps stays null for samples without a fix, and it reuses the top-level SensorGpsInfo
         * message.
         */
        @ProtoField(tag = 12)
        public final SensorGpsInfo gps;

        private SensorData(Builder builder) {
            this.info_type = builder.info_type;
            this.gyroscope = builder.gyroscope;
            this.gyro_dt = builder.gyro_dt;
            this.acceleration = builder.acceleration;
            this.magnetic = builder.magnetic;
            this.pressure = builder.pressure;
            this.light = builder.light;
            this.temperature = builder.temperature;
            this.distance = builder.distance;
            this.gravity = builder.gravity;
            this.rotation_vector = builder.rotation_vector;
            this.gps = builder.gps;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<SensorData> {
            public Integer info_type;
            public Gyroscope gyroscope;
            public Integer gyro_dt;
            public Accelerometer acceleration;
            public Magnetic magnetic;
            public Float pressure;
            public Float light;
            public Integer temperature;
            public Integer distance;
            public Gravity gravity;
            public RotationVector rotation_vector;
            public SensorGpsInfo gps;

            public Builder() {
            }

            /**
             * These setters are named setX, unlike the field-named setters of the axis builders;
             * both styles only store the value and return the builder.
             */
            public Builder setInfo_type(Integer info_type) {
                this.info_type = info_type;
                return this;
            }

            public Builder setGyroscope(Gyroscope gyroscope) {
                this.gyroscope = gyroscope;
                return this;
            }

            public Builder setGyro_dt(Integer gyro_dt) {
                this.gyro_dt = gyro_dt;
                return this;
            }

            public Builder setAcceleration(Accelerometer acceleration) {
                this.acceleration = acceleration;
                return this;
            }

            public Builder setMagnetic(Magnetic magnetic) {
                this.magnetic = magnetic;
                return this;
            }

            public Builder setPressure(Float pressure) {
                this.pressure = pressure;
                return this;
            }

            public Builder setLight(Float light) {
                this.light = light;
                return this;
            }

            public Builder setTemperature(Integer temperature) {
                this.temperature = temperature;
                return this;
            }

            public Builder setDistance(Integer distance) {
                this.distance = distance;
                return this;
            }

            public Builder setGravity(Gravity gravity) {
                this.gravity = gravity;
                return this;
            }

            public Builder setRotation_vector(RotationVector rotation_vector) {
                this.rotation_vector = rotation_vector;
                return this;
            }

            public Builder setGps(SensorGpsInfo gps) {
                this.gps = gps;
                return this;
            }

            @Override
            public SensorData build() {
                // build() copies references, so a nested axis or GPS message passed in is shared,
                // not copied; all fields of those messages are final.
                return new SensorData(this);
            }
        }
    }

    /**
     * The outer builder takes the samples as one whole list through sensor_data_list and has no
     * method to add a single sample.
     */
    public static final class Builder extends Message.Builder<SensorDataInfo> {
        public String uid;
        public Long timestamp;
        public List<SensorData> sensor_data_list;

        public Builder() {
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * timestamp is INT64, so values well past the INT32 limit of 2,147,483,647 still fit.
         */
        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder sensor_data_list(List<SensorData> sensor_data_list) {
            // checkForNulls throws a NullPointerException if any element is null, for example at
            // index 1 of [sample, null], so a null sample is rejected here rather than at encoding
            // time.
            this.sensor_data_list = checkForNulls(sensor_data_list);
            return this;
        }

        @Override
        public SensorDataInfo build() {
            // build() checks nothing, so a batch with no uid or no timestamp is built just the
            // same.
            return new SensorDataInfo(this);
        }
    }
}
