/*
 * Caller settings: an id, an extra parameter string, and a fence flag that defaults to true.
 */
package com.didi.map.flow.model;

public class BusinessConfig {
    public String callerId;
    public boolean enableFence = true;
    public String extendParam;
}
