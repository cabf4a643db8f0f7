package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * The callbacks of a share; the share page takes any of them and tells those given.
 */
public interface ICallback {

    /** The result of sharing to a platform. */
    interface IPlatformShareCallback extends ICallback {
        void onComplete(SharePlatform platform);

        void onError(SharePlatform platform);

        void onCancel(SharePlatform platform);
    }

    /** A share result that carries the platform's error code too. */
    interface IPlatformShareCallback2 extends IPlatformShareCallback {
        void onError(SharePlatform platform, int errorCode);
    }

    /** A platform picked on the share page. */
    interface IPlatformCallback extends ICallback {
        void onClickPlatform(SharePlatform platform);
    }

    /** The share page closed without a platform picked. */
    interface IShareCallback extends ICallback {
        void onCancel();
    }
}
