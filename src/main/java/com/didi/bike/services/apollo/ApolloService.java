package com.didi.bike.services.apollo;

import com.didi.bike.services.config.ConfigService;

/**
 * Remote switches served by Apollo, read like any ConfigService.
 */
public interface ApolloService extends ConfigService {
}
