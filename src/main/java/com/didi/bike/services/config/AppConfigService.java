package com.didi.bike.services.config;

/**
 * The app's configuration: the remote switches that pages read through ConfigService.
 */
public interface AppConfigService extends ConfigService {
}
