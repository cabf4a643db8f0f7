package com.didi.ride.component.unlock;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Replays an unlock message (the interrupt route and its data, as saved under "key_msg_type" and
 * "key_msg_data") on the redirect page that is showing. The page registers itself when its
 * presenter takes it as view; it is held weakly, so a page that is gone is simply skipped.
 */
public final class UnlockMessageDispatcher {
    private static WeakReference<UnlockRedirectView> target;

    private UnlockMessageDispatcher() {
    }

    public static void register(UnlockRedirectView view) {
        target = view == null ? null : new WeakReference<>(view);
    }

    /** Only the page that is registered now is dropped; a newer page stays. */
    public static void unregister(UnlockRedirectView view) {
        if (target != null && target.get() == view) {
            target = null;
        }
    }

    public static void dispatch(String type, Bundle data) {
        UnlockRedirectView view = target == null ? null : target.get();
        if (view != null && !TextUtils.isEmpty(type)) {
            view.showInterrupt(type, data);
        }
    }
}
