/*
 * Shares text through the system SMS app for the SYSTEM_MESSAGE platform. share prefers
 * info.smsMessage as the body; otherwise it joins title, content and url. The recipient comes from
 * getRecipient, and SmsSender opens the composer.
 */
package com.didi.onekeyshare.platform;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.SmsSender;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo
public class SmsShareHandler implements ShareHandler {
    @Override
    public boolean supports(String platform) {
        return SharePlatform.SYSTEM_MESSAGE.getName().equals(platform);
    }

    @Override
    public void share(Context context, OneKeyShareInfo info, ShareCallback callback) {
        // A non-empty smsMessage wins outright and the title, content and url are ignored.
        if(!StringUtils.isEmpty(info.smsMessage)) {
            SmsSender.sendSms(context, getRecipient(info), info.smsMessage);
            return;
        }
        StringBuilder builder = buildMessageText(info);
        SmsSender.sendSms(context, getRecipient(info), builder.toString());
    }

    /**
     * Appends the non-empty parts with no separator, e.g. title "Hi", content " see ", url "x.io"
     * gives "Hi see x.io"; an all-empty info yields "".
     */
    private StringBuilder buildMessageText(OneKeyShareInfo info) {
        StringBuilder messageBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(info.title)) {
            messageBuilder.append(info.title);
        }

        if(!TextUtils.isEmpty(info.content)) {
            messageBuilder.append(info.content);
        }

        if(!TextUtils.isEmpty(info.url)) {
            messageBuilder.append(info.url);
        }

        return messageBuilder;
    }

    /**
     * The first entry of a non-empty recipients list overrides phone; with neither, the result is
     * "", giving a composer with no number filled in.
     */
    private String getRecipient(OneKeyShareInfo info) {
        String recipient = "";
        if(!TextUtils.isEmpty(info.phone)) {
            recipient = info.phone;
        }

        if(info.recipients != null && info.recipients.size() > 0) {
            recipient = info.recipients.get(0);
        }
        return recipient;
    }

}
