package com.didi.onecar.base;

/**
 * A component that shows a view of its own in the container it is given, driven by its
 * presenter.
 */
public abstract class ViewComponent<V extends IView, P extends IPresenter> extends BaseComponent<V, P> {
}
