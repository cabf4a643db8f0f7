/*
 * Reward-claim reply; isOk accepts only code 200.
 */
package com.didi.ride.biz.data.card;

/**
 * 领取优惠券回应数据。
 */
public class RideReceiveRewardResp {

    public int code;
    public String desc;

    public boolean isOk() {
        return code == 200;
    }

}
