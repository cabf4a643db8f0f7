// Replacement for the analytics SDK's toggle hook (its package came without files): which
// analytics features are on, their parameters, and who is told when the toggles change.
package com.didichuxing.omega.sdk.init.impl;

public interface IOmegaToggleService {

    /** Told when the toggles have changed. */
    interface ToggleStateChangeListener {
        void onStateChanged();
    }

    boolean allow(String toggleName);

    /** The parameter of the toggle, of the default's type; the default when there is none. */
    <T> T getParams(String toggleName, String key, T defVal);

    void addToggleStateChangeListener(ToggleStateChangeListener listener);

    void removeToggleStateChangeListener(ToggleStateChangeListener listener);
}
