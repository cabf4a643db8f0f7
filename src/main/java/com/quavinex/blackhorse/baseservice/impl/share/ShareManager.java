package com.quavinex.blackhorse.baseservice.impl.share;

import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.entity.SharePlatform;

/**
 * The share waiting for WeChat's answer, as WXEntryActivity reports it: onekeyshare's WeChat
 * platforms park the share's callback in ShareCallbackRegistry before they hand the share to WeChat.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public interface Callback {
        void onSuccess();

        void onFailure(int code);
    }

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * The waiting share's callback, or null when no share was handed to WeChat.
     */
    public Callback getCallback() {
        final ShareCallback callback = ShareCallbackRegistry.getInstance().getCallback();
        if (callback == null) {
            return null;
        }
        return new Callback() {
            @Override
            public void onSuccess() {
                callback.onComplete(SharePlatform.WXCHAT_PLATFORM);
            }

            @Override
            public void onFailure(int code) {
                callback.onError(SharePlatform.WXCHAT_PLATFORM);
            }
        };
    }
}
