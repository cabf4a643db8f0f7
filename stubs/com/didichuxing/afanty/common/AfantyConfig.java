// Stand-in for the feedback SDK's settings (its feedback server can't be reached): the older name of
// its language provider.
package com.didichuxing.afanty.common;

import com.didichuxing.afanty.config.LanguageProvider;

public final class AfantyConfig {

    private AfantyConfig() {
    }

    public interface IGetLanguage extends LanguageProvider {
    }
}
