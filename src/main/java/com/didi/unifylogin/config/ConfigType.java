package com.didi.unifylogin.config;

/**
 * Which arm of an experiment the login is in: the default behaviour, or the treatment being
 * tried.
 */
public enum ConfigType {
    DEFAULT,
    TREATMENT
}
