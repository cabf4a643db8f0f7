/*
 * Exposes one boolean check with no arguments; RequestConfig holds one instance.
 */
package com.didi.ph.foundation.provider;

public interface FeatureSwitch {

    boolean isEnabled();
}
