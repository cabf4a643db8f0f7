/*
 * Supplies the count, the items and the row views that VerticalPayMethodContainerView stacks
 * vertically.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.view.View;

public abstract class PayMethodAdapter<T> {
    public abstract View getView(View convertView, int position, T item);

    public abstract int getCount();

    public abstract T getItem(int position);
}
