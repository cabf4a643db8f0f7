package com.didi.bike.components.simpledisplay.view;

import com.didi.onecar.base.ComponentView;

/**
 * A view that is filled by bind and reports taps through a single listener; T is the data type
 * bind accepts.
 */
public interface SimpleDisplayComponent<T> extends ComponentView {

    public interface OnSimpleClickListener {
        void onClick(int id);
    }

    /**
     * Each implementation decides what to do with null or empty fields.
     */
    void bind(T t);

    void setOnSimpleClickListener(OnSimpleClickListener onSimpleClickListener);
}
