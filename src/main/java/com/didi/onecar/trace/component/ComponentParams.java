/*
 * Parameter holder given to IComponentBuilder; ComponentC chooses its result by psid.
 */
package com.didi.onecar.trace.component;

public class ComponentParams {
    public String psid;
}
