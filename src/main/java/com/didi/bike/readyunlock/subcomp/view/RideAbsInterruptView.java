/*
 * Base class for interrupt popup views. The constructor inflates the root view once through the
 * subclass's createView, and bindData later passes that same root and a Bundle to bindView. It
 * keeps the presenter, an int state and an optional title listener for subclasses, and looks up
 * strings through BikeResourceUtil.
 */
package com.didi.bike.readyunlock.subcomp.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;

public abstract class RideAbsInterruptView implements IInterruptView {
    protected Context context;
    private View rootView;
    private int state;
    protected RideAbsInterruptPresenter presenter;
    protected OnTitleChangeListener titleChangeListener;

    public RideAbsInterruptView(Context context) {
        this.context = context;
        // createView runs inside this constructor, before subclass field initializers run. A
        // subclass field with an initializer would overwrite any value that createView assigned to
        // it, so subclasses only assign fields that have no initializer.
        rootView = createView(LayoutInflater.from(context));
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        titleChangeListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public String getString(@StringRes int res) {
        return BikeResourceUtil.getString(context, res);
    }

    public String getString(@StringRes int res, String str) {
        return BikeResourceUtil.getFormattedString(context, res, str);
    }

    public Resources getResources2() {
        return context.getResources();
    }

    @Override
    public void setPresenter(RideAbsInterruptPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    protected abstract View createView(LayoutInflater inflater);

    @Override
    public final void bindData(Bundle bundle) {
        bindView(rootView, bundle);
    }

    public abstract void bindView(final View rootView, Bundle bundle);

    public void attachToGroup(ViewGroup rootView) {
    }

    /**
     * The cast is unchecked. A wrong T for the id throws ClassCastException where the caller
     * assigns the result, and an id missing from the root returns null.
     */
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public final View getView() {
        return rootView;
    }

    public interface OnTitleChangeListener {
        void onTitleChanged(String title);
    }
}
