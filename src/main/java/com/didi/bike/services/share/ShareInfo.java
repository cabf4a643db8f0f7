/*
 * Plain holder for one share entry: an icon and a text as int values, a platform string, and the
 * content to share. All fields are public and can be changed after construction.
 */
package com.didi.bike.services.share;

import com.quavinex.blackhorse.baseservice.share.ShareContent;
public class ShareInfo {
    public int icon;
    public int text;
    public String platform;
    public ShareContent shareContent;

    public ShareInfo(int icon, int text, String platform, ShareContent shareContent) {
        this.icon = icon;
        this.text = text;
        this.platform = platform;
        this.shareContent = shareContent;
    }

}
