/*
 * Abstract source of a counted list of items and a row view for each, given an optional view to
 * reuse.
 */
package com.didi.ride.component.endservice.view;

import android.view.View;

public abstract class CheckItemAdapter<T> {
    public abstract int getCount();
    public abstract T getItem(int position);
    public abstract View getView(View convertView, int position, T data);
}
