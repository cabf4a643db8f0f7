/*
 * Local order recovery switches, split by vehicle type (bike and e-bike) and by order stage
 * (general, in service, paying).
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 本地订单恢复配置
 */
public class RideLocalOrderRecoveryApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_bike_order_recover_local_storage";
    }

    public boolean enableBike() { //单车
        // The parameters are integers, and only exactly 1 enables a case, so 0, 2 or a missing
        // value (default 0) all disable it.
        return getParam("enableBike", 0) ==1;
    }

    public boolean enableEBike() {//电单车
        return getParam("enableEBike", 0)==1;
    }

    public boolean enableBikeInservice() { //单车进行中
        return getParam("enableBikeInservice", 0) ==1;
    }

    public boolean enableEBikeInservice() {//电单车进行中
        return getParam("enableEBikeInservice", 0)==1;
    }

    public boolean enableBikePay() {//单车支付中
        return getParam("enableBikePay", 0)==1;
    }

    public boolean enableEBikePay() {//电单车支付中
        return getParam("enableEBikePay", 0)==1;
    }

}
