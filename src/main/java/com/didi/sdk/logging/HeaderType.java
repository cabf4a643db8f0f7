package com.didi.sdk.logging;

/**
 * How much a logger writes in front of each line.
 */
public enum HeaderType {
    NONE, SHORT, LONG
}
