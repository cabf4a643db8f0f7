package com.didi.component.virtual;

import android.view.ViewGroup;

public class VirtualComponent<M extends VirtualModel, V extends VirtualView, P extends VirtualPresenter> {
    /**
     * create view for component
     *
     * @param params parameters for this component
     * @return View view for component
     */
    public V onCreateView(VirtualComponentParams params, ViewGroup parent) {
        // Returns null by default; subclasses must override, since bind hands the result to the
        // presenter as is.
        return null;
    }

    /**
     * create presenter for component
     *
     * @param params parameters for this component
     * @return P presenter for component
     */
    public P onCreatePresenter(VirtualComponentParams params) {
        return null;
    }

    /**
     * create model for component
     *
     * @param params parameters for this component
     * @return M model for component
     */
    public M onCreateModel(VirtualComponentParams params) {
        return null;
    }

    /**
     * Bind view,model and presenter
     *
     * @param params    parameters for this component
     * @param viewImpl  view for component
     * @param presenter presenter for component
     */
    public void bind(VirtualComponentParams params, V viewImpl, P presenter) {
        // Presenter must be non-null; the view is set before a fresh model is created from the
        // same params.
        presenter.setView(viewImpl);
        // A new model is created on every bind, replacing any model the presenter held before.
        presenter.setModel(onCreateModel(params));
    }
}
