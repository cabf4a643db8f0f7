package com.quavinex.blackhorse.ui.riding.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;

/**
 * Base of the return-bike panels that the riding components show in a BottomViewContainer:
 * inflates getLayoutId() into itself, lets the subclass find its views, wires the positive,
 * negative and cancel views to the DialogListener the way DialogViewProvider does for dialogs
 * (allowLeftClick, allowRightClick, onNeutral), then binds the data. The container that shows
 * the panel also hides it; the panel itself does not.
 */
public abstract class AbsBottomView<T> extends FrameLayout {

    private final DialogListener listener;

    public AbsBottomView(Context context, T data, DialogListener listener) {
        super(context);
        this.listener = listener;
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews(rootView);
        registerListeners();
        bindData(data);
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View rootView);

    protected abstract void bindData(T data);

    /** A null view means that event has no click handler. */
    protected View getPositiveView() {
        return null;
    }

    protected View getNegativeView() {
        return null;
    }

    protected View getCancelView() {
        return null;
    }

    private void registerListeners() {
        View positive = getPositiveView();
        if (positive != null) {
            positive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.allowLeftClick();
                    }
                }
            });
        }
        View negative = getNegativeView();
        if (negative != null) {
            negative.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.allowRightClick();
                    }
                }
            });
        }
        View cancel = getCancelView();
        if (cancel != null) {
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNeutral();
                    }
                }
            });
        }
    }
}
