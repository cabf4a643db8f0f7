/*
 * Carries the parameters of one driver route request: order and business identifiers, start and
 * end points, way points, destination details and flags. Instances come either from the nested
 * Builder, whose build() forwards every builder field to the long public constructor, or from that
 * constructor directly. Nearly all fields are final once set, and isValid only checks that both
 * endpoints are present.
 */
package com.didi.navi.outer.route;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.LocationPoint;

import java.util.List;

public class DriverRouteParam {

    /**
     * The "" initializers on these five fields are overwritten by the constructor, so each ends up
     * with whatever the caller passed, including null.
     */
    public String toName = "";

    public String toUid = "";

    public String toChooseFlag = "";

    public String toPoiId = "";

    public String tripId = "";

    /**
     * Mutable staging object: setters exist only for some fields, and the rest (way points, POI,
     * city, destination details, point source and others) are set by writing the public fields
     * directly before build().
     */
    public static class Builder {
        public String orderId;
        public String bizTag;
        public int orderStage;
        public int bizType;
        public LocationPoint from;
        public LocationPoint to;
        public int pointSource;
        public int source;
        public String ticket;
        public String driverId;
        public String clientVersion;
        public boolean autoNav;
        public String naviEngine;
        public String traverId;
        public List<WayPoint> wayPoints;
        public String dispatchId;
        public String dispatchType;
        public String poiId;
        public String poiName;
        public String multiRouteTraceId;
        public String cityId;
        public boolean requestExtendData;

        /**
         * toName, toUid and toChooseFlag start as "" here, while toPoiId and tripId start null;
         * those starting values pass through build() unchanged when not set.
         */
        public String toName = "";
        public String toUid = "";
        public String toChooseFlag = "";
        public String toPoiId;
        public String tripId;
        public boolean manualStartPoint;

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setBizTag(String bizTag) {
            this.bizTag = bizTag;
            return this;
        }

        /**
         * Taking Integer means a null argument throws NullPointerException when unboxed into the
         * int field; setOrderStage behaves the same way.
         */
        public Builder setBizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }


        public Builder setNaviEngine(String naviEngine) {
            this.naviEngine = naviEngine;
            return this;
        }


        public Builder setOrderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder setDriverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setAutoNav(boolean autoNav) {
            this.autoNav = autoNav;
            return this;
        }


        public Builder setTraverId(String traverId) {
            this.traverId = traverId;
            return this;
        }

        public Builder setDispatchId(String dispatchId) {
            this.dispatchId = dispatchId;
            return this;
        }

        public Builder setDispatchType(String dispatchType) {
            this.dispatchType = dispatchType;
            return this;
        }

        public Builder setFrom(LocationPoint from) {
            this.from = from;
            return this;
        }

        public Builder setTo(LocationPoint to) {
            this.to = to;
            return this;
        }

