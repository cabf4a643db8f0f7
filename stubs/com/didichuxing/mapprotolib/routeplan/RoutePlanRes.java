// Replacement for a wire message of the maker's map protocol library (no .proto or generated code
// of it is in the tree), in Wire 1.x form: a route-plan answer (the routes' lines, the distance
// and the ETA). The fields are those the callers read; the tags are inferred (in the order the
// callers read them), not taken from a schema.
package com.didichuxing.mapprotolib.routeplan;

import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RoutePlanRes extends Message {
    public static final List<DiffGeoPoints> DEFAULT_ROUTEGEOS = Collections.emptyList();
    public static final Integer DEFAULT_DISTANCE = Integer.valueOf(0);
    public static final Integer DEFAULT_ETA = Integer.valueOf(0);

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DiffGeoPoints.class)
    public final List<DiffGeoPoints> routeGeos;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer distance;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eta;

    public RoutePlanRes(List<DiffGeoPoints> routeGeos, Integer distance, Integer eta) {
        this.routeGeos = immutableCopyOf(routeGeos);
        this.distance = distance;
        this.eta = eta;
    }

    private RoutePlanRes(Builder builder) {
        this(builder.routeGeos, builder.distance, builder.eta);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoutePlanRes)) {
            return false;
        }
        RoutePlanRes o = (RoutePlanRes) other;
        return equals(this.routeGeos, o.routeGeos) && equals(this.distance, o.distance) && equals(this.eta, o.eta);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.routeGeos != null ? this.routeGeos.hashCode() : 1;
            result = result * 37 + (this.distance != null ? this.distance.hashCode() : 0);
            result = result * 37 + (this.eta != null ? this.eta.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RoutePlanRes> {
        public List<DiffGeoPoints> routeGeos;
        public Integer distance;
        public Integer eta;

        public Builder() {
        }

        public Builder(RoutePlanRes message) {
            super(message);
            if (message != null) {
                this.routeGeos = RoutePlanRes.copyOf(message.routeGeos);
                this.distance = message.distance;
                this.eta = message.eta;
            }
        }

        public Builder routeGeos(List<DiffGeoPoints> routeGeos) {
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

        @Override
        public RoutePlanRes build() {
            return new RoutePlanRes(this);
        }
    }
}
