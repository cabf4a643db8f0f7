/*
 * Share entry holding icon and text ints, the platform name and the content to share, all set by
 * the constructor.
 */
package com.quavinex.blackhorse.baseservice.share;

public class ShareInfo {

    public int icon;
    public int text;
    public String platform;
    //分享内容
    public ShareContent shareContent;

    public ShareInfo(int icon, int text, String platform, ShareContent content) {
        this.icon = icon;
        this.text = text;
        this.platform = platform;
        shareContent = content;
    }

}
