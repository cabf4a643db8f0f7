package com.didi.unifylogin.base.view;

/**
 * The background a login page is drawn on: the home image (login pages), the info image with the
 * side image, none over a transparent page (half-screen pages), or none.
 */
public enum FragmentBgStyle {
    LOGIN_STYLE,
    INFO_STYLE,
    TRANSPARENT_STYLE,
    DEFAULT_STYLE
}
