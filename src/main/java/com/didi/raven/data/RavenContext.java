package com.didi.raven.data;

/**
 * Process-wide Raven state: the bid of this installation, loaded by RavenManager.init.
 */
public class RavenContext {
    public static volatile String bid;
}
