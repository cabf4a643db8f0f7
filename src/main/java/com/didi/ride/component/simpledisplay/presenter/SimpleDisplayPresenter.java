/*
 * Generic base presenter bound to a SimpleDisplayView of data type T; subclasses attach their data
 * sources in onAdd.
 */
package com.didi.ride.component.simpledisplay.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.simpledisplay.view.SimpleDisplayView;

public class SimpleDisplayPresenter<T> extends IPresenter<SimpleDisplayView<T>> {
    public SimpleDisplayPresenter(Context context) {
        super(context);
    }
}
