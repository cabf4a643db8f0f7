/*
 * Base class for the views shown inside an unlock interrupt. The constructor stores the context
 * and immediately calls the subclass's createView, so that runs before the subclass constructor
 * body and before its field initializers. bindArguments later passes the stored view and a Bundle
 * to onBindView. A presenter set through setPresenter receives child components, child presenters
 * and, in subclasses, click results; each of these calls is skipped while no presenter is set.
 */
package com.didi.ride.component.unlock.subcomp.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

public abstract class BaseSubComponent implements SubComponent {

    /**
     * Root view made by createView; it is built once in the constructor, returned by getView and
     * searched by findView.
     */
    private View          view;
    protected Context context;
    /**
     * Value reported by getType; it stays 0 until a subclass calls setType.
     */
    private   int         type;
    protected Callback callback;

    protected RideAbsInterruptPresenter presenter;

    public interface Callback {
        void onUrlLoaded(String url);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public BaseSubComponent(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because createView runs inside this constructor, a subclass field assigned there must
        // have no initializer, or the initializer would reset it as soon as the subclass
        // constructor continues.
        view = createView(inflater);
    }

    protected abstract View createView(LayoutInflater inflater);

    public void onAttachToGroup(ViewGroup parent) {

    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return ResourceUtils.getString(context, resId);
    }

    public String getString(int resId, String arg) {
        return ResourceUtils.getString(context, resId, arg);
    }

    public Resources getResources() {
        return context.getResources();
    }

    @Override
    public void setPresenter(RideAbsInterruptPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public final void bindArguments(Bundle arguments) {
        onBindView(view, arguments);
    }

    public abstract void onBindView(View itemView, Bundle arguments);

    /**
     * Unchecked cast: the caller's declared type decides T, so a wrong type fails with
     * ClassCastException at the caller's assignment. The search only covers this component's root
     * view.
     */
    protected <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public final View getView() {
        return view;
    }

    protected <T extends IComponent> void dispatchComponent(T component, ViewGroup root, int layoutId) {
        // Asks the presenter to initialise the child component with the given root and layout; the
        // child is silently dropped when no presenter is set.
        if (presenter != null) {
            presenter.initComponent(component, root, layoutId);
        }
    }

    protected void addChild(ViewGroup parent, IView child) {
        // An index of -1 makes ViewGroup.addView append the child at the end.
        addChild(parent, child, -1);
    }

    protected void addChild(ViewGroup parent, IView child, int index) {
        // A null child, or a child with no view, is skipped and nothing is added.
        View childView = child != null ? child.getView() : null;
        if (childView != null) {
            parent.addView(childView, index);
        }
    }

    /**
     * 子类创建presenter需要向主的presenter托管
     */
    protected void notifyPresenter(IPresenter presenter, Bundle extParams) {
        // Without a main presenter, the child presenter is not registered anywhere.
        if (this.presenter != null) {
            this.presenter.addPresenter(presenter, extParams);
        }
    }
}
