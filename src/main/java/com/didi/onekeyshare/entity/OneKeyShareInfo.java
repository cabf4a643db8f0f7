package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

/**
 * What is shared to one platform: text, link and image, and for messages the phone and
 * recipients.
 */
public class OneKeyShareInfo {
    public SharePlatform platform;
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
