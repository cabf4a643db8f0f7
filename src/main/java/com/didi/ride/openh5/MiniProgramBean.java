/*
 * Mini-program link parsed from JSON; isValid accepts it only when linkType is 2 and appId is
 * non-empty.
 */
package com.didi.ride.openh5;

import android.text.TextUtils;

/**
 * 小程序链接Bean
 */
public class MiniProgramBean {
    /**
     * link_type
     * 2：小程序链接
     */
    public int linkType;
    /**
     * 小程序AppID
     */
    public String appId;
    /**
     * 小程序路径
     */
    public String path;

    /**
     * 是否是小程序链接
     */
    public boolean isValid() {
        return linkType == 2 && !TextUtils.isEmpty(appId);
    }

}
