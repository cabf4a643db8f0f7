package com.didi.dimina.container.bridge.toast;

/**
 * The kinds of the container's toast: with an error or success icon, with a spinner, or text only.
 */
public enum ToastType {
    NONE,
    SUCCESS,
    ERROR,
    LOADING
}
