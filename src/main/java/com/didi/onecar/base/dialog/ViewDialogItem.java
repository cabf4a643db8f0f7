/*
 * Base for dialog controllers built from an inflated view; its show, dismiss and update do
 * nothing, and it never reports showing.
 */
package com.didi.onecar.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewDialogItem implements DialogController {
    private final int type;
    protected LayoutInflater inflater;

    public ViewDialogItem(Context context, int type) {
        this.type = type;
        inflater = LayoutInflater.from(context);
        // Subclass field initializers run only after this constructor returns, so createView and
        // bindView must not depend on them, and values they store in fields that have initializers
        // get overwritten.
        bindView(createView());
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void show() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void dismiss() {
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    protected abstract View createView();

    protected abstract void bindView(View view);

    @Override
    public void update(DialogInfo info) {
    }
}
