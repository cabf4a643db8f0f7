package com.didi.sdk.fastframe.view;

/**
 * The older name of {@link IView}, which the address and payment views extend.
 */
public interface BaseView extends IView {
}
