/*
 * Marker interface over the raw KeyValueStore type, adding no members.
 */
package com.didi.sdk.app.store;

public interface ExtendedStore extends KeyValueStore {

}
