/*
 * Describes the device's sensors for one trace as a message. SensorDesInfo holds a user id, an
 * order id, a timestamp and a repeated list of SensorDes entries, one per sensor. Each SensorDes
 * is built first through its own Builder, and the list is handed to SensorDesInfo.Builder. That
 * builder rejects null entries before build() freezes an immutable copy. Every field is optional
 * and boxed; null means the field is not encoded.
 */
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The sensors of the device, recorded once per trace.
 * A message of the location trace protocol in Wire 1.x form, as the trace SDK stores and
 * uploads it.
 */
public final class SensorDesInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String uid;
    /**
     * uid and order_id are plain strings; no format is checked here.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String order_id;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long timestamp;
    /**
     * Tag 4 is repeated: each SensorDes is written as its own entry, in list order.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = SensorDes.class)
    public final List<SensorDes> sensor_des_list;

    private SensorDesInfo(Builder builder) {
        this.uid = builder.uid;
        this.order_id = builder.order_id;
        this.timestamp = builder.timestamp;
        // Copied into an immutable list, so the caller's list can be changed afterwards without
        // touching this message.
        this.sensor_des_list = immutableCopyOf(builder.sensor_des_list);
        setBuilder(builder);
    }

    /** One sensor of the device as Android describes it. */
    public static final class SensorDes extends Message {
        /**
         * type is a raw INT32 carried without an enum, so any value the caller passes is encoded
         * as is.
         */
        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String name;
        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String vendor;
        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer version;
        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer type;
        @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
        public final Float max_range;
        @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
        public final Float resolution;
        @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
        public final Float power;
        /**
         * min_delay is a FLOAT, so an integer delay is widened to float; integers up to 16,777,216
         * stay exact, and larger ones may round.
         */
        @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
        public final Float min_delay;

        /**
         * setBuilder keeps any unknown fields the builder carries, so they are not dropped on
         * re-encoding.
         */
        private SensorDes(Builder builder) {
            this.name = builder.name;
            this.vendor = builder.vendor;
            this.version = builder.version;
            this.type = builder.type;
            this.max_range = builder.max_range;
            this.resolution = builder.resolution;
            this.power = builder.power;
            this.min_delay = builder.min_delay;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<SensorDes> {
            public String name;
            public String vendor;
            public Integer version;
            public Integer type;
            public Float max_range;
            public Float resolution;
            public Float power;
            public Float min_delay;

            public Builder() {
            }

            /**
             * Setters store the value and return the builder for chaining, and nothing is
             * validated.
             */
            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setVendor(String vendor) {
                this.vendor = vendor;
                return this;
            }

            public Builder setVersion(Integer version) {
                this.version = version;
                return this;
            }

            public Builder setType(Integer type) {
                this.type = type;
                return this;
            }

            public Builder setMax_range(Float max_range) {
                this.max_range = max_range;
                return this;
            }

            public Builder setResolution(Float resolution) {
                this.resolution = resolution;
                return this;
            }

            public Builder setPower(Float power) {
                this.power = power;
                return this;
            }

            public Builder setMin_delay(Float min_delay) {
                this.min_delay = min_delay;
                return this;
            }

            @Override
            public SensorDes build() {
                return new SensorDes(this);
            }
        }
    }

    public static final class Builder extends Message.Builder<SensorDesInfo> {
        public String uid;
        public String order_id;
        public Long timestamp;
        public List<SensorDes> sensor_des_list;

        public Builder() {
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder sensor_des_list(List<SensorDes> sensor_des_list) {
            // checkForNulls throws a NullPointerException for a null element; a list such as [des,
            // null] fails here at index 1.
            this.sensor_des_list = checkForNulls(sensor_des_list);
            return this;
        }

        @Override
        public SensorDesInfo build() {
            // build() requires nothing; a missing uid, order_id or timestamp still builds.
            return new SensorDesInfo(this);
        }
    }
}
