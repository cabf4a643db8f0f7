/*
 * Base for component data holders that keep a model in a MutableLiveData. provide reads the
 * current value, and onCreate and onDestroy attach and detach an optional observer tied to the
 * owner's lifecycle. Subclasses decide in update how a new model is applied.
 */
package com.didi.onecar.base.data;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

public abstract class IDataHandler<M> {

    protected MutableLiveData<M> mComponentData = new MutableLiveData<>();
    private LifecycleOwner mLifecycleOwner;
    private IDataObserver<M> mComponentDataObserver;

    public IDataHandler(LifecycleOwner owner) {
        this.mLifecycleOwner = owner;
    }

    /**
     * The observer is registered only when it is non-null. Because LiveData binds it to the owner,
     * it receives values only while that lifecycle is active.
     */
    protected void onCreate() {
        if (mComponentDataObserver != null) {
            mComponentData.observe(mLifecycleOwner, mComponentDataObserver);
        }
    }

    /**
     * Returns null until a value has been posted or set.
     */
    public M provide() {
        return mComponentData.getValue();
    }

    /**
     * 允许Component更新数据：
     * 1. 用于更新页面控件
     * 2. 或者需要其他BusinessCenter同步更新数据
     */
    public abstract void update(M model, boolean update);

    /**
     * Clears the observer and the owner. Call this after onCreate, because onCreate needs the
     * owner.
     */
    protected void onDestroy() {
        mComponentData.removeObserver(mComponentDataObserver);
        mComponentDataObserver = null;
        mLifecycleOwner = null;
    }
}
