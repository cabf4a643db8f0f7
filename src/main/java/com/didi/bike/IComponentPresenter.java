package com.didi.bike;

import android.content.Context;

import com.didi.onecar.base.IPresenter;

/**
 * Base of a bike component's presenter: an IPresenter made with the page's context.
 */
public abstract class IComponentPresenter<V> extends IPresenter<V> {

    public IComponentPresenter(Context context) {
        super(context);
    }
}
