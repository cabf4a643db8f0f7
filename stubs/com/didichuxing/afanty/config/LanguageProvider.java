// Stand-in for the feedback SDK's settings (its feedback server can't be reached): supplies the
// language the feedback pages use.
package com.didichuxing.afanty.config;

public interface LanguageProvider {
    String getLanguage();
}
