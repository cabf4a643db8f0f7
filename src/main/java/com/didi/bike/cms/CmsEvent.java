/*
 * Carries one exposure or click from an operations card to a CmsEventListener; CmsPage builds it
 * with one of two constructors and fills the mutable fields afterwards.
 */
package com.didi.bike.cms;

public class CmsEvent {
    //biz_content 索引
    public int index;

    //biz_content
    public String content;
    //运营位标识
    public final String bizId;
    //模板标识
    public final String cardId;
    //卡片数据
    public String dataJson;
    public String url;
    //页面跳转scheme
    public String jumpUrl;

    /**
     * Stays 0 for exposure events built with the two-argument constructor.
     */
    public int elementId;

    /**
     * 曝光事件
     */
    public CmsEvent(String bizId, String cardId) {
        this.bizId = bizId;
        this.cardId = cardId;
    }

    /**
     * 点击事件
     */
    public CmsEvent(String bizId, String cardId, int elementId) {
        this.bizId = bizId;
        this.cardId = cardId;
        this.elementId = elementId;
    }

}
