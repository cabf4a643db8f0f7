// Replacement for the upgrade library's channel provider, which the app hands in (UpgradeConfig).
package com.didichuxing.upgrade.config.provider;

public interface ChannelProvider {
    int getChannelId();
}
