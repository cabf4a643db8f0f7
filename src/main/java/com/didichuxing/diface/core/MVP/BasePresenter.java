package com.didichuxing.diface.core.MVP;

/**
 * A face-check presenter: holds its view until the page detaches it.
 */
public abstract class BasePresenter<V> {
    private V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public void detachView() {
        mView = null;
    }
}
