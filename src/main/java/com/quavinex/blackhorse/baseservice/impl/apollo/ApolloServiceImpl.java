package com.quavinex.blackhorse.baseservice.impl.apollo;

import com.didi.bike.services.apollo.ApolloService;

/**
 * ApolloService on the Apollo toggles, read as ApolloConfigService reads them.
 */
public class ApolloServiceImpl extends ApolloConfigService implements ApolloService {
}
