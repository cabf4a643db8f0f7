/*
 * Switches a map feature on or off with one flag.
 */
package com.didi.bike.ammox.biz.map.toggle;

public interface MapToggle {

    public void setEnabled(boolean enable);
}
