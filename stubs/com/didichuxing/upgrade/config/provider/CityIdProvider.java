// Replacement for the upgrade library's city provider, which the app hands in (UpgradeConfig).
package com.didichuxing.upgrade.config.provider;

public interface CityIdProvider {
    String getCityId();
}
