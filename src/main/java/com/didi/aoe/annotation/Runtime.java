/*
 * A source-retained annotation that only carries two runtime-name string constants, TensorFlow and
 * DNCNN.
 */
package com.didi.aoe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Runtime {

    String TENSORFLOW = "TensorFlow";
    String DNCNN      = "DNCNN";

}
