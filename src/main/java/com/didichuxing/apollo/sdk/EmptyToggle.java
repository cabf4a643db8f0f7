package com.didichuxing.apollo.sdk;

import java.util.Collections;

/**
 * The toggle of a name that the server has not configured: off (or the caller's default), with an
 * experiment that gives the defaults. Callers tell it apart so as not to overwrite stored values.
 */
public class EmptyToggle extends Toggle {

    public EmptyToggle(String name, boolean defaultAllow) {
        super(name, defaultAllow, Collections.<String, Object>emptyMap());
    }
}
