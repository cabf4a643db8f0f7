package com.didi.onekeyshare;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;

/**
 * The share entry as the ride pages call it: sharing straight to one platform, or first letting
 * the user pick one. Both go through ShareApi.
 */
public final class OneKeyShare {

    private OneKeyShare() {
    }

    /** Shares {@code info} to its own platform; a null callback hears nothing. */
    public static void shareToPlatform(FragmentActivity activity, OneKeyShareInfo info, ShareCallback callback) {
        ShareApi.directShare(activity, info, callback);
    }

    /** Offers the platforms of {@code info} to pick from, then shares to the one picked. */
    public static void showShareDialog(FragmentActivity activity, ShareInfo info, ICallback callback) {
        ShareApi.showShareView(activity, info, callback);
    }
}
