package com.didi.onecar.base;

/**
 * The page a component's handler shows its states on and goes back from.
 */
public interface BaseView extends PageContainer {
}
