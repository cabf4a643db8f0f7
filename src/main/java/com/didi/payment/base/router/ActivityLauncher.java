package com.didi.payment.base.router;

import android.app.Activity;

/**
 * The older entry to ActivityResultHelper: init(activity) starts an activity for a result and
 * hands the result to a Callback.
 */
public final class ActivityLauncher {

    public interface Callback extends ActivityResultHelper.ResultListener {
    }

    private ActivityLauncher() {
    }

    public static ActivityResultHelper init(Activity activity) {
        return ActivityResultHelper.of(activity);
    }
}
