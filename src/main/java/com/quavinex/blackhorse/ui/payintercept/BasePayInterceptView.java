/*
 * Page view contract that lets the pay-intercept presenter ask for native components.
 */
package com.quavinex.blackhorse.ui.payintercept;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BasePayInterceptView extends IPageView {

    void initComponents();
}
