package com.didi.onecar.base;

/**
 * Transition of a page switch, passed to {@link IPageSwitcher#forward}.
 */
public class Animations {
}
