// Stand-in for the Tencent navigation SDK's interface of this name (the SDK is not served by any
// registry): the type that NavigationJNI hands the native engine's answers to; it navigates nothing.
package com.tencent.map.ama.navigation.data;

/**
 * Told each answer of the native engine (request id, return code, message, data); true when it was
 * taken.
 */
public interface NavigationCallback {

    boolean onCallback(int id, int retcode, String msg, byte[] data);
}
