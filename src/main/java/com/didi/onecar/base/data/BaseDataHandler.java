/*
 * A data handler tied to a lifecycle owner, which goes to the superclass, and to a view of type V,
 * which is kept in mView.
 */
package com.didi.onecar.base.data;

import androidx.lifecycle.LifecycleOwner;

import com.didi.onecar.base.IView;

public class BaseDataHandler<T, V extends IView> extends IDataHandler<T> {
    private V mView;

    public BaseDataHandler(LifecycleOwner owner, V v) {
        super(owner);
        this.mView = v;
    }

    @Override
    public void update(T data, boolean update) {

    }
}
