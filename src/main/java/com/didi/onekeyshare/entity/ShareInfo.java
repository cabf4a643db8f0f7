/*
 * Carries one share request for every offered platform: the same text, link, image and message
 * fields as OneKeyShareInfo, plus the list of platforms to offer.
 */
package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

/**
 * What is shared, and the platforms offered for it.
 */
public class ShareInfo {
    public List<SharePlatform> platforms;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public Bitmap imageData;
    public String phone;
    public String smsMessage;
    public String customName;
    public String type;
    public HashMap<String, String> extra;
    public List<String> recipients;
}
