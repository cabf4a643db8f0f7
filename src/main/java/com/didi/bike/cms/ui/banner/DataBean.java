/*
 * Holds banner item data, parsed from card JSON or built from an image URL with an optional local
 * drawable fallback.
 */
package com.didi.bike.cms.ui.banner;

public class DataBean {
    public String source = "normal";
    public final String img;
    public final int imgRes;   //本地图片资源ID
    public int linkType;
    public String jumpLink;
    public String logo;

    public DataBean(String img, int imgRes){
        this.img = img;
        this.imgRes = imgRes;
    }

    public DataBean(String img){
        this(img, 0);
    }

    /**
     * 判断是否为小程序
     */
    public boolean isWxMiniProgram(){
        return linkType == 2;
    }

    /**
     * 是否使用第三方广告SDK展示banner
     * @return 目前固定返回false
     */
    public boolean use3rdAdSdk() {
        // Because this returns false, ImageAdapter always takes its image-loading branch.
        return false;
    }
}
