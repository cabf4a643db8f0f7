/*
 * Data holder for the unlock guide's bar title, guide heading, description and image URL.
 */
package com.didi.bike.components.simpledisplay.model;

/**
 * 解锁指引
 */
public class UnlockGuideData {
    
    public String title;
    public String guideTitle;// 指引标题
    public String guideDesc;// 指引描述
    public String guideUrl;// 指引图片URL
}