        /**
         * Each call creates a new DriverRouteParam from the builder's current values, so the
         * builder can be changed and built again; the wayPoints list is shared, not copied,
         * between the builder and every result.
         */
        public DriverRouteParam build() {
            return new DriverRouteParam(this);
        }


    }

    public final String orderId;
    public final int orderStage;
    public final int bizType;
    public final LocationPoint from;
    public final LocationPoint to;
    public final int source;
    public final String bizTag;

    public final int pointSource;

    public final String ticket;
    public final String driverId;
    public final String clientVersion;
    public final boolean autoNav;
    public final String traverId;
    public final List<WayPoint> wayPoints;
    public final String dispatchId;
    public final String dispatchType;
    public final String poiId;
    public final String poiName;
    public final String naviEngine;
    public final String multiRouteTraceId;
    public final String cityId;
    /**
     * Unlike the other fields, requestExtendData is not final and may be changed after
     * construction.
     */
    public boolean requestExtendData;

    /**
     * 是否是手输起点
     */
    public final boolean manualStartPoint;

    /**
     * Forwards builder fields by position; many neighbouring parameters share the String type, so
     * swapping two arguments here or in the public constructor still compiles and silently mixes
     * up values.
     */
    private DriverRouteParam(Builder builder){
        this(builder.from,
                builder.to,
                builder.wayPoints,
                builder.orderId,
                builder.bizTag,
                builder.orderStage,
                builder.bizType,
                builder.source,
                builder.ticket,
                builder.driverId,
                builder.clientVersion,
                builder.autoNav,
                builder.naviEngine,
                builder.traverId,
                builder.dispatchId,
                builder.dispatchType,
                builder.poiId,
                builder.poiName,
                builder.multiRouteTraceId,
                builder.cityId,
                builder.requestExtendData,
                builder.toName,
                builder.toUid,
                builder.toChooseFlag,
                builder.toPoiId,
                builder.tripId,
                builder.manualStartPoint,
                builder.pointSource);
    }

    /**
     * Assigns each argument to its field without checks, so null strings, null points or a null
     * way-point list are kept as given.
     */
    public DriverRouteParam(LocationPoint from,
                            LocationPoint to,
                            List<WayPoint> wayPoints,
                            String orderId,
                            String bizTag,
                            int orderStage,
                            int bizType,
                            int source,
                            String ticket,
                            String driverId,
                            String clientVersion,
                            boolean autoNav,
                            String naviEngine,
                            String traverId,
                            String dispatchId,
                            String dispatchType,
                            String poiId,
                            String poiName,
                            String multiRouteTraceId,
                            String cityId,
                            boolean requestExtendData,
                            String toName,
                            String toUid,
                            String toChooseFlag,
                            String toPoiId,
                            String tripId,
                            boolean manualStartPoint,
                            int pointSource) {
        this.orderId = orderId;
        // bizTag is stored as passed.
        this.bizTag = bizTag;
        this.orderStage = orderStage;
        this.bizType = bizType;
        this.from = from;
        this.to = to;
        this.source = source;
        this.ticket = ticket;
        this.driverId = driverId;
        this.clientVersion = clientVersion;
        // Keeps the caller's list reference, so later edits to that list show in this object.
        this.wayPoints = wayPoints;
        this.autoNav = autoNav;

        // traverId and naviEngine each receive their own argument.
        this.traverId = traverId;
        this.naviEngine = naviEngine;

        this.dispatchId = dispatchId;
        this.dispatchType = dispatchType;
        this.poiId= poiId;
        this.poiName = poiName;
        this.multiRouteTraceId = multiRouteTraceId;
        this.cityId = cityId;
        this.requestExtendData = requestExtendData;

        this.toName = toName;
        this.toUid = toUid;
        this.toChooseFlag = toChooseFlag;
        this.toPoiId = toPoiId;
        this.tripId = tripId;
        this.manualStartPoint = manualStartPoint;
        this.pointSource = pointSource;
    }



    /**
     * Labelled DriverRouteParamReq; from, to and wayPoints print through their own toString, and
     * bizTag and toPoiId are not included.
     */
    @Override
    public String toString() {
        return "DriverRouteParamReq{" +
                "orderId='" + orderId + '\'' +
                ", orderStage=" + orderStage +
                ", bizType=" + bizType +
                ", source=" + source +
                ", ticket='" + ticket + '\'' +
                ", driverId='" + driverId + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", autoNav=" + autoNav +
                ", naviEngine='" + naviEngine + '\'' +
                ", traverId='" + traverId + '\'' +
                ", dispatchid='" + dispatchId + '\'' +
                ", dispatchtype='" + dispatchType + '\'' +
                ", poiId='" + poiId + '\'' +
                ", poiName='" + poiName + '\'' +
                ", multiRouteTraceId='" + multiRouteTraceId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", toName='" + toName + '\'' +
                ", toUID='" + toUid + '\'' +
                ", toChooseFlag='" + toChooseFlag + '\'' +
                ", tripId='" + tripId + '\'' +
                ", wayPoints=" + wayPoints +
                ", requestExtendData=" + requestExtendData +
                ", manualStartPoint=" + manualStartPoint +
                ", pointSource=" + pointSource +
                '}';
    }

    /**
     * True only when both from and to are non-null; way points, ids and the coordinates inside the
     * points are not inspected.
     */
    public boolean isValid() {
        return this.from != null && this.to != null;
    }

    /**
     * One stop on the route; stopId, stopType and sequence start at -1 and the strings at "" until
     * assigned, while location starts null.
     */
    public static final class WayPoint {

        public long stopId = -1;
        public int stopType = -1;

        public LatLng location;
        public int sequence = -1;
        public String name = "";
        public String address = "";
        public String uid = "";
    }
}
