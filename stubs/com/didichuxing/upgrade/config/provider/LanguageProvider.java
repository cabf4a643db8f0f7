// Replacement for the upgrade library's language provider, which the app hands in (UpgradeConfig).
package com.didichuxing.upgrade.config.provider;

public interface LanguageProvider {
    String getLanguage();
}
