package com.didi.common.map;

/**
 * The settings of a map's controls and gestures ({@link UiSettings}) as callers of the obfuscated
 * SDK name them.
 */
public interface i {

    /** Shows or hides the zoom buttons. */
    void b(boolean enabled);

    /** Turns zooming by gestures on or off. */
    void c(boolean enabled);

    /** Turns tilting on or off. */
    void f(boolean enabled);

    /** Turns rotating by gestures on or off. */
    void g(boolean enabled);
}
