/*
 * Untitled activity that shares one OneKeyShareInfo to Weibo through the Weibo SDK and reports the
 * outcome to the callback held by ShareCallbackRegistry. onCreate installs the SDK with the
 * configured app key, reads the share type and data from the launching intent, registers a
 * WbShareHandler and sends the message at once. The SDK's reply comes back through
 * onActivityResult, which passes it to the handler so one of the three WbShareCallback methods
 * runs; each of them reports to the registry and then finishes the activity.
 */
package com.didi.share.weibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.onekeyshare.AppKeyManager;

import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.callback.listener.ShareErrorCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.errorcode.ShareErrorCode;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import sdk.didi.com.shareweibo.R;

public class WBShareActivity extends FragmentActivity implements WbShareCallback{

    /**
     * Read from the key_share_type extra, defaulting to 1; shareToWeibo passes true to
     * shareMessage only when it is 1.
     */
    private int shareType = 1;
    private OneKeyShareInfo shareInfo;

    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before any content is set, so it comes right after
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        String key = AppKeyManager.getManager().getKey(this, SharePlatform.WEIBO_PLATFORM);
        // An empty key from AppKeyManager is replaced by a fixed literal before the SDK is
        // installed.
        if (TextUtils.isEmpty(key)){
            key = "YOUR_WEIBO_APP_KEY";
        }
        WbSdk.install(this, new AuthInfo(this, key, "https://api.weibo.com/oauth2/default.html", WeiboConfig.SCOPE));
        Intent data = getIntent();
        shareType = data.getIntExtra("key_share_type", 1);
        // shareInfo is dereferenced without a check by shareToWeibo and by every result callback,
        // so the launching intent must carry key_share_data.
        shareInfo = (OneKeyShareInfo) data.getSerializableExtra("key_share_data");
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
        shareToWeibo();
    }

    /**
     * Each part of the message (image, text or webpage) is added only when its source field is
     * non-empty, so a share that has only content sends text alone.
     */
    private void shareToWeibo() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(shareInfo.imagePath)){
            weiboMessage.imageObject = createImageObject();
        }
        if (!TextUtils.isEmpty(shareInfo.content)){
            weiboMessage.textObject = createTextObject();
        }
        if (!TextUtils.isEmpty(shareInfo.url)){
            weiboMessage.mediaObject = createWebpageObject();
        }
        shareHandler.shareMessage(weiboMessage, shareType == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing this as the callback routes the SDK's result to onWbShareSuccess, onWbShareFail
        // or onWbShareCancel.
        shareHandler.doResultIntent(data, this);
    }

    @Override
    public void onWbShareSuccess() {
        ShareCallbackRegistry.getInstance().getCallback().onComplete(shareInfo.platform);
        finish();
    }

    @Override
    public void onWbShareFail() {
        // The plain onError always runs; a callback that also implements ShareErrorCallback gets a
        // second call carrying SHARE_FAILED.
        ShareCallback callback = ShareCallbackRegistry.getInstance().getCallback();
        callback.onError(shareInfo.platform);
        if (callback instanceof ShareErrorCallback){
            ((ShareErrorCallback)callback).onError(shareInfo.platform, ShareErrorCode.SHARE_FAILED);
        }
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ShareCallbackRegistry.getInstance().getCallback().onCancel(shareInfo.platform);
        finish();
    }

    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = shareInfo.content;
        return textObject;
    }

    private ImageObject createImageObject() {
        ImageObject imageObject = new ImageObject();
        // decodeFile returns null when the path cannot be decoded, and that null is then set on
        // the image object.
        Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.imagePath);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private WebpageObject createWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareInfo.title;
        // content fills the description and the default text here, and the text object in
        // shareToWeibo as well.
        mediaObject.description = shareInfo.content;
        // 设置 Bitmap 类型的缩略图
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_widget_logo));
        mediaObject.actionUrl = shareInfo.url;
        mediaObject.defaultText = shareInfo.content;
        return mediaObject;
    }
}
