/*
 * Plain holder for one component's registration data: alias, class names, version, attribute and
 * supported scene IDs.
 */
package com.didi.component.zt.annotation;

public class ComponentInfo {
    public String alias;
    public String componentClassName;
    public String sourceClassName;
    public Version version;
    public ComponentAttribute attribute;
    public int[] scene;
}
