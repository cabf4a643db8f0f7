package com.didi.onekeyshare.entity;

/**
 * What a share channel shows in the panel: its platform, label and icon resources, and order.
 */
public class PlatformData {
    public SharePlatform platform;
    public int labelRes;
    public int iconRes;
    public int order;

    public PlatformData() {
    }

    public PlatformData(SharePlatform platform, int labelRes, int iconRes, int order) {
        this.platform = platform;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.order = order;
    }
}
