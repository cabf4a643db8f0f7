package com.didi.onecar.base;

import android.view.ViewGroup;

/**
 * A component made of a view and a presenter. Subclasses create them and bind them through the
 * hooks that take {@link ComponentParams}, or through those that take a {@link ComponentHost};
 * each hook is there under the names the components of the tree use (onCreateView, createView,
 * createComponent and b for the view; onCreatePresenter, createPresenter and b for the presenter; bind, onBind, a,
 * bindView, bindViewAndPresenter, onBindViewWithPresenter, onBindViewPresenter and bindComponent
 * for the binding). init calls the
 * first creator that gives something and every binder, then gives the presenter its view.
 */
public abstract class BaseComponent<V extends IView, P extends IPresenter> implements IComponent<V, P> {
    private IView mView;
    private IPresenter mPresenter;
    private ComponentParams mParams;
    private ComponentHost mHost;

    protected V onCreateView(ComponentParams params, ViewGroup parent) {
        return null;
    }

    protected V b(ComponentParams params, ViewGroup parent) {
        return null;
    }

    protected P onCreatePresenter(ComponentParams params) {
        return null;
    }

    protected P b(ComponentParams params) {
        return null;
    }

    protected void bind(ComponentParams params, V view, P presenter) {
    }

    protected void onBind(ComponentParams params, V view, P presenter) {
    }

    protected void a(ComponentParams params, V view, P presenter) {
    }

    protected ComponentView onCreateView(ComponentHost host, ViewGroup parent) {
        return null;
    }

    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        return null;
    }

    protected ComponentView createComponent(ComponentHost host, ViewGroup parent) {
        return null;
    }

    protected IPresenter onCreatePresenter(ComponentHost host) {
        return null;
    }

    protected IPresenter createPresenter(ComponentHost host) {
        return null;
    }

    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

    protected void onBind(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

    protected void bindViewAndPresenter(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

    protected void onBindViewWithPresenter(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

    protected void onBindViewPresenter(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

    protected void bindComponent(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(ComponentParams params, ViewGroup parent) {
        mParams = params;
        V view = onCreateView(params, parent);
        if (view == null) {
            view = b(params, parent);
        }
        P presenter = onCreatePresenter(params);
        if (presenter == null) {
            presenter = b(params);
        }
        mView = view;
        mPresenter = presenter;
        if (presenter != null) {
            presenter.setIView(view);
        }
        bind(params, view, presenter);
        onBind(params, view, presenter);
        a(params, view, presenter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(ComponentHost host, ViewGroup parent) {
        mHost = host;
        host.setContainer(parent);
        ComponentView view = onCreateView(host, parent);
        if (view == null) {
            view = createView(host, parent);
        }
        if (view == null) {
            view = createComponent(host, parent);
        }
        IPresenter presenter = onCreatePresenter(host);
        if (presenter == null) {
            presenter = createPresenter(host);
        }
        if (view == null && presenter == null) {
            // a component written against the parameter hooks gets them, filled from the host
            ComponentParams params = ComponentParams.from(host.businessContext, host.businessId, host.pageId);
            if (host.fragment != null) {
                params.add(host.fragment);
            }
            params.extras.putAll(host.extras);
            init(params, parent);
            mHost = host;
            return;
        }
        mView = view;
        mPresenter = presenter;
        if (presenter != null) {
            presenter.setIView(view);
        }
        bind(host, view, presenter);
        onBind(host, view, presenter);
        bindView(host, view, presenter);
        bindViewAndPresenter(host, view, presenter);
        onBindViewWithPresenter(host, view, presenter);
        onBindViewPresenter(host, view, presenter);
        bindComponent(host, view, presenter);
    }

    /** The parameters the component was set up with; null before init or when set up by a host. */
    protected ComponentParams getParams() {
        return mParams;
    }

    /** The host the component was set up with; null before init or when set up by parameters. */
    protected ComponentHost getHost() {
        return mHost;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) mView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        return (P) mPresenter;
    }

    /** Detaches the presenter from its group. */
    @Override
    public void onDestroy() {
        if (mPresenter != null && mPresenter.getParent() != null) {
            mPresenter.getParent().removeChild(mPresenter);
        }
    }
}
