/*
 * Abstract source of step items and their views, indexed from zero to below getCount, that
 * StepIndicator reads.
 */
package com.quavinex.blackhorse.ui.widgets.indicator;

import android.view.View;

public abstract class StepAdapter<T> {

    abstract public int getCount();

    abstract public View getView(int index, T data);

    abstract public T getItem(int index);
}
