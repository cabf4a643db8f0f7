/*
 * Turns a JSON share request from a web page into a OneKeyShareModel, opens the share UI through
 * ShareApi for one platform, and reports the outcome to the page's JavaScript callback. The four
 * public entry points differ only in the platform name they pass to shareToThirdParty. Outcomes
 * are sent as one JSON object holding share_result (0 complete, 1 error, 2 cancel), an optional
 * error_code and a normalized channel name. The context must be an Activity because it is cast
 * back to one for ShareApi.show.
 */
package com.quavinex.blackhorse.ui.webview.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.ShareApi;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.Wechat;
import com.didi.onekeyshare.util.WechatMoments;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {
    /**
     * Set only from the constructor's Activity argument; shareToThirdParty casts it back to
     * Activity.
     */
    private Context mContext;

    public ShareHelper(Activity activity) {
        this.mContext = activity;
    }

    /**
     * 分享给微信好友
     *
     * @param shareObj
     * @param jsCallback
     */
    public void shareWeixinAppmsg(JSONObject shareObj, CallbackFunction jsCallback) {
        shareToThirdParty(Wechat.NAME, shareObj, jsCallback);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param shareObj
     * @param jsCallback
     */
    public void shareWeixinTimeline(JSONObject shareObj, CallbackFunction jsCallback) {
        shareToThirdParty(WechatMoments.NAME, shareObj, jsCallback);
    }

    /**
     * 分享到新浪微博
     *
     * @param shareObj
     * @param jsCallback
     */
    public void shareSinaWeibo(JSONObject shareObj, CallbackFunction jsCallback) {
        shareToThirdParty(SharePlatform.WEIBO_PLATFORM.platformName(), shareObj,
                jsCallback);
    }

    /**
     * 保存图片
     *
     * @param shareObj
     * @param jsCallback
     */
    public void saveImage(JSONObject shareObj, CallbackFunction jsCallback) {

        shareToThirdParty(SharePlatform.SAVEIMAGE_PLATFORM.platformName(), shareObj, jsCallback);
    }


    /**
     * Reads the title, content, link and image fields from shareObj, applies the image-type
     * overrides, builds the share model and opens the share UI, with the result delivered later
     * through the callback passed to ShareApi.
     */
    private void shareToThirdParty(final String platformStr, JSONObject shareObj,
                                   final CallbackFunction jsCallback) {
        // Each field prefers its share_-prefixed key and falls back to a short key when the
        // prefixed value is missing or empty; for example {"url":"a","share_url":""} gives "a",
        // and if both keys are absent the result is an empty string.
        String share_url = shareObj
                .optString(TextUtils.isEmpty(shareObj.optString("share_url", "")) ? "url"
                        : ("share_url"), "");

        String share_icon_url = shareObj
                .optString(
                        TextUtils.isEmpty(shareObj.optString("share_icon_url", ""))
                                ? "icon"
                                : ("share_icon_url"), "");
        String share_img_url = shareObj
                .optString(TextUtils.isEmpty(shareObj.optString("share_img_url", "")) ? "img"
                        : ("share_img_url"), "");
        String share_title = shareObj
                .optString(TextUtils.isEmpty(shareObj.optString("share_title", ""))
                        ? "title" : ("share_title"), "");
        String share_content = shareObj
                .optString(
                        TextUtils.isEmpty(shareObj.optString("share_content", ""))
                                ? "content"
                                : ("share_content"), "");

        // extraMap stays null unless an ext object is present; its programType value is copied
        // under the key miniprogramType.
        HashMap<String, String> extraMap = null;
        // type and image have no fallback key; optString gives an empty string when a key is
        // missing.
        String type = shareObj.optString("type");
        String image = shareObj.optString("image");

        JSONObject extra = shareObj.optJSONObject("ext");
        if (extra != null) {
            extraMap = new HashMap<>();
            extraMap.put("appId", extra.optString("appId"));
            extraMap.put("path", extra.optString("path"));
            extraMap.put("miniprogramType", extra.optString("programType"));
        }
        // For an image-type share the image value replaces both the icon and image URLs, and for
        // the two Alipay platform names it also replaces the link URL.
        if (!TextUtils.isEmpty(type) && "image".equals(type)) {
            share_icon_url = image;
            share_img_url = image;
            if ("ALIPAY_FRIENDS".equals(platformStr)
                    || "ALIPAY_TIMELINE".equals(platformStr)) {
                share_url = image;
            }
        }
        final OneKeyShareModel oneKeyShareModel = new OneKeyShareModel(platformStr);
        oneKeyShareModel.title = share_title;
        oneKeyShareModel.content = share_content;
        // The icon URL wins; the image URL is used only when the icon URL is empty.
        oneKeyShareModel.imgUrl = TextUtils.isEmpty(share_icon_url) ? share_img_url
                : share_icon_url;
        oneKeyShareModel.url = share_url;
        oneKeyShareModel.type = type;
        oneKeyShareModel.extra = extraMap;

        // One result object is shared by every callback of this share and is filled in by
        // createResultJson.
        final JSONObject result = new JSONObject();
        ShareApi.show((Activity) mContext, oneKeyShareModel,
                new ICallback.IPlatformShareCallback2() {
                    @Override
                    public void onError(SharePlatform sharePlatform, int errorCode) {
                        // The error callback that carries a code reports share_result 1 together
                        // with error_code.
                        createResultJson(platformStr, result, jsCallback, 1, errorCode);
                    }

                    @Override
                    public void onComplete(SharePlatform sharePlatform) {
                        createResultJson(platformStr, result, jsCallback, 0);
                    }

                    // This code-less error variant sends nothing back, so the page gets no
                    // callback for it.
                    @Override
                    public void onError(SharePlatform sharePlatform) {

                    }

                    @Override
                    public void onCancel(SharePlatform sharePlatform) {
                        // Cancellation reports share_result 2 with no error_code.
                        createResultJson(platformStr, result, jsCallback, 2);
                    }

                });
    }


    /**
     * Overload for outcomes without an error code; the null it passes makes the other overload
     * leave error_code out.
     */
    private void createResultJson(String platform, JSONObject result, CallbackFunction jsCallback, int errno) {
        createResultJson(platform, result, jsCallback, errno, null);
    }

    private void createResultJson(String platform, JSONObject result, CallbackFunction jsCallback, int errno, Integer errorCode) {
        // A JSONException while filling the object is swallowed, and the callback still fires with
        // whatever keys were put before it.
        try {
            result.put("share_result", errno);
            if (errorCode != null) {
                result.put("error_code", errorCode);
            }
            String name = getChannelName(platform);
            result.put("channel", name);
        } catch (JSONException e) {
            // do nothing
        }
        // With a null jsCallback the result is built but never delivered.
        if (jsCallback != null) {
            jsCallback.onCallBack(result);
        }
    }


    /**
     * Maps a platform name to the lowercase channel key reported to the page, for example
     * "WechatMoments" becomes "wechat_timeline"; any name not listed passes through unchanged.
     */
    private static String getChannelName(String platformStr) {
        String channelName = platformStr;
        if ("Wechat".equals(channelName)) {
            channelName = "wechat";
        } else if ("WechatMoments".equals(channelName)) {
            channelName = "wechat_timeline";
        } else if ("QQ".equals(channelName)) {
            channelName = "qq";
        } else if ("QZone".equals(channelName)) {
            channelName = "qq_zone";
        } else if ("ALIPAY_FRIENDS".equals(channelName)) {
            channelName = "alipay_friends";
        } else if ("ALIPAY_TIMELINE".equals(channelName)) {
            channelName = "alipay_timeline";
        } else if ("FACEBOOK".equals(channelName)) {
            channelName = "facebook";
        } else if ("MESSENGER".equals(channelName)) {
            channelName = "fb_messager";
        } else if ("WHATSAPP".equals(channelName)) {
            channelName = "whats_app";
        } else if ("LINE".equals(channelName)) {
            channelName = "line";
        } else if ("Twitter".equals(channelName)) {
            channelName = "twitter";
        } else if ("Email".equals(channelName)) {
            channelName = "email";
        }

        return channelName;
    }

}
