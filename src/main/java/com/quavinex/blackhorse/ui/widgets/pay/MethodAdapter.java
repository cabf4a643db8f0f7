/*
 * Supplies an item count, the T at each position, and a view for it.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.view.View;

/**
 * 可用支付方式列表对应Adapter
 */
public abstract class MethodAdapter<T> {
    public abstract int getCount();

    public abstract View getView(View view, int position, T obj);

    public abstract T getData(int position);
}
