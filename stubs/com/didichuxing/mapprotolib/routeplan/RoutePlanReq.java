// Replacement for a wire message of the maker's map protocol library (no .proto or generated code
// of it is in the tree), in Wire 1.x form: a route-plan request (the user's token and phone
// number, start and end point). The fields are those the callers set; the tags are inferred
// (numbered in the order the callers set the fields), not taken from a schema.
package com.didichuxing.mapprotolib.routeplan;

import com.didichuxing.mapprotolib.point.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RoutePlanReq extends Message {
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_PHONENUM = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String token;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String phoneNum;
    @ProtoField(tag = 3)
    public final DoublePoint startPoint;
    @ProtoField(tag = 4)
    public final DoublePoint endPoint;

    public RoutePlanReq(String token, String phoneNum, DoublePoint startPoint, DoublePoint endPoint) {
        this.token = token;
        this.phoneNum = phoneNum;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    private RoutePlanReq(Builder builder) {
        this(builder.token, builder.phoneNum, builder.startPoint, builder.endPoint);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoutePlanReq)) {
            return false;
        }
        RoutePlanReq o = (RoutePlanReq) other;
        return equals(this.token, o.token) && equals(this.phoneNum, o.phoneNum)
                && equals(this.startPoint, o.startPoint) && equals(this.endPoint, o.endPoint);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.token != null ? this.token.hashCode() : 0;
            result = result * 37 + (this.phoneNum != null ? this.phoneNum.hashCode() : 0);
            result = result * 37 + (this.startPoint != null ? this.startPoint.hashCode() : 0);
            result = result * 37 + (this.endPoint != null ? this.endPoint.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RoutePlanReq> {
        public String token;
        public String phoneNum;
        public DoublePoint startPoint;
        public DoublePoint endPoint;

        public Builder() {
        }

        public Builder(RoutePlanReq message) {
            super(message);
            if (message != null) {
                this.token = message.token;
                this.phoneNum = message.phoneNum;
                this.startPoint = message.startPoint;
                this.endPoint = message.endPoint;
            }
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        @Override
        public RoutePlanReq build() {
            return new RoutePlanReq(this);
        }
    }
}
