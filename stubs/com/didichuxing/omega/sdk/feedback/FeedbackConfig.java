// Stand-in for the in-app feedback SDK (its feedback server can't be reached): the business id and
// language that feedback is filed under, read when feedback starts.
package com.didichuxing.omega.sdk.feedback;

import com.didichuxing.afanty.config.LanguageProvider;

public final class FeedbackConfig {

    public interface IGetBusinessId {
        String getBusinessId();
    }

    static volatile IGetBusinessId sBusinessId;
    static volatile LanguageProvider sLanguage;

    private FeedbackConfig() {
    }

    public static void setGetBusinessId(IGetBusinessId provider) {
        sBusinessId = provider;
    }

    public static void setGetLanguage(LanguageProvider provider) {
        sLanguage = provider;
    }
}
