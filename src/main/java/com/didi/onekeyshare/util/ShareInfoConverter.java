/*
 * Maps share data between models. toOneKeyShareInfos fans one ShareInfo out into one
 * OneKeyShareInfo per usable platform; fromModel copies a OneKeyShareModel into a single
 * OneKeyShareInfo.
 */
package com.didi.onekeyshare.util;

import cn.sharesdk.onekeyshare.OneKeyShareModel;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoConverter {
    public static List<OneKeyShareInfo> toOneKeyShareInfos(ShareInfo shareInfo) {
        List<OneKeyShareInfo> result = new ArrayList<>();
        // Null input, null platforms or an empty platform list all give an empty, non-null list.
        if (shareInfo == null || shareInfo.platforms == null || shareInfo.platforms.isEmpty()) {
            return result;
        }

        //do convert
        for (SharePlatform platform : shareInfo.platforms) {
            // Null and UNKNOWN entries are skipped, so three platforms with one UNKNOWN yield two
            // infos.
            if (platform != null && platform != SharePlatform.UNKNOWN) {
                OneKeyShareInfo info = new OneKeyShareInfo();
                info.platform = platform;
                info.title = shareInfo.title;
                info.content = shareInfo.content;
                info.url = shareInfo.url;
                info.imageUrl = shareInfo.imageUrl;
                info.imagePath = shareInfo.imagePath;
                // Object fields such as imageData, extra and recipients are assigned by reference,
                // so every produced info shares the same instances.
                info.imageData = shareInfo.imageData;
                info.phone = shareInfo.phone;
                info.smsMessage = shareInfo.smsMessage;
                info.customName = shareInfo.customName;
                info.extra = shareInfo.extra;
                info.type = shareInfo.type;
                info.recipients = shareInfo.recipients;
                result.add(info);
            }
        }

        return result;
    }

    /**
     * Returns null for null input; the platform is resolved from the model's name through
     * SharePlatform.fromName.
     */
    public static OneKeyShareInfo fromModel(OneKeyShareModel shareModel) {
        if (shareModel == null) {
            return null;
        }

        OneKeyShareInfo oneKeyShareInfo = new OneKeyShareInfo();
        oneKeyShareInfo.title = shareModel.title;
        oneKeyShareInfo.content = shareModel.content;
        oneKeyShareInfo.url = shareModel.url;
        oneKeyShareInfo.imageUrl = shareModel.imgUrl;
        oneKeyShareInfo.imagePath = shareModel.imgPath;
        oneKeyShareInfo.imageData = shareModel.bitmap;
        oneKeyShareInfo.platform = SharePlatform.fromName(shareModel.getPlatform());
        oneKeyShareInfo.phone = shareModel.phone;
        oneKeyShareInfo.smsMessage = shareModel.smsMessage;
        oneKeyShareInfo.type = shareModel.type;
        oneKeyShareInfo.extra = shareModel.extra;
        oneKeyShareInfo.recipients = shareModel.recipients;
        return oneKeyShareInfo;
    }
}
