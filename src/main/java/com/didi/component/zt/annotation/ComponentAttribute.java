package com.didi.component.zt.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attributes of a linked component, given inside {@link ComponentLinker}.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ComponentAttribute {
}
