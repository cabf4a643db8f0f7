// Stand-in for the in-app feedback SDK (its feedback server can't be reached): start turns feedback
// on for the app once and logs the business and language it would be filed under; no feedback is
// collected or sent.
package com.didichuxing.omega.sdk.feedback;

import android.app.Application;
import android.util.Log;

public final class FeedbackActivator {
    private static final String TAG = "FeedbackActivator";

    private static Application sApplication;

    private FeedbackActivator() {
    }

    public static synchronized void start(Application application) {
        if (application == null || sApplication != null) {
            return;
        }
        sApplication = application;
        String business = FeedbackConfig.sBusinessId == null ? null : FeedbackConfig.sBusinessId.getBusinessId();
        String language = FeedbackConfig.sLanguage == null ? null : FeedbackConfig.sLanguage.getLanguage();
        Log.i(TAG, "feedback on for " + application.getPackageName() + ", business " + business
                + ", language " + language);
    }
}
