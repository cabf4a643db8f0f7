package com.didi.bike.components.simpledisplay.presenter;

import android.content.Context;

import com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent;
import com.didi.onecar.base.IPresenter;

/**
 * Shared base that ties a presenter to a SimpleDisplayComponent of the same data type.
 */
public class SimpleDisplayPresenter<T> extends IPresenter<SimpleDisplayComponent<T>> {
    public SimpleDisplayPresenter(Context context) {
        super(context);
    }
}
