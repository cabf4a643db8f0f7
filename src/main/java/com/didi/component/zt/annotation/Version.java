package com.didi.component.zt.annotation;

/**
 * Version of the component protocol a linked component follows.
 */
public enum Version {
    V1, V2
}
