package com.didi.sdk.app;

/**
 * Implemented by components that receive a BusinessContext reference.
 */
public interface BusinessContextAware {

    /**
     * Called with the BusinessContext the component should use.
     */
    void setBusinessContext(BusinessContext bizContext);
}
