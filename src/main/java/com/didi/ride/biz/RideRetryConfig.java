/*
 * Holds a fixed table of six retry delays and maps a biz type to a code whose choice depends on
 * RideUtil.isNewSourceId.
 */
package com.didi.ride.biz;

import com.didi.ride.util.RideUtil;

public class RideRetryConfig {

    public static final long[] retryDelays = {1000L, 2000L, 2000L, 2000L, 2000L, 4000L};

    /**
     * 骑车业务根据BizType区分BikeBizCode配置
     */
    public static class BizCodeHelper {

        public static String getBizCode(int bizType) {
            boolean isNewSourceId = RideUtil.isNewSourceId();
            String bizCode = "";
            // Types 1 and 2 each choose between two codes by the source-id flag, and any other
            // type returns an empty string.
            if (bizType == 1) {
                bizCode = isNewSourceId ? "030201" : "040201";
            } else if(bizType == 2){
                bizCode = isNewSourceId ? "030202" : "040202";
            }
            return bizCode;
        }
    }
}
