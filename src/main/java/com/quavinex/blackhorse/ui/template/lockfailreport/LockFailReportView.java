/*
 * View contract with one call that builds and shows the report.
 */
package com.quavinex.blackhorse.ui.template.lockfailreport;

import com.quavinex.blackhorse.baseui.dialog.DialogView;

public interface LockFailReportView extends DialogView{

    void showReportView();

}
