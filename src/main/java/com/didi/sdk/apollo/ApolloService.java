package com.didi.sdk.apollo;

/**
 * Empty interface, used only as the key ApolloModule passes to ServiceManager.getService.
 */
public interface ApolloService {

}
