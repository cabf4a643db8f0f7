/*
 * Base class for interrupt views. The constructor calls createView once to build the root view;
 * setupView(Bundle) and bindArguments then fill that same root through the subclass's
 * setupView(View, Bundle). The presenter bound through bindPresenter or setPresenter receives user
 * actions, and the helpers for adding child components or presenters all go through it. The window
 * id doubles as the type the view reports.
 */
package com.didi.ride.component.unlock.subcomp.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.utils.BikeResourceUtil;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.component.unlock.subcomp.base.SubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

public abstract class RideAbsInterruptView implements IInterruptView, SubComponent {

    protected Context mContext;
    protected RideAbsInterruptPresenter mPresenter;

    /**
     * Set only through setOnTitleChangeListener and may be null, so subclasses check it before
     * forwarding a title.
     */
    protected OnTitleChangeListener mTitleListener;
    /**
     * Assigned once, in the constructor; getView returns it and findView searches inside it.
     */
    private View mRootView;
    private int mWindowId;

    public RideAbsInterruptView(Context context) {
        this.mContext = context;
        // createView runs inside this constructor, before any subclass field initializers or
        // constructor body; a subclass field given an initializer would overwrite the value
        // createView stored, and constructor arguments of the subclass are not yet available
        // there.
        mRootView = createView(LayoutInflater.from(context));
    }

    public void setOnTitleChangeListener(
            OnTitleChangeListener listener) {
        mTitleListener = listener;
    }

    /**
     * Does nothing by default; subclasses override it for work that needs the parent container.
     */
    public void onInit(ViewGroup parent) {}

    public Context getContext() {
        return mContext;
    }

    public String getString(int resId) {
        return BikeResourceUtil.getString(mContext, resId);
    }

    public String getString(int resId, String appendStr) {
        return BikeResourceUtil.getString(mContext, resId, appendStr);
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public void bindPresenter(RideAbsInterruptPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The SubComponent entry point; it routes to bindPresenter, so overriding bindPresenter covers
     * both paths.
     */
    @Override
    public void setPresenter(RideAbsInterruptPresenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * The window id is the type this view answers with.
     */
    @Override
    public int getType() {
        return getWindowId();
    }

    /**
     * Arguments given through SubComponent take the same path as a direct setupView call.
     */
    @Override
    public void bindArguments(Bundle arguments) {
        setupView(arguments);
    }

    public int getWindowId() {
        return mWindowId;
    }

    public void setWindowId(int windowId) {
        this.mWindowId = windowId;
    }

    /**
     * Final so every path fills the root built in the constructor; subclasses customise the
     * two-argument overload instead.
     */
    @Override
    public final void setupView(Bundle bundle) {
        setupView(mRootView, bundle);
    }

    /**
     * The cast is unchecked; if the found view is not the type the caller assigns it to, a
     * ClassCastException is thrown at that assignment, and a missing id yields null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mRootView.findViewById(id);
    }

    @Override
    public final View getView() {
        return mRootView;
    }

    /**
     * 创建组件视图
     *
     * @param inflater 加载视图
     */
    protected abstract View createView(LayoutInflater inflater);

    /**
     * 初始化视图控件
     *
     * @param view 根视图
     */
    public abstract void setupView(View view, Bundle bundle);


    public interface OnTitleChangeListener {

        void onTitleChange(String title);
    }

    /**
     * Does nothing if no presenter is bound yet, so call this after bindPresenter.
     */
    protected <T extends IComponent> void initComponent(T t,
                                                        ViewGroup container, int position) {
        if (mPresenter != null) {
            mPresenter.initComponent(t, container, position);
        }
    }

    protected void addComponentView(ViewGroup container, IView componentView) {
        addComponentView(container, componentView, -1);
    }

    /**
     * An index of -1 appends the view at the end of the container; a null component, or one with
     * no view, is skipped.
     */
    protected void addComponentView(ViewGroup container, IView componentView, int index) {
        View view = componentView != null ? componentView.getView() : null;
        if (view != null) {
            container.addView(view, index);
        }
    }

    protected void addComponentView(ViewGroup container, IView componentView,
                                    ViewGroup.LayoutParams layoutParams) {
        addComponentView(container, componentView, -1, layoutParams);
    }

    protected void addComponentView(ViewGroup container, IView componentView,
                                    int index, ViewGroup.LayoutParams layoutParams) {
        View view = componentView != null ? componentView.getView() : null;
        if (view != null) {
            container.addView(view, index, layoutParams);
        }
    }

    /**
     * Like initComponent, the presenter is dropped silently when no presenter has been bound.
     */
    protected void addComponentPresenter(IPresenter presenter, Bundle params) {
        if (mPresenter != null) {
            mPresenter.addPresenter(presenter, params);
        }
    }
}
