/*
 * Callback supplying the business id and access key when asked.
 */
package com.didi.map.flow.scene.global;

public interface IBizIdGetter {
    int getBizId();

    String getAcckey();
}
