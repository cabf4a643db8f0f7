/*
 * Callbacks for positions produced by the VDR engine and for changes of its status code.
 */
package com.didi.vdr;

import com.didi.vdr.entity.DidiVDRLocation;

public interface VDRLocationListener {
    /**
     * VDRSDK位置改变消息
     */
    void onLocationChanged(DidiVDRLocation didiVDRLocation);

    /**
     * VDR状态改变消息
     * @param status VDR状态
     */
    void onVDRStatusChanged(int status);

}
