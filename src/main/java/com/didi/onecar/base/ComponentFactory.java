package com.didi.onecar.base;

/**
 * A component whose view and presenter it makes for the page it is put on (the host's page id):
 * one factory stands for the variants of a component across pages.
 */
public abstract class ComponentFactory<V extends IView, P extends IPresenter> extends BaseComponent<V, P> {
}
