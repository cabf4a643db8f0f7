/*
 * Receives a navigation result as a code, a URI and bytes, plus separate byte events.
 */
package com.quavinex.blackhorse.baseservice.navigation;

public interface NavigationCallback {

    void onResponse(int resultCode, String resultUri, byte[] result);

    void onData(String eventCode, byte[] data);
}
