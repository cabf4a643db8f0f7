/*
 * Holds the payment text, the cost and a nested Pay request body; Pay can be stamped with default
 * client values and serialized to JSON with Gson.
 */
package com.didi.sdk.payment.entity;

import com.didi.sdk.fastframe.util.DeviceUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class PayInfo implements Serializable {

    public static class Pay implements Serializable {

        public String remark;
        /**
         * The wildcard value type lets Gson serialize whatever values the map holds.
         */
        public HashMap<String, ?> extraValueMap;
        public ArrayList<Object> payDetailList;
        public int clientType;
        public int sponsorType;
        public String deviceNo;             // 设备号

        /**
         * Overwrites sponsorType, clientType and deviceNo on every call and returns the same
         * instance so calls can be chained. PaymentInfo.getPay calls it each time it hands out the
         * Pay.
         */
        public Pay initDefaults() {
            sponsorType = 0;
            clientType = 2;
            deviceNo = DeviceUtils.DEVICE_NO;
            return this;
        }

        @Override
        public String toString() {
            return "Pay{" +
                    "remark='" + remark + '\'' +
                    ", extraValueMap=" + extraValueMap +
                    ", payDetailInfoList=" + payDetailList +
                    ", clientType=" + clientType +
                    ", sponsorType=" + sponsorType +
                    ", deviceNo='" + deviceNo + '\'' +
                    '}';
        }

        /**
         * Gson uses field names, so the JSON key is payDetailList, even though toString labels the
         * list payDetailInfoList.
         */
        public String toJsonString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

    }


    public String payText;

    public Pay pay;

    /**
     * PaymentInfo formats this amount with MoneyUtils and reports 0 when payVO is absent.
     */
    public long cost;

    @Override
    public String toString() {
        return "PayInfo{" +
                "payText='" + payText + '\'' +
                ", pay=" + pay +
                ", cost=" + cost +
                '}';
    }
}
