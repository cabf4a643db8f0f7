/*
 * Empty interface that extends IPageView and adds no methods, so it serves only as a marker type.
 */
package com.quavinex.blackhorse.ui.didiendservice;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseEndServiceView extends IPageView {
}
