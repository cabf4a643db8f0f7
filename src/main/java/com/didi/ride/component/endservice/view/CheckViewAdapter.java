package com.didi.ride.component.endservice.view;

import android.view.View;

/**
 * Supplies the count, per-position data and item views for a check list; subclasses decide how a
 * convertView is reused.
 */
public abstract class CheckViewAdapter<T> {

    /**
     * 显示CheckView的个数
     *
     * @return
     */
    public abstract int getCount();

    /**
     * @param convertView ，如果去缓存的话，convertView不会为空
     * @param position    ，数据在列表里面的位置
     * @param data        ，数据
     * @return ，显示的View
     */
    public abstract View getView(View convertView, int position, T data);

    /**
     * 根据位置返回对应的数据
     *
     * @param position
     * @return
     */
    public abstract T getData(int position);
}
