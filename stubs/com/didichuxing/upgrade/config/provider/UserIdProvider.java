// Replacement for the upgrade library's user id provider, which the app hands in (UpgradeConfig).
package com.didichuxing.upgrade.config.provider;

public interface UserIdProvider {
    String getUserId();
}
