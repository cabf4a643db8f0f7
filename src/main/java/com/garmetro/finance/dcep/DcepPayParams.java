/*
 * Holds the eight payment values immutably. Builder takes the five values the order needs in its
 * constructor and the three location values through chained setters, which stay null when not set.
 */
package com.garmetro.finance.dcep;

/**
 * What a digital-currency (DCEP) payment needs: the user's token, the order's pay ticket, merchant,
 * order number and channel, and where the user is (city and location). Made with {@link Builder}.
 */
public class DcepPayParams {

    private final String token;
    private final String payTicket;
    private final String merchantId;
    private final String orderNo;
    private final String channelId;
    private final String cityId;
    private final String lat;
    private final String lng;

    /**
     * Each builder field is copied once, so setters called on the builder after build() don't
     * change params already made.
     */
    private DcepPayParams(Builder builder) {
        token = builder.token;
        payTicket = builder.payTicket;
        merchantId = builder.merchantId;
        orderNo = builder.orderNo;
        channelId = builder.channelId;
        cityId = builder.cityId;
        lat = builder.lat;
        lng = builder.lng;
    }

    public String getToken() {
        return token;
    }

    public String getPayTicket() {
        return payTicket;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public static class Builder {
        private final String token;
        private final String payTicket;
        private final String merchantId;
        private final String orderNo;
        private final String channelId;
        private String cityId;
        private String lat;
        private String lng;

        /**
         * No argument is checked here or in build(), so a null token or ticket reaches the
         * DcepPayParams as given.
         */
        public Builder(String token, String payTicket, String merchantId, String orderNo, String channelId) {
            this.token = token;
            this.payTicket = payTicket;
            this.merchantId = merchantId;
            this.orderNo = orderNo;
            this.channelId = channelId;
        }

        /**
         * Each setter returns this so the calls chain, as in new Builder(token, ticket, merchant,
         * order, channel).setCityId(city).setLat(lat).setLng(lng).build(); calling the same setter
         * twice keeps the second value.
         */
        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setLat(String lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLng(String lng) {
            this.lng = lng;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several params with the same
         * values.
         */
        public DcepPayParams build() {
            return new DcepPayParams(this);
        }
    }
}
