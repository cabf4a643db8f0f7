/*
 * Serializable parameter and result types for a payment call, with the strategy and location
 * supplied as serializable callback interfaces.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

@Deprecated
public class DidiPayData {
    public static class Param implements Serializable {
        public String token;
        public String order;
        /**
         * -1 is the default when the caller leaves the query settings unset.
         */
        public int queryTimes = -1;
        public int queryInterval = -1;
        public String deviceId;
        public PaymentStrategy paymentStrategy;
        public Locator locator;
    }

    public interface PaymentStrategy extends Serializable {
        boolean canRetry();

        boolean canQuery();

        boolean canPay();
    }

    public interface Locator extends Serializable {
        GeoInfo getGeoInfo();
    }

    public static class GeoInfo implements Serializable {
        //经度
        public String longitude;
        //纬度
        public String latitude;
    }

    public static class Result implements Serializable {
        /**
         * code stays -1 until a result assigns it.
         */
        public int code = -1;
        public String message;
    }
}
