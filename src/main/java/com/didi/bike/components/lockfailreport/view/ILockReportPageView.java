/*
 * Group view for the lock report page that can bring up its form.
 */
package com.didi.bike.components.lockfailreport.view;

import com.didi.onecar.base.IGroupView;

public interface ILockReportPageView extends IGroupView {
    /**
     * 显示表单
     */
    void showLockReportView();
}
