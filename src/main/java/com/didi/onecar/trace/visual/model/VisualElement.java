/*
 * Pairs a captured RichEvent with an optional TraceMethodInfo. The one-argument constructor leaves
 * the component info null, and both fields stay changeable through setters.
 */
package com.didi.onecar.trace.visual.model;

import com.didi.onecar.trace.TraceMethodInfo;
import com.didi.onecar.trace.event.RichEvent;

/**
 * 动态元素模型
 */

public class VisualElement {

    private RichEvent mOmegaEvent;

    /**
     * Null when the element is built with the event-only constructor.
     */
    private TraceMethodInfo mComponentInfo;

    public VisualElement(RichEvent event) {
        this.mOmegaEvent = event;
    }

    public VisualElement(TraceMethodInfo component, RichEvent event) {
        this.mComponentInfo = component;
        this.mOmegaEvent = event;
    }

    public TraceMethodInfo getComponentInfo() {
        return mComponentInfo;
    }

    public void setComponentInfo(TraceMethodInfo mComponentInfo) {
        this.mComponentInfo = mComponentInfo;
    }

    public RichEvent getOmegaEvent() {
        return mOmegaEvent;
    }

    public void setOmegaEvent(RichEvent mOmegaEvent) {
        this.mOmegaEvent = mOmegaEvent;
    }

}
