/*
 * Plain mutable holder of a label, an enabled flag and a count.
 */
package com.didi.bike.base;

public class BaseState {

    public String label;
    public boolean enabled;
    public int count;
}
