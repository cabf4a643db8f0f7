package com.didi.onehybrid;

import com.didi.onehybrid.api.core.ErrorViewHandler;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.container.HybridableContainer;

/**
 * Base of a bridge module: the web view makes one instance per module class through one of these
 * constructors, handing in itself, and page script calls the module's {@code @JsInterface}
 * methods.
 */
public class BaseHybridModule {

    public BaseHybridModule(HybridContainer container) {
    }

    public BaseHybridModule(HybridableContainer container) {
    }

    public BaseHybridModule(ErrorViewHandler handler) {
    }
}
