package com.didi.onecar.base;

import android.view.ViewGroup;

/**
 * A component of a page: a view and the presenter that drives it, made by init.
 */
public interface IComponent<V extends IView, P extends IPresenter> {

    void init(ComponentParams params, ViewGroup parent);

    void init(ComponentHost host, ViewGroup parent);

    V getView();

    P getPresenter();

    void onDestroy();
}
