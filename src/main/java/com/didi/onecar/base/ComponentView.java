package com.didi.onecar.base;

/**
 * The view of a component, which gives its root view.
 */
public interface ComponentView extends IView {
}
