package com.didi.onehybrid;

import android.content.Context;
import android.view.View;

import com.didi.onehybrid.api.core.ErrorViewHandler;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.container.HybridableContainer;

/**
 * Base of a bridge module: the web view creates one instance per module class, handing in its
 * container, and page script calls the module's {@code @JsInterface} methods.
 */
public class BaseHybridModule {

    private final Context context;

    public BaseHybridModule(HybridContainer container) {
        this.context = container == null ? null : container.getActivity();
    }

    public BaseHybridModule(HybridableContainer container) {
        this.context = container == null ? null : container.getActivity();
    }

    public BaseHybridModule(ErrorViewHandler handler) {
        View view = handler == null ? null : handler.getView();
        this.context = view == null ? null : view.getContext();
    }

    public Context getContext() {
        return context;
    }
}
