/*
 * Lets a component hold and expose its BusinessContext.
 */
package com.didi.sdk.app;

public interface IComponent {
    BusinessContext getBusinessContext();

    void setBusinessContext(BusinessContext context);
}
