/*
 * Names the three text alignment strings; the annotation is kept only in source.
 */
package com.didi.hummer.component.input;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NJTextAlign {

    String LEFT = "left";
    String RIGHT = "right";
    String CENTER = "center";
}
