/*
 * View contract for the page itself: dialog events, plus initComponents, which the page's
 * presenter group calls when it is added.
 */
package com.didi.bike.components.lockfailreport.view;

import com.didi.onecar.base.DialogEventDispatcher;

public interface LockFailReportView extends DialogEventDispatcher {

    void initComponents();

}
