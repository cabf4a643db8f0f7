/*
 * Lock-failure report page view contract with a single call that shows the report view.
 */
package com.quavinex.blackhorse.ui.template.lockfailreport;

import com.quavinex.blackhorse.baseui.base.IPageView;

/**
 * 锁车失败上报view
 */
public interface BaseDidiLockFailReportView extends IPageView {

    void showLockReportView();
}
