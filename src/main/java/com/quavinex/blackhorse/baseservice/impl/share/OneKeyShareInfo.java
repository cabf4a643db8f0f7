/*
 * Carries one share request as a mutable, serializable bag of public fields: target platform,
 * text, links, image sources, SMS details and mini-program options. The text fields start as empty
 * strings, while the link, image and mini-program fields start as null.
 */
package com.quavinex.blackhorse.baseservice.impl.share;

import android.graphics.Bitmap;

import java.io.Serializable;

public class OneKeyShareInfo implements Serializable {

    public SharePlatform platform = SharePlatform.UNKNOWN;
    public String title = "";
    public String content = "";
    public String url;
    public String imageUrl;
    public String imagePath;
    /**
     * Marked transient, so the in-memory bitmap is dropped when the object is serialized; a
     * deserialized copy keeps only imageUrl or imagePath as its image sources.
     */
    public transient Bitmap imageData;
    public String phone = "";
    public String smsMessage = "";
    public String customName = "";
    public boolean isImage;


    public boolean mpSupport;
    /**
     * 微信小程序路径
     */
    public String mpPath;
    public String mpImage;

    @Override
    public String toString() {
        // Builds a debug string; isImage, mpSupport, mpPath and mpImage are not included.
        return "OneKeyShareInfo{" +
                "platform=" + platform +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageData=" + imageData +
                ", phone='" + phone + '\'' +
                ", smsMessage='" + smsMessage + '\'' +
                ", customName='" + customName + '\'' +
                '}';
    }
}
