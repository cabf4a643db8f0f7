/*
 * Describes a passenger route request: start and destination points, order and stage, driver and
 * passenger ids, caller credentials, whether traffic is wanted and an expected route id. Callers
 * fill a Builder through chained calls, then build() passes it to the constructor, which copies
 * every value across. After construction each field can still be changed through its setter, so a
 * request is not fixed once built.
 */
package com.didi.navi.outer.json;

public class PassengerRouteReq {
    private DoublePoint startPoint;
    private DoublePoint destPoint;
    private String orderId = "";
    private long driverId;
    private int bizType;
    private int orderStage;
    private String callerId = "";
    private String token = "";
    private String phone = "";
    private long passengerId;
    /**
     * False unless Builder.needTraffic(true) was called.
     */
    private boolean needTraffic;
    private long expectedRouteId;

    /**
     * Copies all twelve builder values, nulls included. The empty-string initializers on orderId,
     * callerId, token and phone are overwritten, so a Builder that never set them yields null
     * strings here. Numeric fields left unset are 0, and needTraffic is false. DoublePoint
     * references are shared with the builder, not copied. A null builder throws
     * NullPointerException.
     */
    public PassengerRouteReq(Builder builder){
        startPoint = builder.startPoint;
        destPoint = builder.destPoint;
        orderId = builder.orderId;
        driverId = builder.driverId;
        bizType = builder.bizType;
        orderStage = builder.orderStage;
        callerId = builder.callerId;
        token = builder.token;
        phone = builder.phone;
        passengerId = builder.passengerId;
        needTraffic = builder.needTraffic;
        expectedRouteId = builder.expectedRouteId;
    }

    /**
     * Returns the stored reference itself, so changing the returned point's coordinates also
     * changes this request.
     */
    public DoublePoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(DoublePoint startPoint) {
        this.startPoint = startPoint;
    }

    public DoublePoint getDestPoint() {
        return destPoint;
    }

    public void setDestPoint(DoublePoint destPoint) {
        this.destPoint = destPoint;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(long passengerId) {
        this.passengerId = passengerId;
    }

    public boolean isNeedTraffic() {
        return needTraffic;
    }

    public void setNeedTraffic(boolean needTraffic) {
        this.needTraffic = needTraffic;
    }

    public long getExpectedRouteId() {
        return expectedRouteId;
    }

    public void setExpectedRouteId(long expectedRouteId) {
        this.expectedRouteId = expectedRouteId;
    }

    /**
     * Location with package-private fields and no constructor, so a new point has 0 coordinates
     * and null strings until its setters run. lat and lng are floats: near longitude 116 the gap
     * between representable values is 2^-17, about 0.0000076 degrees, roughly 0.85 m at the
     * equator.
     */
    public static class DoublePoint {
        float lat;

        float lng;

        String name;

        String UID;

        String chooseFlag;

        public float getLat() {
            return lat;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public float getLng() {
            return lng;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getChooseFlag() {
            return chooseFlag;
        }

        public void setChooseFlag(String chooseFlag) {
            this.chooseFlag = chooseFlag;
        }
    }

    /**
     * Mutable collector for request values. Each setter stores one value and returns the same
     * builder so calls chain. build() can be called repeatedly, and each call makes a new request
     * from the current values; all of them share any DoublePoint objects passed in.
     */
    public static final class Builder {
        private DoublePoint startPoint;
        private DoublePoint destPoint;
        private String orderId;
        private long driverId;
        private int bizType;
        private int orderStage;
        private String callerId;
        private String token;
        private String phone;
        private long passengerId;
        private boolean needTraffic;
        private long expectedRouteId;

        public Builder() {
        }

        public Builder startPoint(DoublePoint val) {
            startPoint = val;
            return this;
        }

        public Builder destPoint(DoublePoint val) {
            destPoint = val;
            return this;
        }

        public Builder orderId(String val) {
            orderId = val;
            return this;
        }

        public Builder driverId(long val) {
            driverId = val;
            return this;
        }

        public Builder bizType(int val) {
            bizType = val;
            return this;
        }

        public Builder orderStage(int val) {
            orderStage = val;
            return this;
        }

        public Builder callerId(String val) {
            callerId = val;
            return this;
        }

        public Builder token(String val) {
            token = val;
            return this;
        }

        public Builder phone(String val) {
            phone = val;
            return this;
        }

        public Builder passengerId(long val) {
            passengerId = val;
            return this;
        }

        public Builder needTraffic(boolean val) {
            needTraffic = val;
            return this;
        }

        public Builder expectedRouteId(long val) {
            expectedRouteId = val;
            return this;
        }
        /**
         * Values are read at this moment, so later builder calls do not affect a request already
         * built.
         */
        public PassengerRouteReq build() {
            return new PassengerRouteReq(this);
        }
    }
}
