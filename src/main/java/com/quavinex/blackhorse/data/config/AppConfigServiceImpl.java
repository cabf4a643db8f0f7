package com.quavinex.blackhorse.data.config;

import com.didi.bike.services.config.AppConfigService;
import com.quavinex.blackhorse.baseservice.impl.apollo.ApolloConfigService;

/**
 * The app's remote switches, served by the Apollo toggles.
 */
public class AppConfigServiceImpl extends ApolloConfigService implements AppConfigService {
}
