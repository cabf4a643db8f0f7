package com.didi.onecar.base;

/**
 * Configuration handed to a component with its {@link ComponentParams}.
 */
public class BaseComponentConfig {
}
