/*
 * Immutable event that carries a page title together with the component type it targets.
 */
package com.didi.onecar.base.events;

/**
 * 动态设置组件页面title
 *
 */
public class SetTitleEvent {
    public final String title;
    public final String compType;

    public SetTitleEvent(String componentType, String title) {
        this.compType = componentType;
        this.title = title;
    }
}
