/*
 * An immutable description of one route search: the business line chooses the route-plan endpoint,
 * while the coordinates and ticket go into the request. The Builder takes every value in its
 * constructor and build only copies them, so nothing is checked here; a null business line or
 * ticket passes through unchanged.
 */
package com.didichuxing.routesearchsdk;

/**
 * What a route search asks for: the business line, the start and end point (degrees) and the
 * user's ticket. Made through {@link Builder}.
 */
public class RouteSearchParam {

    /**
     * The business line the search is for; each has its route-plan service.
     */
    public enum BizType {
        /**
         * Each constant carries the full URL that its route-plan requests are posted to, so adding
         * a business line means adding a constant with its URL.
         */
        GLOBAL("https://nav-world.example/navi/v1/routeplan/");

        private final String url;

        BizType(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final BizType bizType;
    /**
     * Degrees are kept as doubles here, but the request narrows them to float, which holds about
     * seven significant digits.
     */
    private final double startLat;
    private final double startLng;
    private final double endLat;
    private final double endLng;
    /**
     * The ticket may be null; in that case the request sends "" as its token.
     */
    private final String ticket;

    private RouteSearchParam(Builder builder) {
        this.bizType = builder.bizType;
        this.startLat = builder.startLat;
        this.startLng = builder.startLng;
        this.endLat = builder.endLat;
        this.endLng = builder.endLng;
        this.ticket = builder.ticket;
    }

    public BizType getBizType() {
        return bizType;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public String getTicket() {
        return ticket;
    }

    public static class Builder {
        private final BizType bizType;
        private final double startLat;
        private final double startLng;
        private final double endLat;
        private final double endLng;
        private final String ticket;

        public Builder(BizType bizType, double startLat, double startLng, double endLat, double endLng, String ticket) {
            this.bizType = bizType;
            this.startLat = startLat;
            this.startLng = startLng;
            this.endLat = endLat;
            this.endLng = endLng;
            this.ticket = ticket;
        }

        public RouteSearchParam build() {
            return new RouteSearchParam(this);
        }
    }
}
