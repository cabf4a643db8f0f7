/*
 * Callback that supplies a token string whenever one is needed.
 */
package com.didi.map.flow.scene.global;

public interface IGetTokenGetter {
    String getToken();
}
