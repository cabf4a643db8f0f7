package com.didi.unifylogin.base.env;

/**
 * The host's settings hook that LoginSettings holds; no page reads a member of it yet.
 */
public interface LoginCallback {
}
