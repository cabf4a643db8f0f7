/*
 * Callback receiving each OBD report once it is parsed into ReportData.
 */
package com.elvera.obdlib.listener;

import com.elvera.obdlib.bean.ReportData;

public interface OnOBDDataListener {
    void onDataReceived(ReportData reportData);
}
