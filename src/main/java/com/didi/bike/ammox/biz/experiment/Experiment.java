/*
 * Declares an experiment toggle's on/off state and its typed parameter lookups.
 */
package com.didi.bike.ammox.biz.experiment;

public interface Experiment {

    boolean isEnable();

    <T> T getValue(String key);

    <T> T getValue(String key, T defaultValue);

}
