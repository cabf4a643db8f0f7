package com.didi.unifylogin.base.view.contract;

/**
 * What every login view, page or host, tells: whether it is still there to be shown to.
 */
public interface BaseView {

    boolean isActive();
}
