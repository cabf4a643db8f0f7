/*
 * Sends two share-panel events through the Omega SDK. One fires when the panel shows and carries
 * its channels as a single comma-joined string. The other fires when a channel is tapped and
 * carries that channel plus any extra attributes.
 */
package com.didi.onekeyshare.track;

import android.content.Context;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share panel's analytics: panel shown (with its channels) and channel tapped.
 */
public class OmegaTrack {
    public static final String EVENT_SHARE_PAGE_SHOW = "share_page_sw";
    public static final String EVENT_SHARE_CHANNEL_CLICK = "share_channel_ck";

    public static void trackSharePagedShow(Context context, List<OneKeyShareInfo> list) {
        StringBuilder channels = new StringBuilder();
        if (list != null) {
            for (OneKeyShareInfo info : list) {
                if (info == null || info.platform == null) {
                    continue;
                }
                if (channels.length() > 0) {
                    channels.append(',');
                }
                // With a context, each label is the platform's localized string, otherwise its
                // fixed name; e.g. chat and moments without a context give "Wechat,WechatMoments".
                channels.append(context != null ? context.getString(info.platform.alias()) : info.platform.getName());
            }
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("channels", channels.toString());
        OmegaSDK.trackEvent(EVENT_SHARE_PAGE_SHOW, attrs);
    }

    public static void trackShareChannelClick(String channel, Map<String, Object> extra) {
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (extra != null) {
            attrs.putAll(extra);
        }
        // Set after the extras, so a "channel" key in extra is overwritten.
        attrs.put("channel", channel);
        OmegaSDK.trackEvent(EVENT_SHARE_CHANNEL_CLICK, attrs);
    }
}
