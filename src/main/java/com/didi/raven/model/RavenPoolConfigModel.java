package com.didi.raven.model;

/**
 * How many records a pool holds before it is sent.
 */
public class RavenPoolConfigModel {
    public int poolSize = 20;
}
