// Replacement for the upgrade library's settings (its package came without files): keeps what the
// app hands in at start, for the upgrade check of com.didichuxing.upgrade.core.UpgradeManager.
package com.didichuxing.upgrade.config;

import com.didichuxing.upgrade.config.provider.ChannelProvider;
import com.didichuxing.upgrade.config.provider.CityIdProvider;
import com.didichuxing.upgrade.config.provider.LanguageProvider;
import com.didichuxing.upgrade.config.provider.NotificationProvider;
import com.didichuxing.upgrade.config.provider.UpgradeListener;
import com.didichuxing.upgrade.config.provider.UserIdProvider;

public final class UpgradeConfig {
    private static final UpgradeConfig INSTANCE = new UpgradeConfig();

    private volatile String host;
    private volatile UpgradeListener listener;
    private volatile CityIdProvider cityIdProvider;
    private volatile ChannelProvider channelProvider;
    private volatile UserIdProvider userIdProvider;
    private volatile LanguageProvider languageProvider;
    private volatile NotificationProvider notificationProvider;

    private UpgradeConfig() {
    }

    public static UpgradeConfig getInstance() {
        return INSTANCE;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public UpgradeListener getListener() {
        return listener;
    }

    public void setCityIdProvider(CityIdProvider provider) {
        cityIdProvider = provider;
    }

    public CityIdProvider getCityIdProvider() {
        return cityIdProvider;
    }

    public void setChannelProvider(ChannelProvider provider) {
        channelProvider = provider;
    }

    public ChannelProvider getChannelProvider() {
        return channelProvider;
    }

    public void setUserIdProvider(UserIdProvider provider) {
        userIdProvider = provider;
    }

    public UserIdProvider getUserIdProvider() {
        return userIdProvider;
    }

    public void setLanguageProvider(LanguageProvider provider) {
        languageProvider = provider;
    }

    public LanguageProvider getLanguageProvider() {
        return languageProvider;
    }

    public void setNotificationProvider(NotificationProvider provider) {
        notificationProvider = provider;
    }

    public NotificationProvider getNotificationProvider() {
        return notificationProvider;
    }
}
