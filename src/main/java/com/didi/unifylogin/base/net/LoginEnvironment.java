package com.didi.unifylogin.base.net;

/**
 * Which passport hosts the login requests go to.
 */
public enum LoginEnvironment {
    RELEASE,
    DEBUG
}
