package com.didi.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.callback.listener.ShareErrorCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.platform.ShareHandler;
import com.didi.onekeyshare.util.ShareInfoConverter;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.List;

/**
 * The entry of the share SDK: shares to one platform through the ShareHandler that the SPI
 * registry provides for it, or first lets the user pick one of the offered platforms.
 */
public final class ShareApi {

    private ShareApi() {
    }

    /**
     * Shares {@code info} to its platform. A platform that no handler supports is told to the
     * callback as an error.
     */
    public static void directShare(Activity activity, OneKeyShareInfo info, ShareCallback callback) {
        ShareCallback target = callback != null ? callback : new NoCallback();
        if (activity == null || info == null) {
            target.onError(info == null ? null : info.platform);
            return;
        }
        ShareHandler handler = findHandler(info.platform == null ? null : info.platform.getName());
        if (handler == null) {
            target.onError(info.platform);
            return;
        }
        handler.share(activity, info, target);
    }

    /** The same as directShare, under the name the share dispatcher uses. */
    public static void show(Activity activity, OneKeyShareInfo info, ShareCallback callback) {
        directShare(activity, info, callback);
    }

    /**
     * Lets the user pick one of the platforms of {@code info}, then shares to it. The callback may
     * be any ICallback: a platform callback hears of the pick, a share callback of the closing
     * without a pick, a platform share callback of the result.
     */
    public static void showShareView(final Activity activity, ShareInfo info, final ICallback callback) {
        final List<OneKeyShareInfo> infos = ShareInfoConverter.toOneKeyShareInfos(info);
        if (activity == null || activity.isFinishing() || infos.isEmpty()) {
            if (callback instanceof ICallback.IShareCallback) {
                ((ICallback.IShareCallback) callback).onCancel();
            }
            return;
        }
        CharSequence[] labels = new CharSequence[infos.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(infos.get(i).platform.alias());
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    OneKeyShareInfo picked = infos.get(which);
                    if (callback instanceof ICallback.IPlatformCallback) {
                        ((ICallback.IPlatformCallback) callback).onClickPlatform(picked.platform);
                    }
                    directShare(activity, picked, callback instanceof ICallback.IPlatformShareCallback
                            ? toShareCallback((ICallback.IPlatformShareCallback) callback) : null);
                })
                .setOnCancelListener(dialog -> {
                    if (callback instanceof ICallback.IShareCallback) {
                        ((ICallback.IShareCallback) callback).onCancel();
                    }
                })
                .show();
    }

    /** The handler that shares to the platform of the given name, or null. */
    public static ShareHandler findHandler(String platform) {
        for (ShareHandler handler : ServiceLoader.load(ShareHandler.class)) {
            if (handler.supports(platform)) {
                return handler;
            }
        }
        return null;
    }

    /**
     * A platform share callback as the ShareCallback that the handlers tell; one that takes error
     * codes hears them.
     */
    public static ShareCallback toShareCallback(final ICallback.IPlatformShareCallback callback) {
        return new ShareErrorCallback() {
            @Override
            public void onComplete(SharePlatform platform) {
                callback.onComplete(platform);
            }

            @Override
            public void onError(SharePlatform platform) {
                callback.onError(platform);
            }

            @Override
            public void onCancel(SharePlatform platform) {
                callback.onCancel(platform);
            }

            @Override
            public void onErrorWithCode(SharePlatform platform, int errorCode) {
                if (callback instanceof ICallback.IPlatformShareCallback2) {
                    ((ICallback.IPlatformShareCallback2) callback).onError(platform, errorCode);
                } else {
                    callback.onError(platform);
                }
            }
        };
    }

    /** Stands for a callback that the caller did not give: nobody is told. */
    private static final class NoCallback implements ShareCallback {
        @Override
        public void onComplete(SharePlatform platform) {
        }

        @Override
        public void onError(SharePlatform platform) {
        }

        @Override
        public void onCancel(SharePlatform platform) {
        }
    }
}
