/*
 * Supplies the interval between driving requests, in milliseconds.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

public interface IRequestIntervalGetter {

    int getRequestIntervalMillis();
}
