// Replacement for the upgrade library's provider of the download notification's icon and texts,
// which the app hands in (UpgradeConfig).
package com.didichuxing.upgrade.config.provider;

public interface NotificationProvider {
    int getIconRes();

    String getTitle();

    String getTicker();

    String getContent();
}
