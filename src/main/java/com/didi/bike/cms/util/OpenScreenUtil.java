package com.didi.bike.cms.util;

/**
 * 开屏相关工具类
 */
public class OpenScreenUtil {

    private OpenScreenUtil() {}

    /**
     * 是否是开屏业务
     * @param spotId 广告ID
     * @return 是否是开屏
     */
    public static boolean isOpenScreenId(String spotId){
        return "polaris-client-home-openscreen".equals(spotId);
    }
}
