package com.didi.onecar.base;

/**
 * A component that draws on the business's map rather than in a view of its own: its view wraps
 * the map, and its presenter drives what is drawn.
 */
public abstract class BaseMapComponent<V extends IView, P extends IPresenter> extends BaseComponent<V, P> {
}
